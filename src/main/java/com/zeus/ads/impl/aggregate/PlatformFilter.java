package com.zeus.ads.impl.aggregate;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.core.impl.cache.ZeusCache;

/**
 * A platform is allowed unless the cache holds its block flag, ads_block_ plus the platform value.
 */
class PlatformFilter {

    static boolean isAllowed(AdPlatform adPlatform) {
        return adPlatform != null && !ZeusCache.getInstance().getBoolean("ads_block_" + adPlatform.getValue());
    }
}
