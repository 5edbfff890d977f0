// Stand-in for the HMS Core analytics entry point (the analytics service is not rebuilt; logs only).
package com.huawei.hms.analytics;

import android.content.Context;
import android.util.Log;

public final class HiAnalytics {

    private static final String TAG = HiAnalytics.class.getName();
    private static final HiAnalytics INSTANCE = new HiAnalytics();

    private HiAnalytics() {
    }

    public static HiAnalytics getInstance(Context context) {
        Log.d(TAG, "getInstance");
        return INSTANCE;
    }
}
