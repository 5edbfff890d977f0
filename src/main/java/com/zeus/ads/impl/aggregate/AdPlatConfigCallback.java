package com.zeus.ads.impl.aggregate;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.impl.api.entity.AdPlatConfig;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.log.api.LogUtils;

import java.util.List;

/**
 * Takes the answer of load_ad_aggre, the JSON array of per-channel weights. A non-empty answer
 * replaces the selector's table and is saved for the next start; anything else leaves both as
 * they were.
 */
class AdPlatConfigCallback implements RequestCallback {

    @Override
    public void onSuccess(String msg) {
        try {
            List<AdPlatConfig> list = JSON.parseArray(msg, AdPlatConfig.class);
            if (list != null && list.size() > 0) {
                AdPlatformSelector.cacheAdPlatConfigs(list);
                ZeusCache.getInstance().saveString("ads_aggre_config", msg);
                LogUtils.d(AdPlatformSelector.TAG, "[load ad plat config success from server] " + list);
            }
        } catch (Exception e) {
            LogUtils.w(AdPlatformSelector.TAG, "[load ad plat config failed,parse json exception] " + msg);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.e(AdPlatformSelector.TAG, "[load ad plat config failed] code=" + code + ",msg=" + msg);
    }
}
