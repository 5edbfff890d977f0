// Stand-in for the HMS ex-splash ad service: it only keeps the user-info flag (the ad service is not rebuilt).
package com.huawei.hms.ads.exsplash;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ExSplashService extends Service {
    private static final String TAG = ExSplashService.class.getName();
    private static volatile boolean sUserInfoEnabled;

    public static boolean isUserInfoEnabled() {
        return sUserInfoEnabled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IExSplashService.Stub() {
            @Override
            public void enableUserInfo(boolean enable) {
                Log.d(TAG, "enableUserInfo " + enable);
                sUserInfoEnabled = enable;
            }
        };
    }
}
