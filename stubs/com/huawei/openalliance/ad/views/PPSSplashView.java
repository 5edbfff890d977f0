// Stand-in for the ads kit's splash ad view (the ad service is not rebuilt).
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

/**
 * Unlike the ads kit's view, which requests an ad, loadAd here always reports loaded and shown
 * after the set delay, then dismissed three seconds later, and never reports a load failure.
 */
public class PPSSplashView extends RelativeLayout {
    private static final String TAG = PPSSplashView.class.getName();
    private static final long DISMISS_DELAY_MS = 3000L;
    private static long sLoadDelayMs;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdSlotParam mAdSlotParam;
    private AdListener mAdListener;
    private AdActionListener mAdActionListener;

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdActionListener != null) {
                    mAdActionListener.onAdClick();
                }
            }
        });
    }

    /** How long loadAd takes to answer (0, the next main-looper turn, by default). */
    public static void setStandInLoadDelay(long millis) {
        sLoadDelayMs = millis;
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        mAdSlotParam = adSlotParam;
    }

    public void setLogo(View logo) {
        // Only logs the logo, which the ads kit shows on the splash.
        Log.d(TAG, "setLogo " + logo);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setAdActionListener(AdActionListener listener) {
        mAdActionListener = listener;
    }

    /** Reports loaded and shown after the load delay, then dismissed DISMISS_DELAY_MS later. */
    public void loadAd() {
        Log.d(TAG, "loadAd " + (mAdSlotParam == null ? null : mAdSlotParam.getAdIds()));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
                if (mAdActionListener != null) {
                    mAdActionListener.onAdShowed();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdListener != null) {
                            mAdListener.onAdDismissed();
                        }
                    }
                }, DISMISS_DELAY_MS);
            }
        }, sLoadDelayMs);
    }

    public void destroyView() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
