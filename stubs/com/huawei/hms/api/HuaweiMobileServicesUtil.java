// Stand-in for the HMS Core services utility (there is no HMS Core to set up; logs only).
package com.huawei.hms.api;

import android.app.Application;
import android.util.Log;

public final class HuaweiMobileServicesUtil {

    private static final String TAG = HuaweiMobileServicesUtil.class.getName();

    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application application) {
        Log.d(TAG, "setApplication " + application);
    }
}
