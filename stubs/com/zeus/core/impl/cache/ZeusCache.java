// Stand-in for the host framework's cache (the host program is not rebuilt).
package com.zeus.core.impl.cache;

public class ZeusCache extends PreferenceStore {
    private static final ZeusCache sInstance = new ZeusCache();

    private ZeusCache() {
        super("zeus_cache");
    }

    public static ZeusCache getInstance() {
        return sInstance;
    }
}
