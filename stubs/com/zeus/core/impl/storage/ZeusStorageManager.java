// Stand-in for the host framework's storage of remote config and ad state (the host program is not rebuilt).
package com.zeus.core.impl.storage;

import android.text.TextUtils;

import com.zeus.core.impl.cache.PreferenceStore;

import java.util.Arrays;

public class ZeusStorageManager extends PreferenceStore {
    private static final String KEY_AD_PLATFORM = "ad_platform";
    private static final ZeusStorageManager sInstance = new ZeusStorageManager();

    private ZeusStorageManager() {
        super("zeus_storage");
    }

    public static ZeusStorageManager getInstance() {
        return sInstance;
    }

    // Records the platform among the game's ad platforms, kept as distinct values joined by commas.
    public void setAdPlatform(String adPlatform) {
        String saved = getAdPlatform();
        if (TextUtils.isEmpty(saved)) {
            saveString(KEY_AD_PLATFORM, adPlatform);
        } else if (!Arrays.asList(saved.split(",")).contains(adPlatform)) {
            saveString(KEY_AD_PLATFORM, saved + "," + adPlatform);
        }
    }

    public String getAdPlatform() {
        return getString(KEY_AD_PLATFORM);
    }
}
