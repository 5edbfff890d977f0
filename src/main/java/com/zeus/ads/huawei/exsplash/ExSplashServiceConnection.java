/*
 * Only the last flag requested before connecting survives, since each parked call overwrites
 * mPendingUserInfo.
 */
package com.zeus.ads.huawei.exsplash;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hms.ads.exsplash.IExSplashService;
import com.zeus.log.api.LogUtils;

/**
 * Connection to the HMS ex-splash service. A user-info flag set before the service connects is
 * kept and passed on once it does.
 */
public class ExSplashServiceConnection implements ServiceConnection {
    private static final String TAG = ExSplashServiceConnection.class.getName();

    private IExSplashService mService;
    /**
     * A Boolean rather than a boolean, so that null means nothing is pending; calls of true and
     * then false before connecting leave false.
     */
    private Boolean mPendingUserInfo;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.d(TAG, "[ex splash service connected] " + name);
        mService = IExSplashService.Stub.asInterface(service);
        if (mPendingUserInfo != null) {
            boolean enable = mPendingUserInfo;
            // Cleared before forwarding, so a later reconnect does not replay the same flag.
            mPendingUserInfo = null;
            enableUserInfo(enable);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.d(TAG, "[ex splash service disconnected] " + name);
        // After a disconnect, new flags are parked again until the next connect.
        mService = null;
    }

    public void enableUserInfo(boolean enable) {
        if (mService == null) {
            mPendingUserInfo = enable;
            return;
        }
        try {
            mService.enableUserInfo(enable);
        } catch (RemoteException e) {
            // The flag is dropped rather than parked when the remote call fails.
            LogUtils.e(TAG, "[enableUserInfo failed] " + e.getMessage());
        }
    }
}
