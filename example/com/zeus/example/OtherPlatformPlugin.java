/*
 * Gives the selector a second registered platform: it reports whatever platform and types it was
 * built with, and each of its four create methods returns null.
 */
package com.zeus.example;

import android.app.Activity;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

import java.util.Arrays;
import java.util.List;

/**
 * A plugin of another of the host's platforms, present only to be chosen from: it creates no ads.
 */
public class OtherPlatformPlugin implements IAdPlugin {
    private final AdPlatform mPlatform;
    private final List<AdType> mTypes;

    public OtherPlatformPlugin(AdPlatform platform, AdType... types) {
        mPlatform = platform;
        // Arrays.asList wraps the varargs array as a fixed-size list; if no types are given,
        // isSupport is false for every type.
        mTypes = Arrays.asList(types);
    }

    @Override
    public AdPlatform getAdPlatform() {
        return mPlatform;
    }

    @Override
    public boolean isSupport(AdType adType) {
        // List.contains compares by equals, so a null adType gives false unless null was itself
        // passed as one of the types.
        return mTypes.contains(adType);
    }

    @Override
    public ISplashAd createSplashAd(Activity activity, String posId, String title, String desc, String scene) {
        return null;
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public INativeAd createNativeAd(Activity activity, String posId) {
        return null;
    }

    @Override
    public IInterstitialAd createNativeInterstitialAd(Activity activity, String posId) {
        return null;
    }
}
