// Stand-in for the HMS Core app update client (there is no app store; always "no newer version").
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    private static final String TAG = AppUpdateClient.class.getName();

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onUpdateInfo(new Intent());
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean compulsory) {
        Log.d(TAG, "showUpdateDialog compulsory=" + compulsory);
    }
}
