// Stand-in for the host framework's debug log panel (the host program is not rebuilt); it only logs.
package com.zeus.core.impl;

import com.zeus.core.impl.base.LogType;
import com.zeus.log.api.LogUtils;

public class DebugLogManager {
    private static final String TAG = DebugLogManager.class.getName();

    public static void log(LogType logType, String msg) {
        LogUtils.d(TAG, "[" + logType + "] " + msg);
    }
}
