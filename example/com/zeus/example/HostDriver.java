package com.zeus.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.huawei.hms.ads.exsplash.ExSplashService;
import com.huawei.hms.ads.exsplash.IExSplashService;
import com.zeus.ads.huawei.HuaweiAdPlugin;
import com.zeus.ads.huawei.HuaweiAdProxyApplication;
import com.zeus.ads.impl.manager.plugin.AdPluginManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.huawei.HuaWeiUserService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays the host and the system around the plugin under Robolectric: starts the host stand-in
 * with its settings, creates and inits the user service, builds the game activity, launches
 * every activity that is started (the plugin's and the stand-in screens), hands each result back
 * to the activity that asked, and runs the main looper.
 */
public class HostDriver {
    private final Application mApplication;
    private final HuaWeiUserService mUserService = new HuaWeiUserService();
    private ActivityController<GameActivity> mGame;
    private final List<Launched> mLaunched = new ArrayList<>();

    private static class Launched {
        final Activity activity;
        final Activity requester;
        final int requestCode;

        Launched(Activity activity, Activity requester, int requestCode) {
            this.activity = activity;
            this.requester = requester;
            this.requestCode = requestCode;
        }
    }

    /**
     * The host's settings for this game; a test or the example adds its own keys.
     */
    public static Map<String, String> settings() {
        Map<String, String> settings = new HashMap<>();
        settings.put("channelId", "1001");
        settings.put("channelName", "huawei");
        settings.put("appKey", "example-app-key");
        settings.put("payPlatform", "huawei");
        settings.put("gamePublisher", "example-publisher");
        return settings;
    }

    public HostDriver(Map<String, String> settings) {
        mApplication = RuntimeEnvironment.getApplication();
        ZeusSDK.getInstance().init(mApplication, settings);
    }

    /**
     * Creates and inits the channel user service, as the host does at start.
     */
    public HuaWeiUserService initUserService() {
        mUserService.init(mApplication);
        return mUserService;
    }

    /**
     * Binds the stand-in ex-splash service where the system would, then runs the ads plugin's
     * application hook and registers the ads plugin, as the host does at start.
     */
    public void initAds() {
        Intent bind = new Intent(IExSplashService.ACTION).setPackage(IExSplashService.SERVICE_PACKAGE);
        IBinder binder = Robolectric.buildService(ExSplashService.class).create().get().onBind(bind);
        shadowOf(mApplication).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(IExSplashService.SERVICE_PACKAGE, ExSplashService.class.getName()), binder);
        new HuaweiAdProxyApplication().onCreate(mApplication);
        AdPluginManager.getInstance().registerPlugin(new HuaweiAdPlugin());
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Creates, starts and resumes the game activity, then runs what that starts.
     */
    public GameActivity startGame() {
        mGame = Robolectric.buildActivity(GameActivity.class).setup();
        pump();
        return mGame.get();
    }

    public ActivityController<GameActivity> getGame() {
        return mGame;
    }

    /**
     * Runs the main looper and launches started activities until nothing more happens.
     */
    public void pump() {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean progressed = false;
            ShadowActivity.IntentForResult next = shadowOf(mGame.get()).getNextStartedActivityForResult();
            if (next != null) {
                launch(next);
                progressed = true;
            }
            for (Iterator<Launched> it = mLaunched.iterator(); it.hasNext(); ) {
                Launched launched = it.next();
                if (launched.activity.isFinishing()) {
                    it.remove();
                    deliverResult(launched);
                    progressed = true;
                }
            }
            if (!progressed) {
                return;
            }
        }
    }

    /**
     * Lets the given time pass on the main looper, then pumps.
     */
    public void pumpFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        pump();
    }

    /**
     * Pumps until the condition holds, giving background threads (HTTP, image loads) real time.
     */
    public boolean pumpUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Answers a started activity instead of launching it when this returns a result; none does
     * by default.
     */
    protected Instrumentation.ActivityResult answer(Intent intent) {
        return null;
    }

    private void launch(ShadowActivity.IntentForResult next) {
        Activity requester = mGame.get();
        for (Launched launched : mLaunched) {
            if (!launched.activity.isFinishing()) {
                requester = launched.activity;
            }
        }
        Instrumentation.ActivityResult answer = answer(next.intent);
        if (answer != null) {
            shadowOf(requester).callOnActivityResult(next.requestCode, answer.getResultCode(), answer.getResultData());
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next.intent).setup().get();
            mLaunched.add(new Launched(activity, requester, next.requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity for " + next.intent, e);
        }
    }

    private void deliverResult(Launched launched) {
        if (launched.requestCode >= 0 && !launched.requester.isFinishing()) {
            ShadowActivity shadow = shadowOf(launched.activity);
            shadowOf(launched.requester).callOnActivityResult(launched.requestCode,
                    shadow.getResultCode(), shadow.getResultIntent());
        }
    }
}
