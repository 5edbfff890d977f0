/*
 * Chooses which ad-platform plugins may serve a request and in what priority order, and holds the
 * gating rules around that choice. The public select methods apply the block flags and then
 * filterPlugins. filterPlugins keeps plugins that support the ad type and pass the show checks,
 * and when several remain it reorders them by a weighted random draw. The draw uses per-channel,
 * per-type ratios from adPlatConfigs, which cacheAdPlatConfigs fills. Other static state includes
 * the block flags, the native-ratio storage keys, and the interstitial cooldown timestamps written
 * by the record methods and read by isNotInInterstitialCd. Until init() runs, the flags are false,
 * the keys are null and there is no ratio table, so selection returns candidates unweighted.
 */
package com.zeus.ads.impl.aggregate;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.api.entity.AdPlatConfig;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.ads.impl.manager.event.EventManager;
import com.zeus.ads.impl.manager.network.HttpUtils;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.core.impl.KeyType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.log.api.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdPlatformSelector {
    static final String TAG = AdPlatformSelector.class.getName();

    /**
     * One plugin's inclusive slot [rangeStart, rangeEnd] on the 1..sum line of the weighted draw;
     * a weight of 0 yields rangeEnd = rangeStart - 1, an empty slot that no draw can hit.
     */
    private static class PluginWeight {
        IAdPlugin plugin;
        // 所属范围
        int rangeStart, rangeEnd;
    }

    /**
     * Ratio table keyed channel, then config type name ("splash", "banner", ...), then platform
     * value, giving a non-negative weight; cacheAdPlatConfigs replaces it wholesale, and it stays
     * null before that.
     */
    private static Map<String, Map<String, Map<String, Integer>>> adPlatConfigs;

    /**
     * Loaded from ZeusCache in init() and changed in memory by setBlockAd.
     */
    private static boolean blockNormalAd = false;
    private static boolean blockSplashAd = false;
    /**
     * Storage keys for the native ratios; they remain null if init() has not run or decryption
     * throws, which makes isUseNative return false.
     */
    private static String nativeBannerRatioKey, nativeInterstitialRatioKey;
    /**
     * Epoch millis of the last interstitial and video; 0 means never recorded, which disables that
     * cooldown check.
     */
    private static long interstitialCdTime, videoInterstitialCdTime;

    /**
     * blockNormalAd blocks every type here, splash included; otherwise the stricter
     * isShowAdAllowed gate is used, which also applies the pay and play-time tests.
     */
    public static List<IAdPlugin> selectPlugins(AdType adType, Map<AdPlatform, IAdPlugin> plugins) {
        if (blockNormalAd) {
            LogUtils.e(TAG, "[isBlockAd] setBlockAd(true)");
            return null;
        }
        return filterPlugins(false, adType, plugins);
    }

    /**
     * Only splash requests are blocked here, and only by blockSplashAd; the filter uses
     * isShowAdEnabled, which skips isNoAd.
     */
    public static List<IAdPlugin> selectPluginsChecked(AdType adType, Map<AdPlatform, IAdPlugin> plugins) {
        if (adType == AdType.SPLASH && blockSplashAd) {
            LogUtils.e(TAG, "[isBlockSplashAd] setBlockAd(true)");
            return null;
        }
        return filterPlugins(true, adType, plugins);
    }

    /**
     * Returns null when nothing qualifies, the unweighted candidates when weighting cannot be
     * applied, or a reordered list after the draw. The candidate order follows the iteration order
     * of the plugins map.
     */
    private static List<IAdPlugin> filterPlugins(boolean skipNoAdCheck, AdType adType, Map<AdPlatform, IAdPlugin> plugins) {
        if (plugins == null || plugins.size() <= 0) {
            return null;
        }
        List<IAdPlugin> adPlatPlugins = new ArrayList<>();
        for (Map.Entry<AdPlatform, IAdPlugin> entry : plugins.entrySet()) {
            AdPlatform adPlatform = entry.getKey();
            IAdPlugin plugin = entry.getValue();
            // FULLSCREEN_VIDEO and VIDEO requests also accept plugins that only support
            // INTERSTITIAL.
            if (plugin != null && (plugin.isSupport(adType) || (adType == AdType.FULLSCREEN_VIDEO) && plugin.isSupport(AdType.INTERSTITIAL) ||
                    (adType == AdType.VIDEO) && plugin.isSupport(AdType.INTERSTITIAL))) {
                // Each supporting platform is stored before the show checks; storage keeps a
                // single value, so the last supporting plugin in map order wins.
                saveAdPlatform(adPlatform);
                // A splash request passes on AdRestriction and PlatformFilter alone, even if the
                // show-ad gate fails. The show-ad gate does not depend on the plugin, so for other
                // types either every supporting plugin is kept or none.
                if ((adType == AdType.SPLASH && !AdRestriction.isRestricted() && PlatformFilter.isAllowed(adPlatform)) || (skipNoAdCheck ? isShowAdEnabled() : isShowAdAllowed())) {
                    adPlatPlugins.add(plugin);
                }
            }
        }
        if (adPlatPlugins.size() == 0) {
            LogUtils.w(TAG, "[the ad plat list is null] ");
            return null;
        }
        if (adPlatPlugins.size() == 1) {
            return adPlatPlugins;
        }
        // Each missing piece (table, channel name, channel entry, type entry) falls back to the
        // unweighted candidate list.
        if (adPlatConfigs == null || adPlatConfigs.size() == 0) {
            return adPlatPlugins;
        }
        String channel = ZeusSDK.getInstance().getChannelName();
        if (TextUtils.isEmpty(channel)) {
            return adPlatPlugins;
        }
        Map<String, Map<String, Integer>> adPlats = adPlatConfigs.get(channel);
        if (adPlats == null || adPlats.size() == 0) {
            return adPlatPlugins;
        }
        Map<String, Integer> plats = null;
        // Native variants share their base type's key, and FULLSCREEN_VIDEO reads
        // "interstitialVideo"; any other type leaves plats null.
        switch (adType) {
            case SPLASH:
            case NATIVE_SPLASH:
                plats = adPlats.get("splash");
                break;
            case BANNER:
            case NATIVE_BANNER:
                plats = adPlats.get("banner");
                break;
            case INTERSTITIAL:
            case NATIVE_INTERSTITIAL:
                plats = adPlats.get("interstitial");
                break;
            case VIDEO:
                plats = adPlats.get("video");
                break;
            case NATIVE:
                plats = adPlats.get("native");
                break;
            case FULLSCREEN_VIDEO:
                plats = adPlats.get("interstitialVideo");
                break;
        }
        if (plats == null) {
            return adPlatPlugins;
        }

        // Only platforms with a ratio entry take part. With no match all candidates return
        // unweighted, but a single match returns just that plugin and drops the unconfigured ones.
        List<IAdPlugin> availablePlugins = new ArrayList<>();
        for (IAdPlugin plugin : adPlatPlugins) {
            if (plats.containsKey(plugin.getAdPlatform().getValue())) {
                availablePlugins.add(plugin);
            }
        }
        if (availablePlugins.size() == 0) {
            return adPlatPlugins;
        }
        if (availablePlugins.size() == 1) {
            return availablePlugins;
        }
        // Ranges are consecutive and start at 1. Example: weights A=3, B=0, C=2 give A [1,3], B
        // [4,3] and C [4,5], with sum 5. Negative or missing weights are skipped, so those plugins
        // drop out of the result.
        int startRange = 1;
        List<PluginWeight> pluginWeights = new ArrayList<>(2);
        int sum = 0;
        for (IAdPlugin plugin : availablePlugins) {
            Integer weight = plats.get(plugin.getAdPlatform().getValue());
            if (weight == null || weight < 0) {
                continue;
            }
            PluginWeight pluginWeight = new PluginWeight();
            pluginWeight.plugin = plugin;
            sum += weight;
            pluginWeight.rangeStart = startRange;
            startRange += weight;
            pluginWeight.rangeEnd = startRange - 1;
            pluginWeights.add(pluginWeight);
        }
        // All weights zero means there is nothing to draw from, so the full candidate list is
        // returned.
        if (sum == 0) {
            return adPlatPlugins;
        }
        Random random = new Random();
        // num is uniform in 1..sum; in the example, num=5 falls in C's slot.
        int num = random.nextInt(sum) + 1;
        LogUtils.d(TAG, "[ad plat random] " + num);
        // The hit goes to the front and the rest keep their order behind it, so the result is a
        // priority list: num=2 gives [A, B, C] and num=5 gives [C, A, B]. A zero-weight plugin is
        // still listed but never first.
        List<IAdPlugin> newPlugins = new ArrayList<>(2);
        for (PluginWeight pluginWeight : pluginWeights) {
            LogUtils.d(TAG, "[ad plat] " + pluginWeight.plugin.getAdPlatform() + ",[" + pluginWeight.rangeStart + "," + pluginWeight.rangeEnd + "]");
            if (num >= pluginWeight.rangeStart && num <= pluginWeight.rangeEnd) {
                LogUtils.d(TAG, "[select's ad plat] " + pluginWeight.plugin.getAdPlatform());
                newPlugins.add(0, pluginWeight.plugin);
            } else {
                newPlugins.add(pluginWeight.plugin);
            }
        }
        return newPlugins;
    }

    /**
     * 记录广告平台
     * 选择广告平台时设置
     */
    public static void saveAdPlatform(AdPlatform adPlatform) {
        // Null is ignored; each call overwrites the single stored platform value.
        if (adPlatform != null) {
            ZeusStorageManager.getInstance().setAdPlatform(adPlatform.getValue());
        }
    }

    /**
     * Flags change in memory and a BlockAdEvent is posted; this method does not write them to
     * ZeusCache, which init() reads.
     */
    public static void setBlockAd(boolean blockNormalAd, boolean blockSplashAd) {
        LogUtils.d(TAG, "[setBlockAd] " + blockNormalAd + "," + blockSplashAd);
        AdPlatformSelector.blockNormalAd = blockNormalAd;
        AdPlatformSelector.blockSplashAd = blockSplashAd;
        EventManager.getInstance().post(new BlockAdEvent(blockNormalAd, blockSplashAd));
    }

    /**
     * ratio is a percentage: a draw of 1..100 at or below it picks native, so 30 gives a 30%
     * chance, 100 or more always picks native, and 0 or less never does. Types other than the two
     * native ones always return false.
     */
    public static boolean isUseNative(AdType adType) {
        int ratio = 0;
        if (adType == AdType.NATIVE_BANNER) {
            if (!TextUtils.isEmpty(nativeBannerRatioKey)) {
                ratio = ZeusStorageManager.getInstance().getInt(nativeBannerRatioKey);
            }
        } else if (adType == AdType.NATIVE_INTERSTITIAL) {
            if (!TextUtils.isEmpty(nativeInterstitialRatioKey)) {
                ratio = ZeusStorageManager.getInstance().getInt(nativeInterstitialRatioKey);
            }
        }
        boolean useNative = false;
        if (ratio > 0) {
            Random random = new Random();
            int num = random.nextInt(100) + 1;
            if (num <= ratio) {
                useNative = true;
            }
        }
        LogUtils.d(TAG, "[isUseNative] " + useNative);
        return useNative;
    }

    /**
     * Requires both a local switch (isAddAd or isAddHermesAd) and the stored remote boolean; an
     * empty key returns false, and the log reports only the remote side.
     */
    private static boolean isRemoteConfigEnabled(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        LogUtils.d(TAG, "[get remote config] " + key);
        boolean local = ZeusSDK.getInstance().isAddAd() || ZeusSDK.getInstance().isAddHermesAd();
        boolean remote = ZeusStorageManager.getInstance().getBoolean(key);
        if (!remote) {
            LogUtils.e(TAG, "[get remote config " + key + " result is false!!!] ");
        }
        return local && remote;
    }

    /**
     * Builds a fresh map and swaps it in with one assignment. An empty channel falls back to the
     * current channel name, and entries without a channel or types are skipped. Types with an
     * empty name or null plats are dropped, as are plats with an empty name or a negative ratio,
     * and duplicate channels or types let the later entry replace the earlier one. A type whose
     * plats are all dropped is still stored as an empty map, which makes filterPlugins fall back
     * to the unweighted list.
     */
    static void cacheAdPlatConfigs(List<AdPlatConfig> adPlatConfigs) {
        Map<String, Map<String, Map<String, Integer>>> cachedConfigs = new HashMap<>();
        for (AdPlatConfig adPlatConfig : adPlatConfigs) {
            String channel = adPlatConfig.getChannel();
            List<AdPlatConfig.AdType> adTypes = adPlatConfig.getTypes();
            if (TextUtils.isEmpty(channel)) {
                channel = ZeusSDK.getInstance().getChannelName();
            }
            if (TextUtils.isEmpty(channel) || adTypes == null) {
                continue;
            }
            Map<String, Map<String, Integer>> cachedTypes = new HashMap<>();
            for (AdPlatConfig.AdType adType : adTypes) {
                String type = adType.getAdtype();
                List<AdPlatConfig.AdType.AdPlat> plats = adType.getPlats();
                if (TextUtils.isEmpty(type) || plats == null) {
                    continue;
                }
                Map<String, Integer> cachedPlats = new HashMap<>(2);
                for (AdPlatConfig.AdType.AdPlat plat : plats) {
                    String adPlat = plat.getAdplat();
                    int ratio = plat.getRatio();
                    if (!TextUtils.isEmpty(adPlat) && ratio >= 0) {
                        cachedPlats.put(adPlat, ratio);
                    }
                }
                cachedTypes.put(type, cachedPlats);
            }
            cachedConfigs.put(channel, cachedTypes);
        }
        AdPlatformSelector.adPlatConfigs = cachedConfigs;
    }

    /**
     * Normal-path gate: false whenever isNoAd holds, otherwise the remote show_ad switch.
     */
    public static boolean isShowAdAllowed() {
        if (isNoAd()) {
            return false;
        }
        return isRemoteConfigEnabled("show_ad");
    }

    /**
     * False while inside either cooldown, measured in whole seconds. Example: cd_ins_ins = 30 and
     * the last interstitial 12.5 s ago gives period 12, which is below 30, so the result is false.
     * A config of 0 or no recorded time skips that check.
     */
    public static boolean isNotInInterstitialCd() {
        int configCd = ZeusStorageManager.getInstance().getInt("cd_ins_ins");
        if (configCd > 0 && interstitialCdTime > 0) {
            long currentTime = System.currentTimeMillis();
            long period = currentTime - interstitialCdTime;
            period = period / 1000;
            if (period < configCd) {
                LogUtils.e(TAG, "[is interstitial-interstitial ad cd time] " + configCd);
                return false;
            }
        }
        configCd = ZeusStorageManager.getInstance().getInt("cd_rv_ins");
        if (configCd > 0 && videoInterstitialCdTime > 0) {
            long currentTime = System.currentTimeMillis();
            long period = currentTime - videoInterstitialCdTime;
            period = period / 1000;
            if (period < configCd) {
                LogUtils.e(TAG, "[is video-interstitial ad cd time] " + configCd);
                return false;
            }
        }
        return true;
    }

    public static boolean isShowAdEnabled() {
        return isRemoteConfigEnabled("show_ad");
    }

    public static float getPayThreshold() {
        return ZeusStorageManager.getInstance().getFloat("show_ad_pay");
    }

    /**
     * Threshold in minutes of play; 0 or less disables the play-time rule in isNoAd.
     */
    public static int getPlayDurationThreshold() {
        return ZeusStorageManager.getInstance().getInt("show_ad_duration");
    }

    /**
     * Call before selection. Block flags come from the cache, the two ratio keys are decrypted (an
     * exception is swallowed and leaves the keys as they were), and then the cached ratio table is
     * restored.
     */
    public static void init() {
        blockNormalAd = ZeusCache.getInstance().getBoolean("ads_block_normal_ad");
        blockSplashAd = ZeusCache.getInstance().getBoolean("ads_block_splash_ad");
        LogUtils.d(TAG, "[isBlockAd] " + blockNormalAd + "," + blockSplashAd);

        try {
            nativeBannerRatioKey = ZeusSDK.getInstance().decryption("E4407FE159B40D558B96BDB0C7283EE0", KeyType.TYPE_C);
            nativeInterstitialRatioKey = ZeusSDK.getInstance().decryption("590DEFA19382DC62F2B8D08938CAAA66C54BEF600794DAE79FBA21203C94CA84", KeyType.TYPE_C);
            LogUtils.d(TAG, "[key] " + nativeBannerRatioKey);
            LogUtils.d(TAG, "[key] " + nativeInterstitialRatioKey);
        } catch (Exception e) {
        }

        loadCachedConfig();
    }

    public static boolean isVideoShowInterstitial() {
        return ZeusStorageManager.getInstance().getBoolean("no_video_show_interstitial");
    }

    public static boolean isBlockNormalAd() {
        return blockNormalAd;
    }

    /**
     * A pay amount at or above a positive threshold caches "ads_is_no_ad", which short-circuits
     * every later call. The play-time rule is not cached, so ads resume once enough time has been
     * played.
     */
    public static boolean isNoAd() {
        if (!ZeusCache.getInstance().getBoolean("ads_is_no_ad")) {
            float threshold = getPayThreshold();
            float pay = AdsManager.getInstance().getPayAmount();
            if (threshold > 0 && pay >= threshold) {
                ZeusCache.getInstance().saveBoolean("ads_is_no_ad", true);
                LogUtils.e(TAG, "[pay amount] >= " + threshold + ", no ad");
                return true;
            } else {
                int durationThreshold = getPlayDurationThreshold();
                // The duration is treated as milliseconds and truncated to whole minutes: with a
                // threshold of 10, 9 min 59 s gives 9, which is below 10, so no ads.
                int playMinutes = (int) (ZeusSDK.getInstance().getPlayDuration() / 1000 / 60);
                if (durationThreshold > 0 && playMinutes < durationThreshold) {
                    LogUtils.e(TAG, "[play duration] < " + durationThreshold + ", no ad");
                    return true;
                }
            }
        } else {
            LogUtils.e(TAG, "[this user already no ad] ");
            return true;
        }
        return false;
    }

    public static boolean isBlockSplashAd() {
        return blockSplashAd;
    }

    /**
     * Skipped when isNeedPackage() holds or there is no network. The appKey and channel are
     * URL-encoded into the query string, and the response goes to AdPlatConfigCallback.
     */
    public static void loadAdPlatConfig() {
        if (ZeusSDK.getInstance().isNeedPackage() || !NetworkUtils.isNetworkAvailable(AdsManager.getInstance().getContext())) {
            return;
        }
        LogUtils.d(TAG, "[load ad plat config] " + ZeusSDK.getInstance().getChannelName());
        String url = RequestProxy.getUrlByKey("load_ad_aggre");
        if (!TextUtils.isEmpty(url)) {
            try {
                url += "?appKey=" + URLEncoder.encode(ZeusSDK.getInstance().getAppKey(), "UTF-8") + "&channel=" + URLEncoder.encode(ZeusSDK.getInstance().getChannelName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpUtils.request(url, new AdPlatConfigCallback());
        } else {
            LogUtils.e(TAG, "[load ad plat config failed] url is null");
        }
    }

    /**
     * Saves every registered plugin's platform in map order; the last one is the value left in
     * storage.
     */
    public static void saveAllAdPlatforms() {
        Map<AdPlatform, IAdPlugin> adPlugins = AdPluginManager.getInstance().getPlugins();
        if (adPlugins == null || adPlugins.size() <= 0) {
            return;
        }
        for (Map.Entry<AdPlatform, IAdPlugin> entry : adPlugins.entrySet()) {
            saveAdPlatform(entry.getKey());
        }
    }

    /**
     * Sets the start time of the cd_ins_ins cooldown checked by isNotInInterstitialCd.
     */
    public static void recordInterstitialTime() {
        interstitialCdTime = System.currentTimeMillis();
    }

    /**
     * Sets the start time of the cd_rv_ins cooldown.
     */
    public static void recordVideoInterstitialTime() {
        videoInterstitialCdTime = System.currentTimeMillis();
    }

    /**
     * 加载缓存的配置数据
     */
    private static void loadCachedConfig() {
        // An empty cache, an empty parsed list or a JSON parse failure leaves adPlatConfigs
        // unchanged.
        String config = ZeusCache.getInstance().getString("ads_aggre_config");
        if (!TextUtils.isEmpty(config)) {
            try {
                List<AdPlatConfig> list = JSON.parseArray(config, AdPlatConfig.class);
                if (list != null && list.size() > 0) {
                    cacheAdPlatConfigs(list);
                    LogUtils.d(TAG, "[load ad plat config success from cache] " + list);
                }
            } catch (Exception e) {
                LogUtils.w(TAG, "[load ad plat config failed from cache,parse json exception] " + config);
            }
        }
    }
}
