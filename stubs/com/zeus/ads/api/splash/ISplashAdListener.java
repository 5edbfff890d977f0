// Stand-in for the host framework's splash ad listener.
package com.zeus.ads.api.splash;

import com.zeus.ads.api.plugin.AdPlatform;

public interface ISplashAdListener {
    void onAdLoaded();

    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);

    void onAdError(int code, String msg);
}
