// Stand-in for the HMS Core app services client (nothing to set up; logs only).
package com.huawei.hms.jos;

import android.util.Log;

public class JosAppsClient {

    private static final String TAG = JosAppsClient.class.getName();

    public void init() {
        Log.d(TAG, "init");
    }
}
