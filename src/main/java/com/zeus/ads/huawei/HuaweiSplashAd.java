/*
 * Adapts a Huawei PPS splash view to the ISplashAd interface. The constructor only stores the slot
 * id, texts and scene. show checks the container and multi-window mode, then init checks slot
 * availability, inflates a branded launch layout into the container, starts loading and arms a
 * 5-second timeout. The mLoadingAd flag is shared by init, the timeout handler and the load
 * callbacks, so only the first of success, failure or timeout reaches the listener and analytics.
 * setAdListener should run before show, or errors raised during show are lost.
 */
package com.zeus.ads.huawei;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.huawei.exsplash.ExSplashServiceConnection;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HuaweiSplashAd implements ISplashAd {
    private static final String TAG = HuaweiSplashAd.class.getName();
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Milliseconds, used both as the SDK slogan default time and as the delay of the load timeout
     * message.
     */
    private static final int AD_TIMEOUT = 5000;
    private static final int DEVICE_TYPE = 4;

    private ISplashAdListener mListener;
    /**
     * True from the request in init until its first load result or the timeout; false otherwise,
     * including before show.
     */
    private boolean mLoadingAd;
    /**
     * Assigned in init, made visible after loadAd and hidden again in onAdLoaded.
     */
    private View mLogoView;
    private String mPosId;
    private String mSplashAdTitle;
    private String mSplashAdDesc;
    private String mScene;
    /**
     * 0 for landscape and 1 for anything else; recomputed in init before building the slot
     * parameters.
     */
    private int mOrientation = 1;
    /**
     * Stays null when show fails its checks or the slot is unavailable, which is why destroy
     * checks it.
     */
    private PPSSplashView mSplashAdView;

    /**
     * Reports a load timeout only if neither onAdLoaded nor onAdFailedToLoad removed
     * MSG_AD_TIMEOUT first, and ends the request so a late result no longer reaches the listener.
     * Returning false leaves the message open to other handling.
     */
    private Handler mTimeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_AD_TIMEOUT && mLoadingAd) {
                mLoadingAd = false;
                if (mListener != null) {
                    mListener.onAdError(-1, "splash ad load timeout.");
                }
            }
            return false;
        }
    });

    /**
     * Receives load results and dismissal from the PPS view that init wires up.
     */
    private AdListener mSplashAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int code) {
            LogUtils.e(TAG, "[huawei splash ad onAdFailedToLoad] code=" + code);
            mTimeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            // mLoadingAd is true only between the request in init and its first result or the
            // timeout, so the error and the failure event are sent at most once per request.
            if (mLoadingAd) {
                if (mListener != null) {
                    mListener.onAdError(code, "onAdFailedToLoad");
                }
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_failed";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.SPLASH;
                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                adsEventInfo.adPosId = mPosId;
                adsEventInfo.msg = "code=" + code + ",msg=onAdFailedToLoad";
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdLoaded() {
            LogUtils.d(TAG, "[huawei splash ad onAdLoaded] ");
            if (mLogoView != null) {
                mLogoView.setVisibility(View.GONE);
            }
            mTimeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_success";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.SPLASH;
                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                adsEventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(adsEventInfo);
                mLoadingAd = false;
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        }

        @Override
        public void onAdDismissed() {
            LogUtils.d(TAG, "[huawei splash ad onAdDismissed] ");
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
        }
    };

    /**
     * Show and click callbacks are not gated by any flag, so each callback sends one listener call
     * and one analytics event.
     */
    private AdActionListener mAdActionListener = new AdActionListener() {
        @Override
        public void onAdShowed() {
            LogUtils.d(TAG, "[huawei splash ad onAdShowed] ");
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.SPLASH;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(TAG, "[huawei splash ad onAdClick] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
            }
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.SPLASH;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }
    };

    /**
     * Nothing is requested here; title and description are kept for init, and loading starts only
     * when show passes its checks.
     */
    public HuaweiSplashAd(Activity activity, String posId, String splashAdTitle, String splashAdDesc, String scene) {
        mPosId = posId;
        mSplashAdTitle = splashAdTitle;
        mSplashAdDesc = splashAdDesc;
        mScene = scene;
        showHuaweiExSplashAd();
    }

    private void showHuaweiExSplashAd() {
        // When the proxy application holds no connection, this step does nothing.
        ExSplashServiceConnection connection = HuaweiAdProxyApplication.getExSplashServiceConnection();
        if (connection != null) {
            connection.enableUserInfo(true);
        }
    }

    private void init(Activity activity, ViewGroup adContainer, final String splashPosId, String title, String desc) {
        // From API 28 the window may draw into the short-edge display cutout so the splash can
        // fill the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams p = activity.getWindow().getAttributes();
            p.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(p);
        }

        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // 锁定屏幕方向为当前显示方向
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        // Read after the lock above, so it reflects the orientation that stays; a landscape
        // activity gives 0, a portrait one gives 1.
        mOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;

        List<String> adIds = new ArrayList<>(1);
        adIds.add(mPosId);
        AdSlotParam.Builder slotParamBuilder = new AdSlotParam.Builder();
        slotParamBuilder.setAdIds(adIds).setTest(false).setDeviceType(DEVICE_TYPE)
                .setOrientation(mOrientation);

        HiAdSplash.getInstance(activity.getApplicationContext()).setSloganDefTime(AD_TIMEOUT);
        // When the slot is unavailable only the error is reported: no view is inflated, mLoadingAd
        // stays false and no timeout is armed.
        if (!HiAdSplash.getInstance(activity.getApplicationContext()).isAvailable(slotParamBuilder.build())) {
            if (mListener != null) {
                mListener.onAdError(-1, "isAvailable is false.");
            }
        } else {
            // Title and description must be non-null; a 10-character title keeps its first 8
            // characters, and a description is cut to 13.
            if (title.length() > 8) {
                title = title.substring(0, 8);
            }
            if (desc.length() > 13) {
                desc = desc.substring(0, 13);
            }

            // Layout and ids are looked up by name in the host app's package at runtime, so these
            // resource names must exist there.
            View launchView = LayoutInflater.from(activity).inflate(
                    activity.getResources().getIdentifier("zeus_ads_huawei_layout_splash", "layout", activity.getPackageName()),
                    null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adContainer.addView(launchView, params);
            ImageView logo = launchView.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_logo", "id", activity.getPackageName()));
            // A failed icon lookup is only printed; the logo keeps whatever the layout defines.
            try {
                PackageManager pm = activity.getPackageManager();
                Drawable drawable = pm.getApplicationIcon(activity.getPackageName());
                logo.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView titleView = launchView.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_title", "id", activity.getPackageName()));
            titleView.setText(title);

            TextView descView = launchView.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_desc", "id", activity.getPackageName()));
            descView.setText(desc);

            mSplashAdView = launchView.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_view", "id", activity.getPackageName()));
            // The same builder is built again, so the view gets the slot settings that passed the
            // availability check.
            mSplashAdView.setAdSlotParam(slotParamBuilder.build());

            mLogoView = launchView.findViewById(activity.getResources().getIdentifier("zeus_ads_huawei_pps_splash_logo_view", "id", activity.getPackageName()));
            // The PPS view receives the logo view, and both listeners must be set before loadAd so
            // no callback is missed.
            mSplashAdView.setLogo(mLogoView);
            mSplashAdView.setAdListener(mSplashAdListener);
            mSplashAdView.setAdActionListener(mAdActionListener);
            mSplashAdView.loadAd();
            mLogoView.setVisibility(View.VISIBLE);
            LogUtils.d(TAG, "[huawei splash ad id] " + splashPosId);
            // Set after loadAd and before the timeout is armed, opening the request that the
            // callbacks and the handler close.
            mLoadingAd = true;
            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.SPLASH;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
            //5秒超时
            mTimeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            // Removing first keeps at most one timeout pending if init runs again on the same
            // instance.
            mTimeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
        }
    }

    @Override
    public void setAdListener(ISplashAdListener listener) {
        mListener = listener;
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer, int defaultSplashDrawableResId, String scene) {
        mScene = scene;
        if (adContainer == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "splash container is null.");
            }
        } else if (isMultiWin(activity)) {
            if (mListener != null) {
                mListener.onAdError(-1, "multi window.");
            }
        } else {
            init(activity, adContainer, mPosId, mSplashAdTitle, mSplashAdDesc);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    @Override
    public void destroy() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (mSplashAdView != null) {
            mSplashAdView.destroyView();
        }
        mListener = null;
    }
}
