// Stand-in for the host framework's reward video ad listener.
package com.zeus.ads.api.reward;

import com.zeus.ads.api.plugin.AdPlatform;

public interface IRewardVideoAdListener {
    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);

    void onVideoPlayFinish();

    void onAdReward();

    void onAdRewardFailed();

    void onAdError(int code, String msg);
}
