// Stand-in for the host framework's server URL table (the host program is not rebuilt): it reads ZeusSDK's settings.
package com.zeus.core.impl.proxy;

import com.zeus.core.impl.ZeusSDK;

public class RequestProxy {

    public static String getUrlByKey(String key) {
        return ZeusSDK.getInstance().getSetting(key);
    }
}
