/*
 * Turns a native ad into an interstitial shown in a dialog. The constructor inflates the layout
 * into the dialog, creates the close button and registers a load-timeout handler and an
 * activity-resume listener. load requests ads for one placement; the loader callback keeps the
 * first returned ad that has images in mNativeAdDataTemp and sets mReady, or reports failure, and
 * an 8 second handler message fails the wait if neither callback comes. show uses up that ad: it
 * builds a view by creative type, puts it in the container, shows the dialog and reports the show.
 * The close button, an activity resume and destroy all close through hideNativeAd, which reports
 * the close and, for reward shows, reports reward or reward failure half a second later depending
 * on whether a click happened.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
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
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 华为广告组件——原生插屏
 * 1.初始化并使用setAdListener注册监听
 * 2.使用setAdScene设置广告使用场景
 * 3.使用load方法加载广告
 * 4.自行调用isReady判断广告是否有效
 * 5.使用show方法显示广告
 * 6.无需使用时使用destroy方法销毁
 */
public class HuaweiNativeInterstitialAd implements IInterstitialAd {

    private static final String TAG = HuaweiNativeInterstitialAd.class.getName();

    /**
     * Shown as a toast at show time, only for reward shows and only when the stored "adguide" flag
     * is true.
     */
    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";

    //设备类型
    private static final int DEVICE_TYPE = 4;
    //关闭按钮大小
    private static final int CLOSE_BUTTON_SIZE = 28;
    //广告加载超时
    private static final int LOADING_TIMEOUT = 1;

    //原生ad加载器
    private NativeAdLoader mNativeAdLoader;
    //广告容器
    private FrameLayout mContainer;
    //原生ad的数据（如文字等）
    private INativeAd mNativeAdData;

    /**
     * Set to the shown ad view when that view is a PPSNativeView, so the click listener can be
     * attached; destroy clears it.
     */
    private PPSNativeView mPPSNativeView;

    /**
     * Created detached and hidden. showCloseBtn attaches it to mRelativeLayout 200 ms after each
     * show and hideCloseBtn detaches it again; clicking it closes the ad through hideNativeAd.
     */
    private ImageView mCloseAdBtn;

    /**
     * Id of the ad container, resolved by name at runtime; also the anchor for the close button's
     * RelativeLayout rules.
     */
    private int mContainerResId;

    /**
     * Parent the close button is added to; it also holds the container that the button is
     * positioned against.
     */
    private RelativeLayout mRelativeLayout;

    /**
     * Holds the inflated layout for the lifetime of this object; each show only swaps the
     * container's children and shows it again.
     */
    private HuaweiNativeInterstitialAdDialog mAdDialog;

    //实时获取的原生ad数据（如文字等）
    private INativeAd mNativeAdDataTemp;

    /**
     * Listener of the load in progress. Each path that answers it (success, empty result, failure,
     * timeout) sets it to null afterwards, so it fires at most once. A load call made while ready,
     * showing or loading is answered directly and does not replace it.
     */
    private OnAdLoadListener mOnAdLoadListener;

    /**
     * Receives show, click, close, reward and error callbacks; destroy clears it.
     */
    private IInterstitialAdListener mListener;

    /**
     * Placement id sent to the loader; also the key used to pick this placement's list out of the
     * result map.
     */
    private String mPosId;
    //广告使用场景
    private String mScene;
    //是否显示成功
    private boolean mShowing = false;
    //是否准备好
    private boolean mReady = false;
    //是否到达广告点击奖励
    private boolean mOnReward = false;
    //奖励广告（点击即奖励）
    private boolean mIsReward;
    //是否正在加载广告
    private boolean mLoading = false;
    /**
     * Set by load and cleared by both load callbacks. It gates the request success and failure
     * analytics events, so they are only sent for a request that load started; the timeout leaves
     * it set.
     */
    private boolean mLoadingAd;

    /**
     * Main-looper handler, so the timeout message and its listener callback run on the UI thread.
     */
    private Handler mHandler;

    /**
     * Kept in a field so destroy can unregister the same instance.
     */
    private ActivityLifecycleAdapter mLifecycleListener;

