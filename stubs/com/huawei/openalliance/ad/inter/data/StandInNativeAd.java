// Stand-in for a native ad served by the ads kit (the ad service is not rebuilt).
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public class StandInNativeAd implements INativeAd {
    private final int mCreativeType;
    private final String mTitle;
    private final String mLabel;
    private final List<ImageInfo> mImageInfos;

    public StandInNativeAd(int creativeType, String title, String label, List<ImageInfo> imageInfos) {
        mCreativeType = creativeType;
        mTitle = title;
        mLabel = label;
        mImageInfos = imageInfos;
    }

    @Override
    public int getCreativeType() {
        return mCreativeType;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public List<ImageInfo> getImageInfos() {
        return mImageInfos;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isExpired() {
        return false;
    }
}
