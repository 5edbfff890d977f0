// Stand-in for the ads kit's app download button (the ad service is not rebuilt).
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

public class AppDownloadButton extends Button {
    private static final String TAG = AppDownloadButton.class.getName();

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Download");
    }

    public void refreshStatus() {
        Log.d(TAG, "refreshStatus");
    }
}
