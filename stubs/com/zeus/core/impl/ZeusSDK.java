// Stand-in for the host framework's SDK core (the host program is not rebuilt).
package com.zeus.core.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class ZeusSDK {
    private static final ZeusSDK sInstance = new ZeusSDK();
    private Context mContext;
    private Map<String, String> mSettings = new HashMap<>();
    private long mInitTime;
    private boolean mRealNameCertification;
    private int mPlayerAge;

    public static ZeusSDK getInstance() {
        return sInstance;
    }

    /**
     * The host's start: keeps the application context and the game's settings (its SDK params and
     * URLs by key), and starts the play-duration clock. Certification state starts unset.
     */
    public void init(Context context, Map<String, String> settings) {
        mContext = context.getApplicationContext();
        mSettings = new HashMap<>(settings);
        mInitTime = SystemClock.elapsedRealtime();
        mRealNameCertification = false;
        mPlayerAge = 0;
    }

    public Context getContext() {
        return mContext;
    }

    public String getSetting(String key) {
        return mSettings.get(key);
    }

    private boolean getFlag(String key) {
        return Boolean.parseBoolean(mSettings.get(key));
    }

    public void runOnMainThread(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    public boolean isTestEnv() {
        return getFlag("testEnv");
    }

    public String getChannelId() {
        return mSettings.get("channelId");
    }

    public String getAppKey() {
        return mSettings.get("appKey");
    }

    public String getChannelName() {
        return mSettings.get("channelName");
    }

    public String getPayPlatform() {
        return mSettings.get("payPlatform");
    }

    public String getNotifyUrl() {
        return mSettings.get("notifyUrl");
    }

    public String getGamePublisher() {
        return mSettings.get("gamePublisher");
    }

    public boolean isAddAd() {
        return getFlag("addAd");
    }

    public boolean isAddHermesAd() {
        return getFlag("addHermesAd");
    }

    public boolean isNeedPackage() {
        return getFlag("needPackage");
    }

    public long getPlayDuration() {
        return SystemClock.elapsedRealtime() - mInitTime;
    }

    public void setRealNameCertification(boolean realNameCertification) {
        mRealNameCertification = realNameCertification;
    }

    public boolean isRealNameCertification() {
        return mRealNameCertification;
    }

    public void setPlayerAge(int playerAge) {
        mPlayerAge = playerAge;
    }

    public int getPlayerAge() {
        return mPlayerAge;
    }

    // The host's cipher for its hidden strings is not rebuilt and nothing is decoded here.
    public String decryption(String encrypted, KeyType keyType) {
        return null;
    }
}
