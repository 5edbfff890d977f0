// Stand-in for the ads kit's splash ad listener (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter.listeners;

public interface AdListener {
    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdDismissed();
}
