/*
 * Robolectric tests that drive the Huawei ad plugin through the host's plugin manager for splash,
 * reward video, native and native interstitial ads. setUp starts a host, registers plugins and
 * opens a game activity. Each test then creates ads from the plugin, records listener calls with
 * Calls proxies, and advances the main looper with pump, pumpFor or pumpUntil so delayed work can
 * run. Layout views are looked up by resource name at run time, and static loader settings that a
 * test changes are put back in finally blocks so later tests see the defaults.
 */
package com.zeus.ads.huawei;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.exsplash.ExSplashService;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.zeus.ads.api.interstitial.IInterstitialAd;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.AdType;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.plugin.OnAdLoadListener;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.splash.ISplashAd;
import com.zeus.ads.api.splash.ISplashAdListener;
import com.zeus.ads.huawei.utils.ImageLoaderUtils;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.backend.HostBackend;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.example.Calls;
import com.zeus.example.GameActivity;
import com.zeus.example.HostDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The four ad formats, created through the registered plugin as the host does.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiAdsTest {
    /**
     * Suffix of every not-ready error; the expected messages put "huawei <format> ad is " in front
     * of it.
     */
    private static final String NOT_READY = "not ready,please load first.";
    private HostDriver mHost;
    private GameActivity mGame;
    private IAdPlugin mPlugin;

    /**
     * initAds runs before the lookup so that the HUAWEI_AD plugin is registered when get is
     * called; the activity from startGame is the context that every ad is created with.
     */
    @Before
    public void setUp() {
        mHost = new HostDriver(HostDriver.settings());
        mHost.initAds();
        mGame = mHost.startGame();
        mPlugin = AdPluginManager.getInstance().getPlugins().get(AdPlatform.HUAWEI_AD);
    }

    /**
     * Looks up a view id by its resource name in the game's package. An unknown name gives 0, and
     * findViewById(0) finds nothing, so a renamed layout id shows up as a null view.
     */
    private int id(String name) {
        return mGame.getResources().getIdentifier(name, "id", mGame.getPackageName());
    }

    /**
     * Casts the view to TextView, so an id that points at another kind of view throws
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Records the calls of a host that destroys the ad from its onAdClose. */
    private static Calls destroyOnClose(final Runnable destroy) {
        // A Calls proxy with no delegate whose invoke records the call first and then runs
        // destroy, for onAdClose only. The close is therefore already in the list when destroy
        // runs, and any callback recorded after it was reported by an ad that had already been
        // destroyed.
        return new Calls(null) {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                Object result = super.invoke(proxy, method, args);
                if (method.getName().equals("onAdClose")) {
                    destroy.run();
                }
                return result;
            }
        };
    }

    @Test
    public void pluginServesFourFormatsOnHuaweiAd() {
        // The expected list follows AdType.values() order, so it fails if the plugin supports any
        // other type or if the enum is reordered.
        assertEquals(AdPlatform.HUAWEI_AD, mPlugin.getAdPlatform());
        List<AdType> supported = new ArrayList<>();
        for (AdType type : AdType.values()) {
            if (mPlugin.isSupport(type)) {
                supported.add(type);
            }
        }
        assertEquals(asList(AdType.SPLASH, AdType.NATIVE_INTERSTITIAL, AdType.VIDEO, AdType.NATIVE), supported);
        // Each factory must hand back the Huawei class for its format.
        assertTrue(mPlugin.createSplashAd(mGame, "s", "t", "d", "launch") instanceof HuaweiSplashAd);
        assertTrue(mPlugin.createRewardVideoAd(mGame, "v") instanceof HuaweiRewardVideoAd);
        assertTrue(mPlugin.createNativeAd(mGame, "n") instanceof HuaweiNativeAd);
        assertTrue(mPlugin.createNativeInterstitialAd(mGame, "i") instanceof HuaweiNativeInterstitialAd);
    }

    @Test
    public void rewardVideoPlaysRewardsAndReloads() {
        IRewardVideoAd video = mPlugin.createRewardVideoAd(mGame, "video-slot");
        Calls calls = new Calls(null);
        video.setAdListener(calls.as(IRewardVideoAdListener.class));
        Calls load = new Calls(null);
        video.load(load.as(OnAdLoadListener.class));
        mHost.pump();
        assertEquals(asList("onAdLoaded"), load.names());
        assertTrue(video.isReady());

        // Readiness drops as soon as show is called, before any callback runs.
        video.show(mGame, "level-end");
        assertFalse(video.isReady());
        // After 1500 ms of looper time the video has been shown, has finished and has closed, and
        // each call carries the platform and the scene.
        mHost.pumpFor(1500);
        assertEquals(asList("onAdShow(\"HUAWEI_AD\", \"level-end\")", "onVideoPlayFinish()",
                "onAdClose(\"HUAWEI_AD\", \"level-end\")"), calls.list());
        // At 1900 ms the reward is still pending and the next 100 ms brings it, so it lands after
        // the close, between 1900 and 2000 ms after show.
        mHost.pumpFor(400);
        assertEquals(3, calls.names().size());
        mHost.pumpFor(100);
        assertEquals(asList("onAdShow", "onVideoPlayFinish", "onAdClose", "onAdReward"), calls.names());
        // The close started a new load, whose ad is ready now.
        assertTrue(video.isReady());
    }

    @Test
    public void splashShowsBrandingAndReportsUntilDismissed() {
        // Turns user info off on the current binding, so a later true can only come from the new
        // one.
        HuaweiAdProxyApplication.getExSplashServiceConnection().enableUserInfo(false);
        assertFalse(ExSplashService.isUserInfoEnabled());
        Drawable icon = new ColorDrawable(Color.BLUE);
        // The same icon object is expected back in the splash logo view.
        shadowOf(mGame.getPackageManager()).setApplicationIcon(mGame.getPackageName(), icon);

        // A splash made at start, before the new binding connects: the flag waits for it.
        mHost.initAds();
        ISplashAd splash = mPlugin.createSplashAd(mGame, "splash-slot", "Title12345", "Description-0123", "ctor");
        // Stays off until pump lets the new service connection complete and apply the setting.
        assertFalse(ExSplashService.isUserInfoEnabled());
        mHost.pump();
        assertTrue(ExSplashService.isUserInfoEnabled());
        Calls calls = new Calls(null);
        splash.setAdListener(calls.as(ISplashAdListener.class));
        FrameLayout container = mGame.getAdContainer();
        // show attaches the launch layout to the container right away; the ad itself loads later.
        splash.show(mGame, container, 0, "launch");

        assertEquals(1, container.getChildCount());
        View launch = container.getChildAt(0);
        assertTrue(launch.findViewById(id("zeus_ads_huawei_pps_splash_view")) instanceof PPSSplashView);
        // Title12345 is cut to its first 8 characters, and Description-0123 to its first 13.
        assertEquals("Title123", text(launch, id("zeus_ads_huawei_pps_splash_title")));
        assertEquals("Description-0", text(launch, id("zeus_ads_huawei_pps_splash_desc")));
        assertSame(icon, ((ImageView) launch.findViewById(id("zeus_ads_huawei_pps_splash_logo"))).getDrawable());

        // Load and show both arrive on the next pump, and the close follows 3000 ms later.
        mHost.pump();
        assertEquals(asList("onAdLoaded()", "onAdShow(\"HUAWEI_AD\", \"launch\")"), calls.list());
        mHost.pumpFor(3000);
        assertEquals("onAdClose(\"HUAWEI_AD\", \"launch\")", calls.list().get(2));
        // The load cancelled the 5 s timeout.
        mHost.pumpFor(3000);
        assertEquals(3, calls.list().size());
        splash.destroy();
    }

    @Test
    public void splashLoadPastTheTimeoutReportsOnlyTheTimeout() {
        // The splash load now takes 6000 ms, which is past the 5000 ms timeout; the setting is
        // static, hence the reset in finally.
        PPSSplashView.setStandInLoadDelay(6000);
        try {
            ISplashAd splash = mPlugin.createSplashAd(mGame, "splash-slot", "t", "d", "launch");
            Calls calls = new Calls(null);
            splash.setAdListener(calls.as(ISplashAdListener.class));
            splash.show(mGame, mGame.getAdContainer(), 0, "launch");
            // The timeout fires at 5000 ms of pumped time and is the only callback so far.
            mHost.pumpFor(5000);
            assertEquals(asList("onAdError(-1, \"splash ad load timeout.\")"), calls.list());
            // At 6000 ms the late load completes, yet neither onAdLoaded nor a second error
            // reaches the listener.
            mHost.pumpFor(1000);
            assertEquals(1, Collections.frequency(calls.names(), "onAdError"));
            assertFalse(calls.names().contains("onAdLoaded"));
        } finally {
            PPSSplashView.setStandInLoadDelay(0);
        }
    }

    @Test
    public void destroyFromOnAdCloseReleasesTheAdAndKeepsTheReward() {
        // Baseline count of lifecycle listeners; the final assert needs every listener that the
        // three ads added to be gone after their destroy calls.
        int lifecycleListeners = ActivityLifecycleManager.getInstance().getListeners().size();
        INativeAd nativeAd = mPlugin.createNativeAd(mGame, "native-slot");
        Calls nativeCalls = destroyOnClose(nativeAd::destroy);
        nativeAd.setAdListener(nativeCalls.as(INativeAdListener.class));
        // A null load listener is accepted, and the ad still loads on pump.
        nativeAd.load(null);
        mHost.pump();
        nativeAd.show(mGame, mGame.getAdContainer(), "home");
        // hide closes the native ad, which runs destroy from inside onAdClose.
        nativeAd.hide();
        assertEquals(asList("onAdShow", "onAdClose"), nativeCalls.names());

        IInterstitialAd interstitial = mPlugin.createNativeInterstitialAd(mGame, "interstitial-slot");
        Calls interstitialCalls = destroyOnClose(interstitial::destroy);
        interstitial.setAdListener(interstitialCalls.as(IInterstitialAdListener.class));
        interstitial.load(null);
        mHost.pump();
        interstitial.show(mGame, "pause", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad body is clicked first so that this show earns a reward; the 200 ms wait then lets
        // the close button appear as the holder's second child.
        dialog.findViewById(id("zeus_ads_huawei_native_big_img_root_layout")).performClick();
        mHost.pumpFor(200);
        ((ViewGroup) dialog.findViewById(id("zeus_ads_huawei_interstitial_relativeLayout"))).getChildAt(1).performClick();
        // The reward comes within 500 ms of the close, even though destroy already ran inside
        // onAdClose.
        mHost.pumpFor(500);
        assertEquals(asList("onAdShow", "onAdClick", "onAdClose", "onAdReward"), interstitialCalls.names());

        IRewardVideoAd video = mPlugin.createRewardVideoAd(mGame, "video-slot");
        Calls videoCalls = destroyOnClose(video::destroy);
        video.setAdListener(videoCalls.as(IRewardVideoAdListener.class));
        video.load(null);
        mHost.pump();
        video.show(mGame, "level-end");
        // 2000 ms covers the play and the delayed reward, which must still arrive after destroy.
        mHost.pumpFor(2000);
        assertEquals(asList("onAdShow", "onVideoPlayFinish", "onAdClose", "onAdReward"), videoCalls.names());
        // Equal counts show that each destroy removed what its ad registered with
        // ActivityLifecycleManager.
        assertEquals(lifecycleListeners, ActivityLifecycleManager.getInstance().getListeners().size());
    }

    @Test
    public void nativeAdShowsClicksAndClosesByButtonOrHide() {
        INativeAd ad = mPlugin.createNativeAd(mGame, "native-slot");
        Calls calls = new Calls(null);
        ad.setAdListener(calls.as(INativeAdListener.class));
        Calls load = new Calls(null);
        ad.load(load.as(OnAdLoadListener.class));
        mHost.pump();
        assertEquals(asList("onAdLoaded"), load.names());
        assertTrue(ad.isReady());

        FrameLayout container = mGame.getAdContainer();
        ad.show(mGame, container, "home");
        assertEquals(1, container.getChildCount());
        // The container holds one wrapper; the ad view is the wrapper's first child, and the close
        // button is added later as its second.
        ViewGroup wrapper = (ViewGroup) container.getChildAt(0);
        View adView = wrapper.getChildAt(0);
        assertEquals(id("zeus_ads_huawei_native_big_img_root_layout"), adView.getId());
        // The ad view is 320 dp wide, converted at the display density and rounded; at density 1.5
        // that is 480 px.
        assertEquals(Math.round(320 * mGame.getResources().getDisplayMetrics().density), adView.getLayoutParams().width);
        assertEquals(1, wrapper.getChildCount());
        // The close button appears only after 200 ms.
        mHost.pumpFor(200);
        assertEquals(2, wrapper.getChildCount());
        ImageView close = (ImageView) wrapper.getChildAt(1);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertNotNull(close.getDrawable());

        adView.performClick();
        // The close removes the wrapper and hides the container, and the click before it is
        // reported once, with the scene.
        close.performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(asList("onAdShow(\"HUAWEI_AD\", \"home\")", "onAdClick(\"HUAWEI_AD\", \"home\")",
                "onAdClose(\"HUAWEI_AD\", \"home\")"), calls.list());

        // A reused ad can load again; a show that ends with hide yields a show and a close, with
        // no click.
        ad.load(null);
        mHost.pump();
        ad.show(mGame, container, "home");
        ad.hide();
        assertEquals(asList("onAdShow", "onAdClick", "onAdClose", "onAdShow", "onAdClose"), calls.names());
    }

    @Test
    public void nativeInterstitialRewardsOnlyAClickedShow() {
        IInterstitialAd ad = mPlugin.createNativeInterstitialAd(mGame, "interstitial-slot");
        Calls calls = new Calls(null);
        ad.setAdListener(calls.as(IInterstitialAdListener.class));
        Calls load = new Calls(null);
        ad.load(load.as(OnAdLoadListener.class));
        mHost.pump();
        assertEquals(asList("onAdLoaded"), load.names());

        ad.show(mGame, "pause", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HuaweiNativeInterstitialAdDialog);
        assertTrue(dialog.isShowing());
        // A click on the ad's root view is what earns the reward.
        dialog.findViewById(id("zeus_ads_huawei_native_big_img_root_layout")).performClick();
        mHost.pumpFor(200);
        ViewGroup holder = dialog.findViewById(id("zeus_ads_huawei_interstitial_relativeLayout"));
        assertEquals(2, holder.getChildCount());
        // The close button is the holder's second child, added after the 200 ms wait.
        holder.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(asList("onAdShow(\"HUAWEI_AD\", \"pause\")", "onAdClick(\"HUAWEI_AD\", \"pause\")",
                "onAdClose(\"HUAWEI_AD\", \"pause\")"), calls.list());
        // The reward trails the close by up to 500 ms.
        mHost.pumpFor(500);
        assertEquals("onAdReward", calls.names().get(3));

        ad.load(null);
        mHost.pump();
        // The second show reuses the same dialog instance and holder, which is why the earlier
        // references still work.
        ad.show(mGame, "pause", true);
        assertTrue(dialog.isShowing());
        mHost.pumpFor(200);
        holder.getChildAt(1).performClick();
        mHost.pumpFor(500);
        // Without a click, the close is followed by onAdRewardFailed instead of onAdReward.
        assertEquals(asList("onAdShow", "onAdClick", "onAdClose", "onAdReward", "onAdShow", "onAdClose",
                "onAdRewardFailed"), calls.names());
    }

    @Test
    public void showBeforeLoadSecondLoadInFlightAndNoContainerAreErrors() {
        Calls video = new Calls(null);
        IRewardVideoAd videoAd = mPlugin.createRewardVideoAd(mGame, "v");
        videoAd.setAdListener(video.as(IRewardVideoAdListener.class));
        // Calling show before any load reports a not-ready error to the ad listener.
        videoAd.show(mGame, "s");
        Calls videoLoads = new Calls(null);
        videoAd.load(null);
        // A second load while the first is still running fails at once through its own listener;
        // the first load, which has a null listener, keeps going.
        videoAd.load(videoLoads.as(OnAdLoadListener.class));

        Calls nativeCalls = new Calls(null);
        INativeAd nativeAd = mPlugin.createNativeAd(mGame, "n");
        nativeAd.setAdListener(nativeCalls.as(INativeAdListener.class));
        nativeAd.show(mGame, mGame.getAdContainer(), "s");
        Calls nativeLoads = new Calls(null);
        nativeAd.load(null);
        nativeAd.load(nativeLoads.as(OnAdLoadListener.class));

        Calls interstitial = new Calls(null);
        IInterstitialAd interstitialAd = mPlugin.createNativeInterstitialAd(mGame, "i");
        interstitialAd.setAdListener(interstitial.as(IInterstitialAdListener.class));
        interstitialAd.show(mGame, "s", false);
        Calls interstitialLoads = new Calls(null);
        interstitialAd.load(null);
        interstitialAd.load(interstitialLoads.as(OnAdLoadListener.class));

        Calls splash = new Calls(null);
        ISplashAd splashAd = mPlugin.createSplashAd(mGame, "sp", "t", "d", "s");
        splashAd.setAdListener(splash.as(ISplashAdListener.class));
        // A null container is rejected through the splash listener.
        splashAd.show(mGame, null, 0, "s");

        assertEquals(asList("onAdError(-1, \"huawei video ad is " + NOT_READY + "\")"), video.list());
        assertEquals(asList("onAdError(-1, \"huawei video ad is loading\")"), videoLoads.list());
        assertEquals(asList("onAdError(-1, \"huawei native ad is " + NOT_READY + "\")"), nativeCalls.list());
        assertEquals(asList("onAdError(-1, \"huawei native ad is loading\")"), nativeLoads.list());
        assertEquals(asList("onAdError(-1, \"huawei native interstitial ad is " + NOT_READY + "\")"), interstitial.list());
        assertEquals(asList("onAdError(-1, \"huawei native interstitial ad is loading\")"), interstitialLoads.list());
        assertEquals(asList("onAdError(-1, \"splash container is null.\")"), splash.list());
        // Only now does the first load of each ad complete, so all three are ready.
        mHost.pump();
        assertTrue(videoAd.isReady() && nativeAd.isReady() && interstitialAd.isReady());
    }

    @Test
    public void nativeViewOfEachCreativeType() {
        // types[i] is the creative type that the loader will report, and styles[i] is the layout
        // prefix expected for it; 107 and 110 share the small_img layout.
        int[] types = {106, 103, 107, 108, 110};
        String[] styles = {"video", "big_img", "small_img", "three_img", "small_img"};
        FrameLayout container = mGame.getAdContainer();
        try {
            for (int i = 0; i < types.length; i++) {
                // This static setting is read by the next native load; finally restores it to 103,
                // the type whose big_img layout the other tests expect.
                NativeAdLoader.setStandInCreativeType(types[i]);
                INativeAd ad = mPlugin.createNativeAd(mGame, "slot-" + i);
                ad.load(null);
                mHost.pump();
                ad.show(mGame, container, "home");
                String prefix = "zeus_ads_huawei_native_" + styles[i];
                View root = container.findViewById(id(prefix + "_root_layout"));
                assertNotNull(styles[i], root);
                // The title carries the slot id, which proves the view was bound to this ad; every
                // style shows the label Ad and hides its download view.
                assertEquals("Stand-in ad slot-" + i, text(root, id(prefix + "_title")));
                assertEquals("Ad", text(root, id(prefix + "_label")));
                assertEquals(View.GONE, root.findViewById(id(prefix + "_download")).getVisibility());
                if (i == 0) {
                    assertTrue(root.findViewById(id(prefix + "_view")) instanceof NativeVideoView);
                }
                // hide clears the container before the next creative type is shown.
                ad.hide();
            }

            // An unrecognised type loads but produces no view, so show reports an error instead.
            NativeAdLoader.setStandInCreativeType(999);
            INativeAd unknown = mPlugin.createNativeAd(mGame, "unknown");
            Calls calls = new Calls(null);
            unknown.setAdListener(calls.as(INativeAdListener.class));
            unknown.load(null);
            mHost.pump();
            unknown.show(mGame, container, "home");
            assertEquals(asList("onAdError(-1, \"huawei native ad view is null\")"), calls.list());
        } finally {
            NativeAdLoader.setStandInCreativeType(103);
        }
    }

    @Test
    public void imageLoaderSetsServedImageAndKeepsViewOnFailure() throws Exception {
        // A local HTTP backend started with no file serves a 120 px wide image at /creative.png
        // and fails the request for /missing.png.
        HostBackend backend = new HostBackend(null);
        String server = backend.start();
        try {
            final ImageView loaded = new ImageView(mGame);
            ImageLoaderUtils.loadImg(new ImageInfo(server + "/creative.png"), loaded);
            Drawable before = new ColorDrawable(Color.RED);
            ImageView failed = new ImageView(mGame);
            failed.setImageDrawable(before);
            ImageLoaderUtils.loadImg(new ImageInfo(server + "/missing.png"), failed);

            // Loading finishes asynchronously; pumpUntil drives the looper until the drawable is
            // set and returns false if 10000 ms pass first.
            assertTrue(mHost.pumpUntil(() -> loaded.getDrawable() != null, 10000));
            assertEquals(120, ((BitmapDrawable) loaded.getDrawable()).getBitmap().getWidth());
            // A condition that never holds simply pumps for 500 ms, which gives the failing
            // request time to finish before the check.
            mHost.pumpUntil(() -> false, 500);
            // A failed load leaves the view's existing drawable in place.
            assertSame(before, failed.getDrawable());
        } finally {
            // Calling stop in finally shuts the server down even when an assertion fails.
            backend.stop();
        }
    }
}
