// Stand-in for the ads kit's global settings (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public class HiAd {
    private static final String TAG = HiAd.class.getName();
    private static HiAd sInstance;

    public static synchronized HiAd getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HiAd();
        }
        return sInstance;
    }

    public void enableUserInfo(boolean enable) {
        Log.d(TAG, "enableUserInfo " + enable);
    }
}
