// Stand-in for the ads kit's native video view (the ad service is not rebuilt).
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class NativeVideoView extends FrameLayout {
    private final ImageView mPreviewImageView;

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreviewImageView = new ImageView(context);
        addView(mPreviewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getPreviewImageView() {
        return mPreviewImageView;
    }
}
