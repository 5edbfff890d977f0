// Stand-in for the host framework's ad plugin contract: the host has a plugin create each ad format.
package com.zeus.ads.api.plugin;

import android.app.Activity;

import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.splash.ISplashAd;

public interface IAdPlugin {
    AdPlatform getAdPlatform();

    boolean isSupport(AdType adType);

    ISplashAd createSplashAd(Activity activity, String posId, String title, String desc, String scene);

    IRewardVideoAd createRewardVideoAd(Activity activity, String posId);

    INativeAd createNativeAd(Activity activity, String posId);

    IInterstitialAd createNativeInterstitialAd(Activity activity, String posId);
}
