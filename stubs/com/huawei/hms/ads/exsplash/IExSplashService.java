// Stand-in for the binder interface of the HMS ex-splash ad service (the ad service is not rebuilt).
package com.huawei.hms.ads.exsplash;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IExSplashService extends IInterface {
    /** Action and package of the Intent that binds the service. */
    String ACTION = "com.huawei.hms.ads.exsplash.BIND";
    String SERVICE_PACKAGE = "com.huawei.hwid";
    String DESCRIPTOR = "com.huawei.hms.ads.exsplash.IExSplashService";

    void enableUserInfo(boolean enable) throws RemoteException;

    abstract class Stub extends Binder implements IExSplashService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        // In-process only: a binder from another process has no local interface and gives null, as no proxy is written.
        public static IExSplashService asInterface(IBinder binder) {
            return binder == null ? null : (IExSplashService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
