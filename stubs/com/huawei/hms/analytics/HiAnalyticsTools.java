// Stand-in for the HMS Core analytics tools (logs only).
package com.huawei.hms.analytics;

import android.util.Log;

public final class HiAnalyticsTools {

    private static final String TAG = HiAnalyticsTools.class.getName();

    private HiAnalyticsTools() {
    }

    public static void enableLog() {
        Log.d(TAG, "enableLog");
    }
}
