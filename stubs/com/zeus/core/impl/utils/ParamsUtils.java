// Stand-in for the host framework's SDK params lookup (the host program is not rebuilt): it reads ZeusSDK's settings.
package com.zeus.core.impl.utils;

import com.zeus.core.impl.ZeusSDK;

public class ParamsUtils {

    public static String getString(String key) {
        return ZeusSDK.getInstance().getSetting(key);
    }
}
