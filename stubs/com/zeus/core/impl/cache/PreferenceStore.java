// Stand-in for the host framework's key-value store base (the host program is not rebuilt): one SharedPreferences file of ZeusSDK's context.
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

public abstract class PreferenceStore {
    private final String mName;

    protected PreferenceStore(String name) {
        mName = name;
    }

    private SharedPreferences getPreferences() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public float getFloat(String key) {
        return getPreferences().getFloat(key, 0f);
    }

    public long getLong(String key) {
        return getPreferences().getLong(key, 0L);
    }

    public String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void saveFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
