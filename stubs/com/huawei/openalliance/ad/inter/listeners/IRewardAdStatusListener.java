// Stand-in for the ads kit's reward ad playback listener (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onRewarded();

    void onAdError(int errorCode, int extra);
}
