// Stand-in for the host framework's ad types.
package com.zeus.ads.api.plugin;

public enum AdType {
    SPLASH,
    NATIVE_SPLASH,
    BANNER,
    NATIVE_BANNER,
    INTERSTITIAL,
    NATIVE_INTERSTITIAL,
    VIDEO,
    NATIVE,
    FULLSCREEN_VIDEO
}
