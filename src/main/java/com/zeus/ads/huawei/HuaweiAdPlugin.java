/*
 * Maps each supported ad format to its Huawei implementation. isSupport admits exactly four types,
 * and each create method builds the matching Huawei ad from the caller's activity and slot id. The
 * plugin itself holds no state.
 */
package com.zeus.ads.huawei;

import android.app.Activity;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

/**
 * The Huawei ads plugin that the host registers with its plugin manager. It serves splash, reward
 * video, native and native interstitial ads on AdPlatform.HUAWEI_AD.
 */
public class HuaweiAdPlugin implements IAdPlugin {

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.HUAWEI_AD;
    }

    @Override
    public boolean isSupport(AdType adType) {
        // Keep this in step with the create methods below: each type listed has one that builds a
        // Huawei ad, for example NATIVE_INTERSTITIAL with createNativeInterstitialAd.
        return adType == AdType.SPLASH || adType == AdType.VIDEO || adType == AdType.NATIVE
                || adType == AdType.NATIVE_INTERSTITIAL;
    }

    @Override
    public ISplashAd createSplashAd(Activity activity, String posId, String title, String desc, String scene) {
        return new HuaweiSplashAd(activity, posId, title, desc, scene);
    }

    @Override
    public IRewardVideoAd createRewardVideoAd(Activity activity, String posId) {
        return new HuaweiRewardVideoAd(activity, posId);
    }

    @Override
    public INativeAd createNativeAd(Activity activity, String posId) {
        return new HuaweiNativeAd(activity, posId);
    }

    @Override
    public IInterstitialAd createNativeInterstitialAd(Activity activity, String posId) {
        return new HuaweiNativeInterstitialAd(activity, posId);
    }
}
