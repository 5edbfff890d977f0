// Stand-in for the host framework's ad plugin registry (the host program is not rebuilt).
package com.zeus.ads.impl.manager.plugin;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdPluginManager {
    private static final AdPluginManager sInstance = new AdPluginManager();
    private final Map<AdPlatform, IAdPlugin> mPlugins = new LinkedHashMap<>();

    public static AdPluginManager getInstance() {
        return sInstance;
    }

    public void registerPlugin(IAdPlugin plugin) {
        mPlugins.put(plugin.getAdPlatform(), plugin);
    }

    public Map<AdPlatform, IAdPlugin> getPlugins() {
        return mPlugins;
    }
}
