// Stand-in for the ads kit's native ad (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    int getCreativeType();

    String getTitle();

    String getLabel();

    List<ImageInfo> getImageInfos();

    boolean isValid();

    boolean isExpired();
}
