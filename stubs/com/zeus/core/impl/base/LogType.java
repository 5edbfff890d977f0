// Stand-in for the host framework's debug log categories.
package com.zeus.core.impl.base;

public enum LogType {
    PAY_PLAT
}
