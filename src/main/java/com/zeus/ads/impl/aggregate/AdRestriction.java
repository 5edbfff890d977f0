package com.zeus.ads.impl.aggregate;

/**
 * Whether ads are restricted for this user: the pay and play-duration rules of
 * AdPlatformSelector.isNoAd.
 */
class AdRestriction {

    static boolean isRestricted() {
        return AdPlatformSelector.isNoAd();
    }
}
