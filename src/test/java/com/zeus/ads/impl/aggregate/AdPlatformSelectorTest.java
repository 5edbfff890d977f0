/*
 * Robolectric tests of AdPlatformSelector: which registered plugins it returns for an ad type, and
 * in what order, given a cached or served weight table, block flags, the show-ad gate, no-ad rules
 * and interstitial cooldowns. setUp registers Huawei through the host and two other platform
 * plugins after it, opens the gate, and clears every block and table, so each test starts from
 * plain map order. select turns the selector's answer into a comma-joined list of platform values,
 * or null when the selector refuses.
 */
package com.zeus.ads.impl.aggregate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.impl.manager.AdsManager;
import com.zeus.ads.impl.manager.event.EventManager;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.backend.HostBackend;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.example.HostDriver;
import com.zeus.example.OtherPlatformPlugin;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Which registered plugins may serve an ad type, and in what order.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlatformSelectorTest {
    /**
     * Gives the served-config test a temporary file that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private Map<String, String> mSettings;
    private ZeusStorageManager mStorage;
    private ZeusCache mCache;

    @Before
    public void setUp() {
        mSettings = HostDriver.settings();
        mSettings.put("addAd", "true");
        new HostDriver(mSettings).initAds();
        // Registered after Huawei: huawei, gdt, toutiao is the map's order.
        AdPluginManager.getInstance().registerPlugin(new OtherPlatformPlugin(AdPlatform.GDT_AD, AdType.VIDEO, AdType.NATIVE,
                AdType.NATIVE_INTERSTITIAL));
        AdPluginManager.getInstance().registerPlugin(new OtherPlatformPlugin(AdPlatform.TT_AD, AdType.INTERSTITIAL,
                AdType.NATIVE_INTERSTITIAL));
        mStorage = ZeusStorageManager.getInstance();
        mCache = ZeusCache.getInstance();
        // Opens the show-ad gate, zeroes the paid amount, and drops all blocks and any table, so
        // no state from a previous test leaks into the selection.
        mStorage.saveBoolean("show_ad", true);
        AdsManager.getInstance().setPayAmount(0);
        AdPlatformSelector.setBlockAd(false, false);
        AdPlatformSelector.cacheAdPlatConfigs(Collections.emptyList());
    }

    /**
     * One huawei-channel config; each type is "adtype:plat=ratio,plat=ratio".
     */
    private static String config(String... types) {
        // Example: config("video:huawei=0,gdt=1") gives
        // [{"channel":"huawei","types":[{"adtype":"video","plats":[{"adplat":"huawei","ratio":0},{"adplat":"gdt","ratio":1}]}]}];
        // the ratio is appended unquoted, so it must be numeric text.
        StringBuilder json = new StringBuilder("[{\"channel\":\"huawei\",\"types\":[");
        for (int i = 0; i < types.length; i++) {
            String[] type = types[i].split(":");
            json.append(i > 0 ? "," : "").append("{\"adtype\":\"").append(type[0]).append("\",\"plats\":[");
            String[] plats = type[1].split(",");
            for (int j = 0; j < plats.length; j++) {
                String[] plat = plats[j].split("=");
                json.append(j > 0 ? "," : "").append("{\"adplat\":\"").append(plat[0]).append("\",\"ratio\":")
                        .append(plat[1]).append('}');
            }
            json.append("]}");
        }
        return json.append("]}]").toString();
    }

    private void useCachedConfig(String json) {
        // The table is read at init, so the cache write takes effect only once init runs.
        mCache.saveString("ads_aggre_config", json);
        AdPlatformSelector.init();
    }

    private static String select(AdType type, boolean checked) {
        Map<AdPlatform, IAdPlugin> plugins = AdPluginManager.getInstance().getPlugins();
        // checked picks selectPluginsChecked, which these tests show ignores the normal block and
        // the no-ad rule but still obeys the show-ad gate and the splash block.
        List<IAdPlugin> selected = checked ? AdPlatformSelector.selectPluginsChecked(type, plugins)
                : AdPlatformSelector.selectPlugins(type, plugins);
        if (selected == null) {
            return null;
        }
        StringBuilder order = new StringBuilder();
        for (IAdPlugin plugin : selected) {
            order.append(order.length() > 0 ? "," : "").append(plugin.getAdPlatform().getValue());
        }
        return order.toString();
    }

    private static String select(AdType type) {
        return select(type, false);
    }

    @Test
    public void initReadsCachedConfigAndBlockFlags() {
        // With no table, the result is every registered plugin in registration order, including
        // toutiao even though it declares no video.
        assertEquals("huawei,gdt,toutiao", select(AdType.VIDEO));
        mCache.saveBoolean("ads_block_splash_ad", true);
        useCachedConfig(config("video:huawei=0,gdt=1"));
        // Huawei's ratio of 0 keeps it in the list but puts it behind gdt, and toutiao, which is
        // absent from the table row, is dropped.
        assertEquals("gdt,huawei", select(AdType.VIDEO));
        assertTrue(AdPlatformSelector.isBlockSplashAd());
        assertFalse(AdPlatformSelector.isBlockNormalAd());
        // The splash block flag read from the cache stops even the checked selection.
        assertNull(select(AdType.SPLASH, true));
        // The ratio keys stay undecoded, so native is never preferred.
        assertFalse(AdPlatformSelector.isUseNative(AdType.NATIVE_BANNER));
        assertFalse(AdPlatformSelector.isUseNative(AdType.NATIVE_INTERSTITIAL));

        mCache.saveBoolean("ads_block_normal_ad", true);
        // Malformed cached JSON does not clear the table in use, as the later gdt,huawei shows;
        // only the block flag read at this init changes.
        useCachedConfig("{not json");
        assertTrue(AdPlatformSelector.isBlockNormalAd());
        assertNull(select(AdType.VIDEO));
        AdPlatformSelector.setBlockAd(false, false);
        // Lifting the block brings back the earlier table.
        assertEquals("gdt,huawei", select(AdType.VIDEO));
    }

    @Test
    public void loadAdPlatConfigTakesAndSavesTheServedTable() throws Exception {
        File served = mFolder.newFile("ad_aggre_config.json");
        String json = config("video:huawei=0,gdt=1");
        Files.write(served.toPath(), json.getBytes("UTF-8"));
        HostBackend backend = new HostBackend(served);
        String server = backend.start();
        try {
            // Points the host's aggregate-config URL at the local server before HostDriver reads
            // its settings.
            mSettings.put("load_ad_aggre", server + "/ads/aggre");
            HostDriver host = new HostDriver(mSettings);
            host.startGame();
            // The request runs asynchronously; the cache key is written once the answer arrives,
            // and the table applies without another init.
            AdPlatformSelector.loadAdPlatConfig();
            assertTrue(host.pumpUntil(() -> mCache.getString("ads_aggre_config") != null, 10000));
            assertEquals(json, mCache.getString("ads_aggre_config"));
            assertEquals("gdt,huawei", select(AdType.VIDEO));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void configCallbackKeepsTableOnEmptyOrMalformedAnswer() {
        String json = config("video:huawei=0,gdt=1");
        AdPlatConfigCallback callback = new AdPlatConfigCallback();
        // A valid answer applies the table and, as the last assert shows, also stores it in the
        // cache.
        callback.onSuccess(json);
        assertEquals("gdt,huawei", select(AdType.VIDEO));
        // Empty, empty-array and truncated answers, and a failure, all leave both the applied
        // table and the cached copy as they were.
        for (String answer : new String[]{"", "[]", "{\"channel\":\"huawei\"", "[{\"channel\":\"huawei\",\"types\":"}) {
            callback.onSuccess(answer);
        }
        callback.onFailed(500, "server error");
        assertEquals("gdt,huawei", select(AdType.VIDEO));
        assertEquals(json, mCache.getString("ads_aggre_config"));
    }

    @Test
    public void weightedSelectionPutsTheHitFirst() {
        // Video weights are 3, 0 and 2. In the interstitial row, gdt at -1 never appears, while
        // gdt at 0 in the video row still does. The native row holds only toutiao, which declares
        // no native.
        useCachedConfig(config("video:huawei=3,gdt=0,toutiao=2", "interstitial:huawei=1,gdt=-1,toutiao=1",
                "native:toutiao=1"));
        int huaweiFirst = 0;
        List<String> interstitialOrders = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            // Video also takes toutiao, which only supports interstitial.
            String order = select(AdType.VIDEO);
            // The drawn platform goes first and the rest follow in map order; gdt, with weight 0,
            // is never drawn.
            assertTrue(order, order.equals("huawei,gdt,toutiao") || order.equals("toutiao,huawei,gdt"));
            huaweiFirst += order.startsWith("huawei") ? 1 : 0;
            String interstitial = select(AdType.NATIVE_INTERSTITIAL);
            assertTrue(interstitial, interstitial.equals("huawei,toutiao") || interstitial.equals("toutiao,huawei"));
            if (!interstitialOrders.contains(interstitial)) {
                interstitialOrders.add(interstitial);
            }
        }
        // Weights 3 and 2: huawei is drawn about 600 times in 1000.
        assertTrue(String.valueOf(huaweiFirst), huaweiFirst > 500 && huaweiFirst < 700);
        // Both interstitial orders turn up over 1000 draws at equal weights.
        assertEquals(2, interstitialOrders.size());
        // No candidate in the table: all candidates, in the map's order.
        assertEquals("huawei,gdt", select(AdType.NATIVE));

        // All-zero weights fall back to map order with toutiao included, while a row with a single
        // entry yields only that platform.
        useCachedConfig(config("video:huawei=0,gdt=0", "native:gdt=1"));
        assertEquals("huawei,gdt,toutiao", select(AdType.VIDEO));
        assertEquals("gdt", select(AdType.NATIVE));
    }

    @Test
    public void blockFlagsStopSelectionAndArePosted() {
        List<Object> events = new ArrayList<>();
        EventManager.Subscriber subscriber = events::add;
        EventManager.getInstance().register(subscriber);
        try {
            AdPlatformSelector.setBlockAd(true, false);
            // A normal block stops the unchecked selection of every type, splash included.
            assertNull(select(AdType.VIDEO));
            assertNull(select(AdType.SPLASH));
            assertEquals("huawei,gdt,toutiao", select(AdType.VIDEO, true));
            // The checked selection ignores the normal block, and splash has Huawei as its only
            // provider.
            assertEquals("huawei", select(AdType.SPLASH, true));

            AdPlatformSelector.setBlockAd(false, true);
            // The splash block stops only the checked splash selection, while the unchecked one
            // still passes.
            assertNull(select(AdType.SPLASH, true));
            assertEquals("huawei", select(AdType.SPLASH));
            assertEquals("huawei,gdt,toutiao", select(AdType.VIDEO, true));
        } finally {
            EventManager.getInstance().unregister(subscriber);
        }
        // One BlockAdEvent is posted per setBlockAd call, carrying that call's two flags.
        assertEquals(2, events.size());
        BlockAdEvent first = (BlockAdEvent) events.get(0);
        BlockAdEvent second = (BlockAdEvent) events.get(1);
        assertTrue(first.isBlockNormalAd() && !first.isBlockSplashAd());
        assertTrue(!second.isBlockNormalAd() && second.isBlockSplashAd());
    }

    @Test
    public void showAdGateAndSplashRule() {
        mStorage.saveBoolean("show_ad", false);
        // With show_ad false, both variants refuse video.
        assertNull(select(AdType.VIDEO));
        assertNull(select(AdType.VIDEO, true));
        // Splash passes on its own rule while the gate is closed, unless its platform is blocked.
        assertEquals("huawei", select(AdType.SPLASH));
        // A per-platform cache flag, ads_block_huawei, stops the splash that the closed gate let
        // through; it is cleared again so the checks that follow are unaffected.
        mCache.saveBoolean("ads_block_huawei", true);
        assertNull(select(AdType.SPLASH));
        mCache.saveBoolean("ads_block_huawei", false);

        // The gate needs the local ad flag too.
        mStorage.saveBoolean("show_ad", true);
        mSettings.remove("addAd");
        // Constructing a HostDriver is enough to apply the changed settings; without addAd, even
        // the checked selection returns null.
        new HostDriver(mSettings);
        assertNull(select(AdType.VIDEO, true));
        mSettings.put("addAd", "true");
        new HostDriver(mSettings);
        assertEquals("huawei,gdt,toutiao", select(AdType.VIDEO));

        // A no-ad user: only the checked selection, which skips isNoAd, still serves.
        mStorage.saveFloat("show_ad_pay", 6f);
        // A pay threshold of 6 is met by a paid amount of 6, so the unchecked selection refuses
        // video and splash while the checked one still serves.
        AdsManager.getInstance().setPayAmount(6f);
        assertNull(select(AdType.VIDEO));
        assertNull(select(AdType.SPLASH));
        assertEquals("huawei,gdt,toutiao", select(AdType.VIDEO, true));
    }

    @Test
    public void isNoAdByPayAndPlayDuration() {
        assertFalse(AdPlatformSelector.isNoAd());
        // A duration of 3 means 3 minutes of looper time: the no-ad state still holds at 179999 ms
        // and ends at 180000 ms.
        mStorage.saveInt("show_ad_duration", 3);
        assertTrue(AdPlatformSelector.isNoAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * 60 * 1000 - 1));
        assertTrue(AdPlatformSelector.isNoAd());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(AdPlatformSelector.isNoAd());
        // The duration rule does not set the cached ads_is_no_ad flag.
        assertFalse(mCache.getBoolean("ads_is_no_ad"));

        mStorage.saveFloat("show_ad_pay", 6f);
        AdsManager.getInstance().setPayAmount(5.99f);
        // 5.99 is below the threshold of 6, so ads stay on; 6 itself is enough and also sets
        // ads_is_no_ad in the cache.
        assertFalse(AdPlatformSelector.isNoAd());
        AdsManager.getInstance().setPayAmount(6f);
        assertTrue(AdPlatformSelector.isNoAd());
        assertTrue(mCache.getBoolean("ads_is_no_ad"));
        AdsManager.getInstance().setPayAmount(0f);
        // Once set, the no-ad state holds even after the paid amount drops back to 0.
        assertTrue(AdPlatformSelector.isNoAd());
    }

    @Test
    public void interstitialCooldowns() throws Exception {
        // cd_ins_ins is counted in seconds and read at check time, so lowering it to 1 shortens a
        // cooldown that has already started.
        mStorage.saveInt("cd_ins_ins", 30);
        assertTrue(AdPlatformSelector.isNotInInterstitialCd());
        AdPlatformSelector.recordInterstitialTime();
        assertFalse(AdPlatformSelector.isNotInInterstitialCd());
        mStorage.saveInt("cd_ins_ins", 1);
        // Thread.sleep advances the wall clock, not Robolectric's paused looper clock.
        Thread.sleep(1100);
        assertTrue(AdPlatformSelector.isNotInInterstitialCd());

        mStorage.saveInt("cd_rv_ins", 30);
        AdPlatformSelector.recordVideoInterstitialTime();
        assertFalse(AdPlatformSelector.isNotInInterstitialCd());
        // A cd_rv_ins of 0 ends the video-to-interstitial cooldown at once.
        mStorage.saveInt("cd_rv_ins", 0);
        assertTrue(AdPlatformSelector.isNotInInterstitialCd());
    }

    @Test
    public void saveAllAdPlatformsRecordsEveryRegisteredPlatform() {
        assertNull(mStorage.getAdPlatform());
        AdPlatformSelector.saveAllAdPlatforms();
        // The registered platforms' values are stored joined by commas, in map order.
        assertEquals("huawei,gdt,toutiao", mStorage.getAdPlatform());
    }
}
