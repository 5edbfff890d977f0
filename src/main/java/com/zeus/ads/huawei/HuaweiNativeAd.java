package com.zeus.ads.huawei;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.huawei.utils.NativeViewFactory;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.log.api.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Adapts one Huawei native ad slot to INativeAd: one loaded ad is held at a time, and it must be
 * shown before another load can start.
 */
public class HuaweiNativeAd implements INativeAd {

    private static final String TAG = HuaweiNativeAd.class.getName();
    /**
     * 设备类型
     **/
    private static final int DEVICE_TYPE = 4;
    // 关闭按钮大小
    private static final int CLOSE_BUTTON_SIZE = 28;
    /**
     * 加载超时消息
     **/
    private static final int LOADING_TIMEOUT = 0x01;
    /**
     * 信息流广告位Id
     **/
    private String mPosId;
    private INativeAdListener mListener;
    private com.huawei.openalliance.ad.inter.data.INativeAd mNativeAdData;
    /**
     * Holds the ad that is loaded but not yet shown; show() moves it to mNativeAdData and clears
     * this field, so each loaded ad renders at most once.
     */
    private com.huawei.openalliance.ad.inter.data.INativeAd mNativeAdDataTemp;
    private ViewGroup mContainer;
    private String mScene;
    private OnAdLoadListener mOnAdLoadListener;
    /**
     * True from a real request until its first result, so the request success or failure event is
     * sent once per request.
     */
    private boolean mLoadingAd;

    private Handler mHandler;
    private boolean mReady = false;
    private boolean mShowing = false;
    /**
     * Blocks a second request while one is pending; cleared by the timeout message, by either load
     * callback, or when an ad is shown.
     */
    private boolean mLoading = false;

    private NativeAdLoader mNativeAdLoader;
    private ImageView mCloseAdBtn;
    private FrameLayout mNativeAdContainer;
    private PPSNativeView mPPSNativeView;
    private ActivityLifecycleAdapter mLifecycleListener;

