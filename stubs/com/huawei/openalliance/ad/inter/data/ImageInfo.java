// Stand-in for the ads kit's native ad image (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter.data;

public class ImageInfo {
    private final String mUrl;

    public ImageInfo(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
