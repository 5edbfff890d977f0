/*
 * Wraps the Huawei reward ad SDK as an IRewardVideoAd. load() asks RewardAdLoader for ads of one
 * placement, the RewardAdListener keeps the first usable IRewardAd, and show() plays it. The
 * IRewardAdStatusListener turns playback events into caller callbacks and analytics events. The
 * paths share flags: mLoading blocks duplicate requests and is cleared by a result or by an
 * 8-second timeout on a main-looper Handler, while mReady and mShowing gate show() and isReady().
 * Closing an ad reports reward or reward-failed from mOnReward and starts the next load, and
 * destroy() drops the loader so later load() calls only report an error.
 */
package com.zeus.ads.huawei;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.impl.analytics.api.ZeusAdsAnalytics;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;

import java.util.List;
import java.util.Map;

public class HuaweiRewardVideoAd implements IRewardVideoAd {

    private static final String TAG = HuaweiRewardVideoAd.class.getName();
    private static final String GUIDE_HINT = "观看完整视频获得奖励！";
    /**
     * Passed unchanged as the first argument of every loadAds call.
     */
    private static final int DEVICE_TYPE = 4;
    /**
     * Message code for the load timeout; handleMessage acts only on this what value.
     */
    private static final int LOADING_TIMEOUT = 1;
    private String mPosId;
    private RewardAdLoader mRewardAdLoader;
    private IRewardAd mRewardAd;
    /**
     * True from a successful onAdsLoaded until show() or onAdShown; together with mRewardAd it
     * decides whether load() can answer at once and whether show() plays.
     */
    private boolean mReady = false;
    /**
     * Spans onAdShown to onAdClosed or destroy(); while set, load() refuses and isReady() returns
     * false.
     */
    private boolean mShowing = false;
    /**
     * Reset by show(), set by onRewarded or onAdCompleted, and read after close to choose between
     * onAdReward and onAdRewardFailed.
     */
    private boolean mOnReward = false;
    private IRewardVideoAdListener mListener;
    private String mScene;
    /**
     * Marks a request in flight; a load result, onAdShown or the timeout clears it.
     */
    private boolean mLoading = false;
    private Handler mHandler;
    /**
     * Set when an sdk_request_ad event is sent, so the next result logs a matching success or
     * failed event; unlike mLoading, the timeout leaves it set.
     */
    private boolean mLoadingAd;
    /**
     * Caller of the pending load; each path that answers it sets it to null afterwards.
     */
    private OnAdLoadListener mOnAdLoadListener;

