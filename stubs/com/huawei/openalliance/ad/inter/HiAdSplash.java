// Stand-in for the ads kit's splash settings (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

public class HiAdSplash {
    private static final String TAG = HiAdSplash.class.getName();
    private static HiAdSplash sInstance;

    public static synchronized HiAdSplash getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAdSplash();
        }
        return sInstance;
    }

    public void setSloganDefTime(int millis) {
        Log.d(TAG, "setSloganDefTime " + millis);
    }

    public boolean isAvailable(AdSlotParam param) {
        return true;
    }
}
