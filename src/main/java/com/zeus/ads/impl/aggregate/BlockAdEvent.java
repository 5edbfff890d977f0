/*
 * Immutable value holding two flags fixed at construction, one for normal ads and one for splash
 * ads, each read through its getter.
 */
package com.zeus.ads.impl.aggregate;

/**
 * Posted by AdPlatformSelector.setBlockAd with both block flags.
 */
public class BlockAdEvent {
    private final boolean mBlockNormalAd;
    private final boolean mBlockSplashAd;

    public BlockAdEvent(boolean blockNormalAd, boolean blockSplashAd) {
        mBlockNormalAd = blockNormalAd;
        mBlockSplashAd = blockSplashAd;
    }

    public boolean isBlockNormalAd() {
        return mBlockNormalAd;
    }

    public boolean isBlockSplashAd() {
        return mBlockSplashAd;
    }
}