    // 激励广告加载回调接口
    private RewardAdListener mRewardVideoAdListener = new RewardAdListener() {
        @Override
        public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
            LogUtils.d(TAG, "[huawei video ad onAdsLoaded] " + map);
            if (mHandler != null) {
                // A result arrived, so the pending 8-second timeout message is cancelled before it
                // can fail the caller.
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            // Stays true unless a usable ad is found, which covers a null or empty map, a missing
            // posId key, an empty list, or no ad passing the checks.
            boolean isError = true;
            if (map != null && !map.isEmpty()) {
                List<IRewardAd> adList = map.get(mPosId);
                if (adList != null && adList.size() > 0) {
                    // Keeps the first ad that is non-null, valid, unexpired and unshown; with a
                    // list [expired, fresh] the loop skips index 0, keeps index 1 and breaks.
                    for (IRewardAd rewardAd : adList) {
                        if (rewardAd != null && rewardAd.isValid() && !rewardAd.isExpired() && !rewardAd.hasShown()) {
                            LogUtils.d(TAG, "[huawei video ad] isValid=" + rewardAd.isValid());
                            LogUtils.d(TAG, "[huawei video ad] isExpired=" + rewardAd.isExpired());
                            LogUtils.d(TAG, "[huawei video ad] hasShown=" + rewardAd.hasShown());
                            rewardAd.setMute(true);
                            mRewardAd = rewardAd;
                            mReady = true;
                            isError = false;
                            if (mOnAdLoadListener != null) {
                                mOnAdLoadListener.onAdLoaded();
                                mOnAdLoadListener = null;
                            }
                            if (mLoadingAd) {
                                AdsEventInfo adsEventInfo = new AdsEventInfo();
                                adsEventInfo.eventName = "sdk_request_ad_success";
                                adsEventInfo.scene = mScene;
                                adsEventInfo.adType = AdType.VIDEO;
                                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                                adsEventInfo.adPosId = mPosId;
                                ZeusAdsAnalytics.adEvent(adsEventInfo);
                            }
                            mLoadingAd = false;
                            break;
                        }
                    }
                }
            }
            if (isError) {
                if (mOnAdLoadListener != null) {
                    mOnAdLoadListener.onAdError(-1, "huawei IRewardAd return data is null");
                    mOnAdLoadListener = null;
                }

                if (mLoadingAd) {
                    AdsEventInfo adsEventInfo = new AdsEventInfo();
                    adsEventInfo.eventName = "sdk_request_ad_failed";
                    adsEventInfo.scene = mScene;
                    adsEventInfo.adType = AdType.VIDEO;
                    adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                    adsEventInfo.adPosId = mPosId;
                    adsEventInfo.msg = "huawei IRewardAd return data is null";
                    ZeusAdsAnalytics.adEvent(adsEventInfo);
                }
                mLoadingAd = false;
            }
        }

        @Override
        public void onAdFailed(int err) {
            LogUtils.e(TAG, "[huawei video ad onAdFailed] code=" + err + "msg=onAdFailed");
            // A failure also ends the request, so the timeout is cancelled and the caller is
            // answered here instead.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            if (mOnAdLoadListener != null) {
                mOnAdLoadListener.onAdError(err, "onAdFailed");
                mOnAdLoadListener = null;
            }

            if (mLoadingAd) {
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad_failed";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.VIDEO;
                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                adsEventInfo.adPosId = mPosId;
                adsEventInfo.msg = "code=" + err + "msg=onAdFailed";
                ZeusAdsAnalytics.adEvent(adsEventInfo);
            }
            mLoadingAd = false;
        }
    };

    // 广告状态回调接口
    private IRewardAdStatusListener mRewardAdStatusListener = new IRewardAdStatusListener() {
        @Override
        public void onAdShown() {
            LogUtils.d(TAG, "[huawei video ad onAdShown] ");
            // Showing ends any pending load and its timeout, and clears mReady because this ad has
            // now been used.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            mLoading = false;
            mReady = false;
            if (mListener != null) {
                mListener.onAdShow(AdPlatform.HUAWEI_AD, mScene);
            }
            // The guide toast appears only when the stored "adguide" flag is true.
            if (ZeusStorageManager.getInstance().getBoolean("adguide")) {
                ToastUtils.showToast(GUIDE_HINT);
            }
            mShowing = true;

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "[huawei video ad onAdClicked] ");
            if (mListener != null) {
                mListener.onAdClick(AdPlatform.HUAWEI_AD, mScene);
            }

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "click_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdCompleted() {
            LogUtils.d(TAG, "[huawei video ad onAdCompleted] ");
            if (mListener != null) {
                mListener.onVideoPlayFinish();
            }
            mReady = false;
            // Full playback counts as earning the reward even if onRewarded never arrives.
            mOnReward = true;

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "play_finish";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);
        }

        @Override
        public void onAdClosed() {
            LogUtils.d(TAG, "[huawei video ad onAdClosed] ");
            // Cleared and kept before onAdClose, so a destroy() called from it neither closes
            // again nor drops the reward result.
            mShowing = false;
            final IRewardVideoAdListener listener = mListener;
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            // The verdict is read from mOnReward when the Runnable runs, not at close time, and
            // mOnReward is reset there for the next show.
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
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
            }, 500L);
            // Preloads the next ad with no caller listener; mShowing was cleared above, so load()
            // does not refuse it as showing, and after destroy() it only logs.
            load(null);
        }

        @Override
        public void onRewarded() {
            LogUtils.d(TAG, "[huawei video ad onRewarded] ");
            mOnReward = true;
        }

        @Override
        public void onAdError(int errCode, int extra) {
            LogUtils.e(TAG, "[huawei video ad onAdError] code=" + errCode);
            if (mListener != null) {
                mListener.onAdError(errCode, "onAdFailed");
            }
        }
    };

    public HuaweiRewardVideoAd(Activity activity, String posId) {
        this.mPosId = posId;
        // 开启个人身份信息开关
        HiAd.getInstance(activity.getApplicationContext()).enableUserInfo(true);
        // 初始激励视频加载器
        mRewardAdLoader = new RewardAdLoader(activity, new String[]{mPosId});
        // The loader is bound to this single posId, which is why onAdsLoaded looks up only that
        // key in the returned map.
        mRewardAdLoader.setListener(mRewardVideoAdListener);

        // Runs on the main looper. The timeout clears mLoading so a later load() can send a new
        // request, and fails mOnAdLoadListener, which that request would otherwise replace.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mLoading = false;
                    if (mOnAdLoadListener != null) {
                        mOnAdLoadListener.onAdError(-1, "huawei video ad load timeout");
                        mOnAdLoadListener = null;
                    }
                }
            }
        };
    }

    @Override
    public void setAdListener(IRewardVideoAdListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setAdScene(String scene) {
        this.mScene = scene;
    }

    @Override
    public boolean isReady() {
        // Ready needs an undestroyed loader, a kept ad, mReady, and no ad currently on screen.
        if (!mShowing && mRewardAdLoader != null && mReady && mRewardAd != null) {
            LogUtils.d(TAG, "[huawei video ad is ready] true");
            return true;
        }
        return false;
    }

    @Override
    public void load(OnAdLoadListener listener) {
        // Cases are checked in order: destroyed, showing, already loaded, request in flight,
        // otherwise a new request. Only the last sends a request; the others answer the listener
        // at once.
        if (mRewardAdLoader != null) {
            if (mShowing) {
                LogUtils.w(TAG, "[huawei video ad is showing] ");
                if (listener != null) {
                    listener.onAdError(-1, "huawei video ad is showing");
                }
            } else if (mReady && mRewardAd != null) {
                // A kept ad is reported as loaded without sending a new request.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            } else if (mLoading) {
                LogUtils.w(TAG, "[huawei video ad is loading] " + mPosId);
                if (listener != null) {
                    // A second caller during a request is refused, not queued; only the first
                    // caller's listener receives the result.
                    listener.onAdError(-1, "huawei video ad is loading");
                }
            } else {
                // An earlier request's listener has been answered by its result or the timeout.
                // Each request's listener is notified at most once, then nulled.
                mOnAdLoadListener = listener;
                LogUtils.d(TAG, "[huawei video ad posId] " + mPosId);

                mLoadingAd = true;
                AdsEventInfo adsEventInfo = new AdsEventInfo();
                adsEventInfo.eventName = "sdk_request_ad";
                adsEventInfo.scene = mScene;
                adsEventInfo.adType = AdType.VIDEO;
                adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
                adsEventInfo.adPosId = mPosId;
                ZeusAdsAnalytics.adEvent(adsEventInfo);

                mRewardAdLoader.loadAds(DEVICE_TYPE, false);

                if (mHandler != null) {
                    // The 8000 ms timeout starts after the request is sent; whichever of result or
                    // timeout comes first answers mOnAdLoadListener.
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000L);
                }
                mLoading = true;
            }
        } else {
            LogUtils.e(TAG, "[huawei video ad is destroy] ");
            if (listener != null) {
                listener.onAdError(-1, "huawei video ad is destroy");
            }
        }
    }

    @Override
    public void show(Activity activity, String scene) {
        this.mScene = scene;
        // show() has no listener argument, so a not-ready error goes to mListener.
        if (mRewardAdLoader == null || !mReady || mRewardAd == null) {
            if (mListener != null) {
                mListener.onAdError(-1, "huawei video ad is not ready,please load first.");
            }
        } else {
            // Cleared before each show so a reward from the previous ad cannot carry over.
            mOnReward = false;

            LogUtils.d(TAG, "[to show huawei video ad] ");

            AdsEventInfo adsEventInfo = new AdsEventInfo();
            adsEventInfo.eventName = "call_show_ad";
            adsEventInfo.scene = mScene;
            adsEventInfo.adType = AdType.VIDEO;
            adsEventInfo.adPlat = AdPlatform.HUAWEI_AD;
            adsEventInfo.adPosId = mPosId;
            ZeusAdsAnalytics.adEvent(adsEventInfo);

            mRewardAd.show(activity, mRewardAdStatusListener);
            // Cleared right after the show request, so isReady() and load() stop treating this ad
            // as available before onAdShown arrives.
            mReady = false;
        }
    }

    @Override
    public void destroy() {
        // Nulling the loader marks the object destroyed: load() then only reports an error and
        // show() finds it not ready.
        if (mRewardAdLoader != null) {
            mRewardAdLoader = null;
        }
        if (mRewardAd != null) {
            mRewardAd = null;
        }
        // If an ad is on screen, the caller still receives onAdClose here; mListener is nulled
        // below, so a later SDK onAdClosed does not deliver a second one.
        if (mShowing) {
            if (mListener != null) {
                mListener.onAdClose(AdPlatform.HUAWEI_AD, mScene);
            }
            mShowing = false;
        }
        if (mHandler != null) {
            // Cancels a pending load timeout so its handler no longer runs after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        mListener = null;
    }
}
