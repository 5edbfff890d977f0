// Stand-in for the host framework's pay analytics (the analytics service is not rebuilt): it logs each event as JSON.
package com.zeus.pay.impl.ifc;

import com.alibaba.fastjson.JSON;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.log.api.LogUtils;

public class ChannelPayAnalytics {
    private static final String TAG = ChannelPayAnalytics.class.getName();

    public static void analytics(PayEvent payEvent) {
        LogUtils.d(TAG, "[pay event] " + JSON.toJSONString(payEvent));
    }
}
