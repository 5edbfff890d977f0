package com.zeus.ads.huawei;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.ads.exsplash.IExSplashService;
import com.zeus.ads.huawei.exsplash.ExSplashServiceConnection;
import com.zeus.log.api.LogUtils;

/**
 * Application hook of the ads plugin that the host calls at start. It binds the HMS ex-splash
 * service, whose connection HuaweiSplashAd uses to turn on user info.
 */
public class HuaweiAdProxyApplication {
    private static final String TAG = HuaweiAdProxyApplication.class.getName();

    private static ExSplashServiceConnection sExSplashServiceConnection;

    public void onCreate(Application application) {
        ExSplashServiceConnection connection = new ExSplashServiceConnection();
        Intent intent = new Intent(IExSplashService.ACTION);
        intent.setPackage(IExSplashService.SERVICE_PACKAGE);
        if (application.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            sExSplashServiceConnection = connection;
        } else {
            LogUtils.w(TAG, "[bind ex splash service failed] ");
        }
    }

    /**
     * Null until onCreate has bound the service.
     */
    public static ExSplashServiceConnection getExSplashServiceConnection() {
        return sExSplashServiceConnection;
    }
}
