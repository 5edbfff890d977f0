// Stand-in for the ads kit's native ad loader (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.StandInNativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader {
    private static final String TAG = NativeAdLoader.class.getName();
    private static String sCreativeUrl;
    private static int sCreativeType = 103;
    private final String[] mAdIds;
    private NativeAdListener mListener;

    public NativeAdLoader(Context context, String[] adIds) {
        mAdIds = adIds;
    }

    /** The image URL of the loaded ads' creatives (null until set, e.g. to a local server). */
    public static void setStandInCreativeUrl(String url) {
        sCreativeUrl = url;
    }

    /** The creative type of the loaded ads (103, big image, by default). */
    public static void setStandInCreativeType(int creativeType) {
        sCreativeType = creativeType;
    }

    public void enableDirectReturnVideoAd(boolean enable) {
        Log.d(TAG, "enableDirectReturnVideoAd " + enable);
    }

    public void setListener(NativeAdListener listener) {
        mListener = listener;
    }

    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<INativeAd>> ads = new HashMap<>();
        for (String adId : mAdIds) {
            ImageInfo image = new ImageInfo(sCreativeUrl);
            INativeAd ad = new StandInNativeAd(sCreativeType, "Stand-in ad " + adId, "Ad", Arrays.asList(image, image, image));
            ads.put(adId, Collections.singletonList(ad));
        }
        Log.d(TAG, "loadAds " + ads.keySet());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdsLoaded(ads);
                }
            }
        });
    }
}
