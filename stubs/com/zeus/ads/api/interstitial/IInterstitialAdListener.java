// Stand-in for the host framework's interstitial ad listener.
package com.zeus.ads.api.interstitial;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IInterstitialAdListener {
    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);

    void onAdReward();

    void onAdRewardFailed();

    void onAdError(int code, String msg);
}
