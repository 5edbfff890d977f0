// Stand-in for the host framework's ads manager (the host program is not rebuilt).
package com.zeus.ads.impl.manager;

import android.content.Context;

import com.zeus.core.impl.ZeusSDK;

public class AdsManager {
    private static final AdsManager sInstance = new AdsManager();
    // The player's total paid amount in yuan, which the host's pay part keeps.
    private float mPayAmount;

    public static AdsManager getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return ZeusSDK.getInstance().getContext();
    }

    public float getPayAmount() {
        return mPayAmount;
    }

    public void setPayAmount(float payAmount) {
        mPayAmount = payAmount;
    }
}
