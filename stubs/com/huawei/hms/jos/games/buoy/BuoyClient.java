// Stand-in for the HMS Core floating game button (no overlay is drawn; logs only).
package com.huawei.hms.jos.games.buoy;

import android.util.Log;

public class BuoyClient {

    private static final String TAG = BuoyClient.class.getName();

    public void showFloatWindow() {
        Log.d(TAG, "showFloatWindow");
    }

    public void hideFloatWindow() {
        Log.d(TAG, "hideFloatWindow");
    }
}