    /**
     * The layout, ids and drawable are looked up by name in the activity's package, so resources
     * with these names must be present in the app.
     */
    public HuaweiNativeInterstitialAd(final Activity activity, String posId) {
        mPosId = posId;
        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);

        FrameLayout adView = (FrameLayout) LayoutInflater.from(activity)
                .inflate(activity.getResources().getIdentifier
                                ("zeus_ads_huawei_layout_native_interstitial", "layout",
                                        activity.getPackageName()),
                        null, false);

        mRelativeLayout = adView.findViewById(activity.getResources()
                .getIdentifier("zeus_ads_huawei_interstitial_relativeLayout", "id",
                        activity.getPackageName()));

        mContainerResId = activity.getResources().getIdentifier("zeus_ads_huawei_interstitial_container", "id",
                activity.getPackageName());

        mContainer = adView.findViewById(mContainerResId);
        //设置关闭按钮
        mCloseAdBtn = new ImageView(activity);
        mCloseAdBtn.setImageResource(activity.getResources().getIdentifier("zeus_ads_huawei_native_ad_close",
                "drawable", activity.getPackageName()));
        mCloseAdBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideNativeAd();
            }
        });
        mCloseAdBtn.setVisibility(View.GONE);

        //实例dialog，设置adView
        initDialog(activity, adView);

        hideCloseBtn();

        // The loader asks only for mPosId, and its results come back through
        // HuaweiNativeAdListener.
        mNativeAdLoader = new NativeAdLoader(activity, new String[]{mPosId});

        //直接返回视频广告
        mNativeAdLoader.enableDirectReturnVideoAd(true);

        //广告事件监听
        mNativeAdLoader.setListener(new HuaweiNativeAdListener());

        // The timeout clears mLoading, so load can be called again after a lost callback, and
        // fails the waiting load listener, which that load would otherwise replace. It never
        // resets mLoadingAd.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "huawei native interstitial ad load timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };

        // If the activity resumes while an ad is showing, the ad is closed. destroy removes this
        // listener.
        mLifecycleListener = new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                // mNativeAdData is only set by show, so a resume before the first show does
                // nothing.
                if (mNativeAdData != null && mShowing) {
                    hideNativeAd();
                }
            }
        };
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(mLifecycleListener);
    }

    private void initDialog(Activity activity, FrameLayout adView) {
        if (adView != null) {
            mAdDialog = new HuaweiNativeInterstitialAdDialog(activity);

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // The layout fills the dialog and is centred in it; this is the only place it is
            // added.
            mAdDialog.addContentView(adView, params);
        }
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        mScene = scene;
    }

    @Override
    public boolean isReady() {
        boolean ready = false;
        // An ad that is on screen never counts as ready, even while its data is still held.
        if (!mShowing) {
            // mNativeAdLoader is null after destroy, so a destroyed instance never reports ready.
            if (mNativeAdLoader != null && mNativeAdDataTemp != null && mReady) {
                LogUtils.d(TAG, "[huawei native interstitial ad is ready] true");
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public void load(final OnAdLoadListener listener) {
        // Checks run in this order: destroyed, showing, already loaded, loading. Only when all of
        // them fail is a new request sent.
        if (mNativeAdLoader != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[huawei native interstitial ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "huawei native interstitial ad is showing");
                }
                return;
            }
            // An ad that is already loaded and not yet shown is reported as loaded at once, with
            // no new request and no analytics event.
            if (mNativeAdDataTemp != null && mReady) {
                if (listener != null) {
                    listener.onAdLoaded();
                }
                return;
            }
            if (mLoading) {
                LogUtils.w(TAG, "[huawei native interstitial ad is loading] " + mPosId);
                if (listener != null) {
                    listener.onAdError(-1, "huawei native interstitial ad is loading");
                }
                return;
            }
            // The listener is stored before the request, so a callback that arrives later can
            // answer it.
            mOnAdLoadListener = listener;
            LogUtils.d(TAG, "[huawei native interstitial ad posId] " + mPosId);
            mLoadingAd = true;

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "sdk_request_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);

            //加载原生ad数据
            mNativeAdLoader.loadAds(DEVICE_TYPE, false);
            // Arms the 8000 ms timeout; both load callbacks and onNativeAdShow remove all handler
            // messages, which cancels it.
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
            }
            mLoading = true;
        } else {
            LogUtils.e(TAG, "[huawei native interstitial ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "huawei native interstitial ad is destroy");
            }
        }
    }

    @Override
    public void show(Activity activity, String scene, boolean isReward) {
        // Scene and reward flag are stored even when nothing is ready, so the error callback and
        // later events carry the new scene.
        mScene = scene;
        mIsReward = isReward;
        if (mNativeAdLoader != null && mNativeAdDataTemp != null && mReady) {
            // Clears any click from an earlier show, so only a click on this show can earn the
            // reward.
            mOnReward = false;
            LogUtils.d(TAG, "[to show huawei native interstitial ad] ");

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "call_show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);

            show(activity);

            // Cleared here as well as in onNativeAdShow, so that when no view can be built for the
            // ad, the ad is still used up and the next load requests a new one.
            mReady = false;
        } else {
            if (mListener != null) {
                mListener.onAdError(-1, "huawei native interstitial ad is not ready,please load first.");
            }
        }
    }

    /**
     * 展示原生ad
     */
    private void show(Activity activity) {
        // Moves the loaded ad into mNativeAdData and then clears mNativeAdDataTemp on every path,
        // whether or not a view was built, so the same ad is never shown twice.
        if (mNativeAdLoader != null && mNativeAdDataTemp != null) {
            if (mContainer == null) {
                return;
            }
            //获取原生ad数据
            mNativeAdData = mNativeAdDataTemp;
            //原生ad的主视图
            View adRootView = createNativeView(mNativeAdData, mContainer);
            if (adRootView != null) {
                mContainer.removeAllViews();
                // The ad is 320 dp wide with its content's height, centred in the container; for
                // example, at density 2 that is 640 px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensUtils.dip2px(mContainer.getContext(), 320.0F),
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                mContainer.addView(adRootView, layoutParams);
                mContainer.setVisibility(View.VISIBLE);

                // The dialog is only shown for an activity that is not finishing, but the show is
                // still reported and mShowing still set either way.
                if (mAdDialog != null && !mAdDialog.isShowing()) {
                    if (activityIsAlive(activity)) {
                        mAdDialog.show();
                    }
                }

                onNativeAdShow();

                // When the view is not a PPSNativeView, the field keeps whatever value it had
                // before.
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
            //将获取完数据再置空，确保不会重复显示
            mNativeAdDataTemp = null;

        }
    }

    /**
     * 根据原生ad的创意类型生成广告View
     */
    private View createNativeView(INativeAd nativeAd, ViewGroup container) {
        // The creative type chooses the factory method: 106 and 6 build a video view, 103 and 3 a
        // big-image view, 107, 7, 110 and 10 a small-image view, and 108 and 8 a three-image view.
        // Any other type returns null, which show reports as an error.
        View createView = null;
        if (nativeAd.getCreativeType() == 106
                || nativeAd.getCreativeType() == 6) {
            createView = NativeViewFactory.createVideoAdView(nativeAd, container);
        } else if (nativeAd.getCreativeType() == 103
                || nativeAd.getCreativeType() == 3) {
            createView = NativeViewFactory.createBigImgAdView(nativeAd, container);
        } else if (nativeAd.getCreativeType() == 107
                || nativeAd.getCreativeType() == 7) {
            // 创建广告视图
            createView = NativeViewFactory.createSmallImgAdView(nativeAd, container);
        } else if (nativeAd.getCreativeType() == 108
                || nativeAd.getCreativeType() == 8) {
            createView = NativeViewFactory.createThreeImgAdView(nativeAd, container);
        } else if (nativeAd.getCreativeType() == 110
                || nativeAd.getCreativeType() == 10) {
            createView = NativeViewFactory.createSmallImgAdView(nativeAd, container);
        }
        return createView;
    }

    private boolean activityIsAlive(Activity activity) {
        // A null or finishing activity counts as not alive.
        return activity != null && !activity.isFinishing();
    }

    /**
     * 原生ad显示
     */
    private void onNativeAdShow() {
        // The button is detached now and added back 200 ms later on the main thread, using the SDK
        // context to convert dp sizes.
        hideCloseBtn();
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showCloseBtn(ZeusSDK.getInstance().getContext());
            }
        }, 200);

        LogUtils.d(TAG, "[huawei native interstitial ad onNativeAdShow] ");

        if (mHandler != null) {
            // Drops every message still pending, including a load timeout, so the timeout cannot
            // fire after a show.
            mHandler.removeCallbacksAndMessages(null);
        }
        mLoading = false;
        mReady = false;

        if (mListener != null) {
            mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
        }

        if (mIsReward && ZeusStorageManager.getInstance().getBoolean("adguide")) {
            ToastUtils.showToast(INTERSTITIAL_GUIDE_HINT);
        }
        // Set only after onAdShow and the toast, and read by isReady, load, the resume listener
        // and hideNativeAd.
        mShowing = true;

        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.eventName = "show_ad";
        adsEventInfo.scene = mScene;
        adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
        adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
        adsEventInfo.adPosId = mPosId;
        adsEventInfo.isReward = mIsReward;
        ZeusAdsAnalytics.adEvent(adsEventInfo);
    }

    /**
     * 原生ad点击
     */
    private void onNativeAdClick() {
        // Sets mOnReward, which the delayed runnable in hideNativeAd reads to choose between
        // onAdReward and onAdRewardFailed.
        LogUtils.d(TAG, "[huawei native interstitial ad onNativeAdClick] ");
        if (mListener != null) {
            mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
        }
        mOnReward = true;

        AdsEventInfo adsEventInfo = new AdsEventInfo();
        adsEventInfo.eventName = "click_ad";
        adsEventInfo.scene = mScene;
        adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
        adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
        adsEventInfo.adPosId = mPosId;
        adsEventInfo.isReward = mIsReward;
        ZeusAdsAnalytics.adEvent(adsEventInfo);
    }

    //隐藏关闭按钮
    private void hideCloseBtn() {
        // Detaches the button from whatever parent it has, so the next showCloseBtn starts from a
        // view with no parent.
        if (mCloseAdBtn != null) {
            mCloseAdBtn.setVisibility(View.GONE);
            if (mCloseAdBtn.getParent() != null) {
                ((ViewGroup) mCloseAdBtn.getParent()).removeView(mCloseAdBtn);
            }
        }
    }

    //展示关闭按钮
    private void showCloseBtn(Context context) {
        // Does nothing when the button or its parent layout is missing.
        if (mCloseAdBtn != null && mRelativeLayout != null) {
            mCloseAdBtn.setVisibility(View.VISIBLE);
            // The button is removed from every parent before addView, because Android throws
            // IllegalStateException when adding a view that already has a parent.
            mRelativeLayout.removeView(mCloseAdBtn);
            if (mCloseAdBtn.getParent() != null) {
                ((ViewGroup) mCloseAdBtn.getParent()).removeView(mCloseAdBtn);
            }

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE),
                            DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE));

            // The button is placed above the container and to its right. The negative left margin,
            // equal to the button's own width, pulls it back over the container's right edge. For
            // example, at density 2 it is 56 px square, with leftMargin -56 and bottomMargin 14.
            layoutParams.addRule(RelativeLayout.ABOVE, mContainerResId);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, mContainerResId);
            layoutParams.leftMargin = -DimensUtils.dip2px(context, CLOSE_BUTTON_SIZE);
            layoutParams.bottomMargin = DimensUtils.dip2px(context, 7);
            mRelativeLayout.addView(mCloseAdBtn, layoutParams);
        }
    }

    /**
     * 隐藏原生ad
     */
    private void hideNativeAd() {
        // Runs on every close path. The dialog and container are always cleared, but the close and
        // reward callbacks fire only when mShowing is set.
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mShowing) {
            LogUtils.d(TAG, "[huawei native interstitial ad hideNativeAd] ");
            // Cleared and kept before onAdClose, so a destroy called from it neither closes again
            // nor drops the reward result.
            mShowing = false;
            final IInterstitialAdListener listener = mListener;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }

            // The reward outcome comes 500 ms after onAdClose and only for reward shows. For
            // example, if the ad was clicked, the captured listener gets onAdReward; if it was
            // not, it gets onAdRewardFailed. Either way mOnReward is reset.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward) {
                        if (mOnReward) {
                            if (listener != null) {
                                listener.onAdReward();
                            }
                        } else {
                            if (listener != null) {
                                listener.onAdRewardFailed();
                            }
                        }
                        mOnReward = false;
                    }
                }
            }, 500);
        }
    }

    @Override
    public void destroy() {
        // Called first, while mListener is still set, so an ad on screen reports its close and
        // schedules its reward outcome before anything is cleared.
        hideNativeAd();

        if (mNativeAdLoader != null) {
            // With the loader null, load reports the destroyed error and isReady and show treat
            // the ad as not ready.
            mNativeAdLoader = null;
        }

        if (mNativeAdData != null) {
            mNativeAdData = null;
        }

        if (mNativeAdDataTemp != null) {
            mNativeAdDataTemp = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
            mContainer = null;
        }

        // The dialog is dismissed and cancelled, then dropped, so this instance cannot show again.
        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog.cancel();
            mAdDialog = null;
        }


        if (mPPSNativeView != null) {
            mPPSNativeView = null;
        }

        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            mShowing = false;
        }

        // Cancels a pending load timeout so it cannot call back after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        ActivityLifecycleManager.getInstance().removeActivityLifecycleListener(mLifecycleListener);
        // The delayed reward runnable posted by hideNativeAd keeps the listener it was posted with.
        mListener = null;
    }

    //广告加载回调
    private class HuaweiNativeAdListener implements NativeAdListener {
        //数据有效
        @Override
        public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
            // Runs when the loader returns results. It clears the timeout and the loading flag
            // first, then looks for one ad that can be used.
            LogUtils.d(TAG, "[huawei native interstitial ad onAdsLoaded] " + ads);

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            //获取原生ad数据
            if (ads != null && !ads.isEmpty()) {
                // Only this placement's list is used. The first non-null ad with at least one
                // image info wins; validity and expiry are logged but do not affect the choice.
                List<INativeAd> nativeAdList = ads.get(mPosId);
                if (nativeAdList != null && !nativeAdList.isEmpty()) {
                    Iterator<INativeAd> iterator = nativeAdList.iterator();
                    while (iterator.hasNext()) {
                        INativeAd ad = iterator.next();
                        if (ad != null) {
                            if (ad.getImageInfos() != null && ad.getImageInfos().size() > 0) {
                                LogUtils.d(TAG, "[huawei native interstitial ad] isValid=" + ad.isValid());
                                LogUtils.d(TAG, "[huawei native interstitial ad] isExpired=" + ad.isExpired());
                                LogUtils.d(TAG, "[huawei native interstitial ad] getImageInfos=" + ad.getImageInfos());

                                mNativeAdDataTemp = ad;
                                mReady = true;

                                // The pending load listener is answered once and then cleared.
                                if (mOnAdLoadListener != null) {
                                    mOnAdLoadListener.onAdLoaded();
                                    mOnAdLoadListener = null;
                                }

                                if (mLoadingAd) {
                                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                                    adsEventInfo.eventName = "sdk_request_ad_success";
                                    adsEventInfo.scene = mScene;
                                    adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                                    adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                                    adsEventInfo.adPosId = mPosId;
                                    ZeusAdsAnalytics.adEvent(adsEventInfo);
                                }
                                mLoadingAd = false;
                                return;
                            }
                        }
                    }
                }
            }

            // Reached when the map is null or empty, when it has no list for mPosId, or when no ad
            // in that list has images.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(-1, "huawei INativeAd return data is null");
                mOnAdLoadListener = null;
            }

            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_failed";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                adsEventInfo.adPosId = mPosId;
                adsEventInfo.msg = "huawei INativeAd return data is null";
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }

        @Override
        public void onAdFailed(int code) {
            LogUtils.e(TAG, "[huawei native interstitial ad onAdFailed] code=" + code);

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;

            // When no load listener is waiting, for example because the timeout already answered
            // and cleared it, the error goes to mListener instead.
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(code, "onAdFailed");
                mOnAdLoadListener = null;
            } else if (mListener != null) {
                mListener.onAdError(code, "onAdFailed");
            }

            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_failed";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.NATIVE_INTERSTITIAL;
                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                adsEventInfo.adPosId = mPosId;
                adsEventInfo.msg = "code=" + code + ",msg=onAdFailed";
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }
    }
}
