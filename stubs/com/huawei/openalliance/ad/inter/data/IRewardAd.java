// Stand-in for the ads kit's reward ad (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    boolean isValid();

    boolean isExpired();

    boolean hasShown();

    void setMute(boolean mute);

    void show(Activity activity, IRewardAdStatusListener listener);
}
