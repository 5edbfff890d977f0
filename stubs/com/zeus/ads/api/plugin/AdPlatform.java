// Stand-in for the host framework's ad platforms (this plugin's and two of the host's other plugins).
package com.zeus.ads.api.plugin;

public enum AdPlatform {
    HUAWEI_AD("huawei"),
    GDT_AD("gdt"),
    TT_AD("toutiao");

    private final String mValue;

    AdPlatform(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
