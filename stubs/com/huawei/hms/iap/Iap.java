// Stand-in for the HMS Core IAP entry point (billing is not rebuilt; answers unpaid).
package com.huawei.hms.iap;

import android.content.Context;

public final class Iap {

    private Iap() {
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }
}
