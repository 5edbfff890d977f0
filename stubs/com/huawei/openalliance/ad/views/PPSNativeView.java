// Stand-in for the ads kit's native ad view (the ad service is not rebuilt).
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.util.List;

public class PPSNativeView extends RelativeLayout {
    private static final String TAG = PPSNativeView.class.getName();

    public interface OnNativeAdClickListener {
        void onClick(View view);
    }

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void register(INativeAd ad) {
        Log.d(TAG, "register " + ad.getTitle());
    }

    public void register(INativeAd ad, List<View> clickableViews, NativeVideoView videoView) {
        Log.d(TAG, "register " + ad.getTitle() + " with video view " + videoView);
    }

    /** The stand-in has no download ads. */
    public boolean register(AppDownloadButton button) {
        return false;
    }

    public void setOnNativeAdClickListener(final OnNativeAdClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }
}
