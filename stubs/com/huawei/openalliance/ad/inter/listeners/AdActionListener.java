// Stand-in for the ads kit's splash ad action listener (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter.listeners;

public interface AdActionListener {
    void onAdShowed();

    void onAdClick();
}
