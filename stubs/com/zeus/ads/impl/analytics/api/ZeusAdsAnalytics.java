// Stand-in for the host framework's ad analytics (the analytics service is not rebuilt): it logs each event as JSON.
package com.zeus.ads.impl.analytics.api;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.impl.analytics.api.entity.AdsEventInfo;
import com.zeus.log.api.LogUtils;

public class ZeusAdsAnalytics {
    private static final String TAG = ZeusAdsAnalytics.class.getName();

    public static void adEvent(AdsEventInfo adsEventInfo) {
        LogUtils.d(TAG, "[ad event] " + JSON.toJSONString(adsEventInfo));
    }
}
