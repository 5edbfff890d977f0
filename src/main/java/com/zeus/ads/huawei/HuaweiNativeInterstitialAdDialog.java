package com.zeus.ads.huawei;

import android.app.Activity;
import android.app.Dialog;

/**
 * Full-screen translucent dialog that holds the native interstitial view. It is not cancelable, so
 * the ad's close button is the way out and the close is always reported.
 */
public class HuaweiNativeInterstitialAdDialog extends Dialog {

    public HuaweiNativeInterstitialAdDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        setCancelable(false);
    }
}