    public HuaweiNativeAd(Activity activity, String posId) {
        mPosId = posId;
        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);
        mNativeAdContainer = new FrameLayout(activity);
        mCloseAdBtn = new ImageView(activity);
        // The drawable is looked up by name at runtime, so it must exist in the app package;
        // getIdentifier returns 0 when it does not.
        mCloseAdBtn.setImageResource(activity.getResources().getIdentifier("zeus_ads_huawei_native_ad_close",
                "drawable", activity.getPackageName()));
        mCloseAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });
        mCloseAdBtn.setVisibility(View.GONE);
        hideCloseBtn();
        mNativeAdLoader = new NativeAdLoader(activity, new String[]{mPosId});
        mNativeAdLoader.enableDirectReturnVideoAd(true);
        mNativeAdLoader.setListener(new HuaweiNativeAdListener());
        // Bound to the main looper so the timeout message is handled on the UI thread, where the
        // other state changes happen.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    // The timeout unblocks load() and fails the waiting load listener, which a
                    // new request would otherwise replace. mLoadingAd is kept, so a late callback
                    // still sends its analytics event.
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "huawei native ad load timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };
        // Any activity resume while the ad is showing closes it and fires onAdClose. destroy()
        // removes this listener.
        mLifecycleListener = new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                if (mNativeAdData != null && mShowing) {
                    hideNativeAd();
                }
            }
        };
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(mLifecycleListener);
    }

    @Override
    public void setAdListener(INativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        // Requires a loaded, unshown ad and no ad currently on screen.
        if (!mShowing && mNativeAdLoader != null && mNativeAdDataTemp != null && mReady) {
            ready = true;
            LogUtils.d(TAG, "[huawei native ad is ready] " + ready);
        }
        return ready;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        if (mNativeAdLoader != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[huawei native ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "huawei native ad is showing");
                }
            } else if (mNativeAdDataTemp != null && mReady) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else if (mLoading) {
                LogUtils.w(TAG, "[huawei native ad is loading] " + mPosId);
                if (listener != null) {
                    listener.onAdError(-1, "huawei native ad is loading");
                }
            } else {
                // Stored only for a real request; the load callbacks or the timeout notify it once
                // and then drop it.
                mOnAdLoadListener = listener;
                LogUtils.d(TAG, "[huawei native ad posId] " + mPosId);
                mLoadingAd = true;
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.NATIVE;
                eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                eventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(eventInfo);
                mNativeAdLoader.loadAds(DEVICE_TYPE, false);
                if (mHandler != null) {
                    // 8000 ms after the request, load() may be called again even if no callback
                    // has arrived.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }
                mLoading = true;
            }
        } else {
            LogUtils.e(TAG, "[huawei native ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "huawei native ad is destroy");
            }
        }
    }

    @Override
    public void show(Activity activity, ViewGroup nativeAdContainer, String scene) {
        mContainer = nativeAdContainer;
        mScene = scene;
        if (mNativeAdLoader != null && mNativeAdDataTemp != null && mReady) {
            LogUtils.d(TAG, "[to show huawei native ad] ");
            AdsEventInfo eventInfo = new AdsEventInfo();
            eventInfo.eventName = "call_show_ad";
            eventInfo.scene = mScene;
            eventInfo.adType = AdType.NATIVE;
            eventInfo.adPlat = AdPlatform.HUAWEI_AD;
            eventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(eventInfo);
            show(activity);
            // The temporary ad has just been cleared, so the next show() reports "not ready" until
            // load() succeeds again.
            mReady = false;
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "huawei native ad is not ready,please load first.");
            }
        }
    }

    @Override
    public void hide() {
        hideNativeAd();
    }

    private void show(Activity activity) {
        if (mNativeAdLoader != null && mNativeAdDataTemp != null) {
            if (mContainer != null && mNativeAdContainer != null) {
                // Kept so the resume listener can tell that an ad has been shown.
                mNativeAdData = mNativeAdDataTemp;
                View adRootView = createNativeView(mNativeAdData, mNativeAdContainer);
                if (adRootView != null) {
                    mNativeAdContainer.removeAllViews();
                    // The ad view is 320 dp wide and centred inside the wrapper, which wraps its
                    // content inside the host container.
                    FrameLayout.LayoutParams adViewParams = new FrameLayout.LayoutParams(DimensUtils.dip2px(mContainer.getContext(), 320), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    mNativeAdContainer.addView(adRootView, adViewParams);
                    mNativeAdContainer.setVisibility(View.VISIBLE);
                    // The host container is emptied so the wrapper is its only child.
                    mContainer.removeAllViews();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    mContainer.addView(mNativeAdContainer, layoutParams);
                    mContainer.setVisibility(View.VISIBLE);
                    onNativeAdShow();
                    // Clicks are reported only when the root view is a PPSNativeView.
                    if (adRootView instanceof PPSNativeView) {
                        mPPSNativeView = (PPSNativeView) adRootView;
                    }
                    if (mPPSNativeView != null) {
                        mPPSNativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {
                            @Override
                            public void onClick(View view) {
                                onNativeAdClick();
                            }
                        });
                    }
                } else {
                    if (mListener != null) {
                        mListener.onAdError(-1, "huawei native ad view is null");
                    }
                }
                // Cleared even when no view could be built, so a failed render needs a new
                // successful load before show() works again.
                mNativeAdDataTemp = null;
            }
        }
    }

    /**
     * 通过素材类型创建原生模板广告View。
     */
    private View createNativeView(com.huawei.openalliance.ad.inter.data.INativeAd nativeAd, ViewGroup containerView) {
        View adView = null;
        // Each creative type is accepted in two numeric forms that go to the same layout; any
        // other type yields null, which show() reports as a view error.
        if (nativeAd.getCreativeType() == 106 || nativeAd.getCreativeType() == 6) {
            adView = NativeViewFactory.createVideoAdView(nativeAd, containerView);
        } else if (nativeAd.getCreativeType() == 103 || nativeAd.getCreativeType() == 3) {
            adView = NativeViewFactory.createBigImgAdView(nativeAd, containerView);
        } else if (nativeAd.getCreativeType() == 107 || nativeAd.getCreativeType() == 7) {
            adView = NativeViewFactory.createSmallImgAdView(nativeAd, containerView);
        } else if (nativeAd.getCreativeType() == 108 || nativeAd.getCreativeType() == 8) {
            adView = NativeViewFactory.createThreeImgAdView(nativeAd, containerView);
        } else if (nativeAd.getCreativeType() == 110 || nativeAd.getCreativeType() == 10) {
            adView = NativeViewFactory.createSmallImgAdView(nativeAd, containerView);
        }
        return adView;
    }

    private boolean activityIsAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private void onNativeAdShow() {
        // Removing the button first keeps a repeated show from adding it twice; it reappears 200
        // ms later on the main thread.
        hideCloseBtn();
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showCloseBtn(ZeusSDK.getInstance().getContext());
            }
        }, 200);
        LogUtils.d(TAG, "[huawei native ad onNativeAdShow] ");
        if (mHandler != null) {
            // Clears the pending load timeout.
            mHandler.removeCallbacksAndMessages(null);
        }
        mLoading = false;
        mReady = false;
        if (mListener != null) {
            mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
        }
        mShowing = true;
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.eventName = "show_ad";
        eventInfo.scene = mScene;
        eventInfo.adType = AdType.NATIVE;
        eventInfo.adPlat = AdPlatform.HUAWEI_AD;
        eventInfo.adPosId = mPosId;
        ZeusAdsAnalytics.adEvent(eventInfo);
    }

    private void onNativeAdClick() {
        LogUtils.d(TAG, "[huawei native ad onNativeAdClick] ");
        if (mListener != null) {
            mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
        }
        AdsEventInfo eventInfo = new AdsEventInfo();
        eventInfo.eventName = "click_ad";
        eventInfo.scene = mScene;
        eventInfo.adType = AdType.NATIVE;
        eventInfo.adPlat = AdPlatform.HUAWEI_AD;
        eventInfo.adPosId = mPosId;
        ZeusAdsAnalytics.adEvent(eventInfo);
    }

    private void hideCloseBtn() {
        if (mCloseAdBtn != null) {
            mCloseAdBtn.setVisibility(View.GONE);
            if (mCloseAdBtn.getParent() != null) {
                ((ViewGroup) mCloseAdBtn.getParent()).removeView(mCloseAdBtn);
            }
        }
    }

    private void showCloseBtn(Context context) {
        if (mCloseAdBtn != null && mNativeAdContainer != null) {
            mCloseAdBtn.setVisibility(View.VISIBLE);
            // A view can have only one parent and addView throws if it already has one, so the
            // button is detached from wherever it sits first.
            mNativeAdContainer.removeView(mCloseAdBtn);
            if (mCloseAdBtn.getParent() != null) {
                ((ViewGroup) mCloseAdBtn.getParent()).removeView(mCloseAdBtn);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE),
                    DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE));
            params.gravity = Gravity.RIGHT;
            mNativeAdContainer.addView(mCloseAdBtn, params);
        }
    }

    /**
     * Can be called any number of times; onAdClose fires only once per shown ad, while the host
     * container is cleared and hidden even when nothing is showing.
     */
    private void hideNativeAd() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            LogUtils.d(TAG, "[huawei native ad hideNativeAd] ");
            // Cleared before onAdClose, so a destroy() called from it does not close again.
            mShowing = false;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
        }
    }

    @Override
    public void destroy() {
        hideNativeAd();
        // With the loader null, load() reports the destroyed error, and isReady() and show() fail
        // from then on.
        mNativeAdLoader = null;
        mNativeAdData = null;
        mNativeAdDataTemp = null;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }
        mPPSNativeView = null;
        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            mShowing = false;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(mLifecycleListener);
        mListener = null;
    }

    private class HuaweiNativeAdListener implements NativeAdListener {

        @Override
        public void onAdsLoaded(Map<String, List<com.huawei.openalliance.ad.inter.data.INativeAd>> adMap) {
            LogUtils.d(TAG, "[huawei video ad onAdsLoaded] " + adMap);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            boolean loadFail = true;
            if (adMap != null && !adMap.isEmpty()) {
                List<com.huawei.openalliance.ad.inter.data.INativeAd> nativeAdList = adMap.get(mPosId);
                if (nativeAdList != null && !nativeAdList.isEmpty()) {
                    for (com.huawei.openalliance.ad.inter.data.INativeAd nativeAd : nativeAdList) {
                        // The first ad with at least one image info is kept; ads without images
                        // are skipped, and if none qualifies the load is reported as failed.
                        if (nativeAd != null && nativeAd.getImageInfos() != null && nativeAd.getImageInfos().size() > 0) {
                            LogUtils.d(TAG, "[huawei native ad] isValid=" + nativeAd.isValid());
                            LogUtils.d(TAG, "[huawei native ad] isExpired=" + nativeAd.isExpired());
                            LogUtils.d(TAG, "[huawei native ad] getImageInfos=" + nativeAd.getImageInfos());
                            loadFail = false;
                            mNativeAdDataTemp = nativeAd;
                            mReady = true;
                            if (mOnAdLoadListener != null) {
                                mOnAdLoadListener.onAdLoaded();
                                mOnAdLoadListener = null;
                            }
                            if (mLoadingAd) {
                                AdsEventInfo eventInfo = new AdsEventInfo();
                                eventInfo.eventName = "sdk_request_ad_success";
                                eventInfo.scene = mScene;
                                eventInfo.adType = AdType.NATIVE;
                                eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                                eventInfo.adPosId = mPosId;
                                ZeusAdsAnalytics.adEvent(eventInfo);
                            }
                            mLoadingAd = false;
                            break;
                        }
                    }
                }
            }
            if (loadFail) {
                if (mOnAdLoadListener != null) {
                    mOnAdLoadListener.onAdError(-1, "huawei INativeAd return data is null");
                    mOnAdLoadListener = null;
                }
                if (mLoadingAd) {
                    AdsEventInfo eventInfo = new AdsEventInfo();
                    eventInfo.eventName = "sdk_request_ad_failed";
                    eventInfo.scene = mScene;
                    eventInfo.adType = AdType.NATIVE;
                    eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                    eventInfo.adPosId = mPosId;
                    eventInfo.msg = "huawei INativeAd return data is null";
                    ZeusAdsAnalytics.adEvent(eventInfo);
                }
                mLoadingAd = false;
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtils.e(TAG, "[huawei native ad onAdFailed] code=" + errorCode);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // If no load listener is waiting, the error goes to the ad listener instead.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(errorCode, "onAdFailed");
                mOnAdLoadListener = null;
            } else {
                if (mListener != null) {
                    mListener.onAdError(errorCode, "onAdFailed");
                }
            }
            if (mLoadingAd) {
                AdsEventInfo eventInfo = new AdsEventInfo();
                eventInfo.eventName = "sdk_request_ad_failed";
                eventInfo.scene = mScene;
                eventInfo.adType = AdType.NATIVE;
                eventInfo.adPlat = AdPlatform.HUAWEI_AD;
                eventInfo.adPosId = mPosId;
                eventInfo.msg = "code=" + errorCode + ",msg=onAdFailed";
                ZeusAdsAnalytics.adEvent(eventInfo);
            }
            mLoadingAd = false;
        }
    }
}
