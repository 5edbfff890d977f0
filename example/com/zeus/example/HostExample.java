/*
 * Runs the whole host flow once as a single Robolectric test. A local HostBackend serves the pay
 * and ad-config endpoints, HostDriver plays the host and the system, and each plugin call gets a
 * labelled Calls proxy so every callback prints. The steps depend on order: the backend URLs must
 * be in the settings before HostDriver inits the SDK, and the ads plugin must be registered and
 * the game activity started before ads are created on it. Teardown destroys the activity, then the
 * user service, then the backend.
 */
package com.zeus.example;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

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
import com.zeus.ads.impl.aggregate.AdPlatformSelector;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.backend.HostBackend;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.storage.ZeusStorageManager;
import com.zeus.huawei.HuaWeiSDK;
import com.zeus.huawei.HuaWeiUserService;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.ifc.entity.PayParams;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The example: the host's part around the plugin, each call once, printing what every listener
 * receives. Run it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Looks up a view id by its resource name in the activity's package at run time; getIdentifier
     * gives 0 when no such name exists.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void run() throws Exception {
        // The backend serves from the config file, and start() returns the base address that the
        // endpoint keys below are built on.
        HostBackend backend = new HostBackend(new File("example/ad_aggre_config.json"));
        String server = backend.start();
        Map<String, String> settings = HostDriver.settings();
        // These keys must be added before HostDriver is constructed, because its constructor hands
        // the settings to ZeusSDK.init.
        settings.put("upload_pay_order", server + "/pay/order");
        settings.put("load_ad_aggre", server + "/ads/aggre");
        settings.put("addAd", "true");
        HostDriver host = new HostDriver(settings);
        HuaWeiUserService userService = host.initUserService();
        // Registers HuaweiAdPlugin, which step 5 looks up by AdPlatform.HUAWEI_AD.
        host.initAds();
        print("isSupportMethod(login)=" + userService.isSupportMethod("login")
                + " isSupportMethod(pay)=" + userService.isSupportMethod("pay"));

        // 1. Login, asked for before HMS has connected: it starts once the game activity connects.
        userService.login(new Calls("login").as(OnChannelLoginListener.class));
        // startGame sets the activity up and pumps, so any activity it starts is launched and its
        // result is delivered before the call returns.
        Activity game = host.startGame();

        // 2. Real-name certification through the stand-in certification screen.
        userService.realNameCertification(new Calls("realNameCertification").as(OnChannelRealNameCertificationListener.class));
        // The pump launches whatever the certification call started and delivers its result before
        // the SDK state is printed.
        host.pump();
        print("ZeusSDK realName=" + ZeusSDK.getInstance().isRealNameCertification()
                + " age=" + ZeusSDK.getInstance().getPlayerAge());

        // 3. Pay for two products; the stand-in checkout answers unpaid.
        for (int i = 1; i <= 2; i++) {
            // Order 1 gets product-1, "Gems x60" and price 600; order 2 gets product-2, "Gems
            // x120" and price 1200.
            PayParams params = new PayParams();
            params.setOrderId("game-order-" + i);
            params.setProductId("product-" + i);
            params.setProductName("Gems x" + (i * 60));
            params.setProductDesc("A bag of gems");
            params.setPrice(i * 600);
            params.setDeveloperPayload("extra-" + i);
            PayInfo payInfo = new PayInfo();
            payInfo.setPayParams(params);
            payInfo.setZeusOrderId("zeus-order-" + i);
            HuaWeiSDK.getInstance().pay(payInfo, new Calls("pay " + i).as(OnChannelPayListener.class));
            host.pump();
            // Reads the cache back by the Zeus order id set on the PayInfo above.
            print("cached order " + HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("zeus-order-" + i));
        }

        // 4. Undelivered orders: the stand-in store owns none.
        HuaWeiSDK.getInstance().queryPayOrderInfo(new Calls("queryPayOrderInfo").as(OnQueryPayOrderListener.class));
        host.pump();

        // 5. Each ad format once, created through the registered plugin.
        IAdPlugin plugin = AdPluginManager.getInstance().getPlugins().get(AdPlatform.HUAWEI_AD);
        // Returns null here if initAds had not registered the Huawei plugin.
        IRewardVideoAd video = plugin.createRewardVideoAd(game, "video-slot");
        video.setAdListener(new Calls("video").as(IRewardVideoAdListener.class));
        video.load(new Calls("video load").as(OnAdLoadListener.class));
        host.pump();
        video.show(game, "level-end");
        // Advances the main looper clock by 3000 ms, so anything the video posted with a delay up
        // to then runs before the splash starts.
        host.pumpFor(3000);

        ISplashAd splash = plugin.createSplashAd(game, "splash-slot", "Example Game Title", "The example game's splash description", "launch");
        splash.setAdListener(new Calls("splash").as(ISplashAdListener.class));
        splash.show(game, ((GameActivity) game).getAdContainer(), 0, "launch");
        host.pumpFor(4000);
        splash.destroy();

        com.huawei.openalliance.ad.inter.NativeAdLoader.setStandInCreativeUrl(server + "/creative.png");
        INativeAd nativeAd = plugin.createNativeAd(game, "native-slot");
        nativeAd.setAdListener(new Calls("native").as(INativeAdListener.class));
        nativeAd.load(new Calls("native load").as(OnAdLoadListener.class));
        host.pump();
        nativeAd.show(game, ((GameActivity) game).getAdContainer(), "home");
        host.pumpFor(300);
        ((GameActivity) game).getAdContainer().findViewById(id(game, "zeus_ads_huawei_native_big_img_root_layout")).performClick();
        nativeAd.hide();

        IInterstitialAd interstitial = plugin.createNativeInterstitialAd(game, "interstitial-slot");
        interstitial.setAdListener(new Calls("interstitial").as(IInterstitialAdListener.class));
        interstitial.load(new Calls("interstitial load").as(OnAdLoadListener.class));
        host.pump();
        interstitial.show(game, "pause", true);
        host.pumpFor(300);
        // The interstitial is shown in a dialog, so its views are searched in the latest dialog
        // rather than in the game's container.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id(game, "zeus_ads_huawei_native_big_img_root_layout")).performClick();
        ViewGroup closeHolder = dialog.findViewById(id(game, "zeus_ads_huawei_interstitial_relativeLayout"));
        // The layout's last child is clicked as the close control.
        closeHolder.getChildAt(closeHolder.getChildCount() - 1).performClick();
        host.pumpFor(600);

        // 6. Ad platform selection from the config the backend serves.
        AdPluginManager.getInstance().registerPlugin(new OtherPlatformPlugin(AdPlatform.GDT_AD, AdType.VIDEO, AdType.INTERSTITIAL));
        ZeusStorageManager.getInstance().saveBoolean("show_ad", true);
        AdPlatformSelector.init();
        AdPlatformSelector.loadAdPlatConfig();
        // The condition never holds, so this pumps for about one second, giving the config
        // request's background thread real time to answer.
        host.pumpUntil(() -> false, 1000);
        // OtherPlatformPlugin's isSupport is true for only one of these three types, VIDEO.
        for (AdType type : new AdType[]{AdType.VIDEO, AdType.NATIVE_INTERSTITIAL, AdType.SPLASH}) {
            List<IAdPlugin> selected = AdPlatformSelector.selectPlugins(type, AdPluginManager.getInstance().getPlugins());
            StringBuilder order = new StringBuilder();
            for (IAdPlugin each : selected) {
                order.append(' ').append(each.getAdPlatform().getValue());
            }
            print("selectPlugins(" + type + ") =" + order);
        }

        // The activity goes through pause, stop and destroy before the user service and the
        // backend are shut down.
        host.getGame().pause().stop().destroy();
        userService.destroy();
        backend.stop();
    }
}
