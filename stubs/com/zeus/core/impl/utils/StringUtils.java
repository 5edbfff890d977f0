// Stand-in for the host framework's string helpers.
package com.zeus.core.impl.utils;

public class StringUtils {

    public static boolean contain(String[] array, String value) {
        if (array != null) {
            for (String item : array) {
                if (item != null && item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
