// Stand-in for the ads kit's reward ad loader (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    private static final String TAG = RewardAdLoader.class.getName();
    private static final long STEP_MS = 500L;
    private final String[] mAdIds;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardAdListener mListener;

    public RewardAdLoader(Context context, String[] adIds) {
        mAdIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        mListener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<IRewardAd>> ads = new HashMap<>();
        for (String adId : mAdIds) {
            ads.put(adId, Collections.<IRewardAd>singletonList(new StandInRewardAd()));
        }
        Log.d(TAG, "loadAds " + ads.keySet());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdsLoaded(ads);
                }
            }
        });
    }

    /** Plays to the end: shown, completed, rewarded, then closed, STEP_MS apart. */
    private class StandInRewardAd implements IRewardAd {
        private boolean mShown;

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public boolean isExpired() {
            return false;
        }

        @Override
        public boolean hasShown() {
            return mShown;
        }

        @Override
        public void setMute(boolean mute) {
            Log.d(TAG, "setMute " + mute);
        }

        @Override
        public void show(Activity activity, final IRewardAdStatusListener listener) {
            mShown = true;
            mHandler.post(new Runnable() {
                private int mStep;

                @Override
                public void run() {
                    switch (mStep++) {
                        case 0:
                            listener.onAdShown();
                            break;
                        case 1:
                            listener.onAdCompleted();
                            break;
                        case 2:
                            listener.onRewarded();
                            break;
                        default:
                            listener.onAdClosed();
                            return;
                    }
                    mHandler.postDelayed(this, STEP_MS);
                }
            });
        }
    }
}
