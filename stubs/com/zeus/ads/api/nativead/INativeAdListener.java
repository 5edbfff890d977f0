// Stand-in for the host framework's native ad listener.
package com.zeus.ads.api.nativead;

import com.zeus.ads.api.plugin.AdPlatform;

public interface INativeAdListener {
    void onAdShow(AdPlatform adPlatform, String scene);

    void onAdClick(AdPlatform adPlatform, String scene);

    void onAdClose(AdPlatform adPlatform, String scene);

    void onAdError(int code, String msg);
}
