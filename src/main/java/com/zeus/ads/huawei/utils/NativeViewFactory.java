/*
 * Builds native feed-ad views in four layouts (video, big image, small image, three images) from
 * layout and id names that are resolved at runtime in the host app's package. Each method follows
 * the same path. It inflates the layout detached from the container, whose Context is used only
 * for inflation and resource lookup. It then binds the ad to the PPSNativeView root, fills the
 * title and label, registers the download button and shows or hides it, and loads the ad's
 * image(s) through ImageLoaderUtils. The caller gets back a detached view and must attach it
 * itself; nothing is shared between calls.
 */
package com.zeus.ads.huawei.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 各种样式的信息流广告
 */
public class NativeViewFactory {

    /**
     * Video variant: the ad is bound with register(nativeAd), then bound again below together with
     * the NativeVideoView, and the first ImageInfo becomes the video's preview image.
     */
    public static View createVideoAdView(final INativeAd nativeAd, ViewGroup nativeAdContainer) {
        Context context = nativeAdContainer.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null root leaves the view unattached, so the layout_* attributes of its
        // top element are not resolved against the container. Every name passed to getIdentifier
        // must exist in the app's resources, because getIdentifier returns 0 for an unknown name.
        View view = layoutInflater.inflate(context.getResources().getIdentifier("zeus_ads_huawei_item_native_video", "layout", context.getPackageName()), null, false);

        PPSNativeView nativeView = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_root_layout", "id", context.getPackageName()));
        nativeView.register(nativeAd);
        TextView tvTitle = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_title", "id", context.getPackageName()));
        NativeVideoView videoView = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_view", "id", context.getPackageName()));
        TextView tvLabel = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_label", "id", context.getPackageName()));
        AppDownloadButton btnDown = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_video_download", "id", context.getPackageName()));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());

        List<View> clickableViews = new ArrayList<>();
        // Second binding, passing an empty list of extra clickable views and the video view as the
        // media view.
        nativeView.register(nativeAd, clickableViews , videoView);
        // register(btnDown) reports whether the button was bound to this ad. If it was, the button
        // is shown and refreshStatus() is called; otherwise GONE hides it and frees its layout
        // space.
        if(nativeView.register(btnDown)){
            btnDown.setVisibility(View.VISIBLE);
            btnDown.refreshStatus();
        }else{
            btnDown.setVisibility(View.GONE);
        }

        // Only the first ImageInfo is used, so getImageInfos() must be non-null and non-empty
        // here.
        ImageLoaderUtils.loadImg(nativeAd.getImageInfos().get(0), videoView.getPreviewImageView());
        return view;
    }

    /**
     * Big-image variant: the same flow as the video one, without the second register call, and the
     * first ImageInfo is loaded into a plain ImageView.
     */
    public static View createBigImgAdView(INativeAd nativeAd, ViewGroup nativeAdContainer) {
        Context context = nativeAdContainer.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(context.getResources().getIdentifier("zeus_ads_huawei_item_native_big_img", "layout", context.getPackageName()), null, false);

        PPSNativeView nativeView = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_big_img_root_layout", "id", context.getPackageName()));
        nativeView.register(nativeAd);
        TextView tvTitle = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_big_img_title", "id", context.getPackageName()));
        ImageView imageView = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_big_img", "id", context.getPackageName()));
        TextView tvLabel = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_big_img_label", "id", context.getPackageName()));
        AppDownloadButton btnDown = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_big_img_download", "id", context.getPackageName()));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());

        if(nativeView.register(btnDown)){
            btnDown.setVisibility(View.VISIBLE);
            btnDown.refreshStatus();
        }else{
            btnDown.setVisibility(View.GONE);
        }

        ImageLoaderUtils.loadImg(nativeAd.getImageInfos().get(0), imageView);
        return view;
    }

    /**
     * Small-image variant: identical to the big-image flow except for the layout and id names it
     * resolves.
     */
    public static View createSmallImgAdView(INativeAd nativeAd, ViewGroup nativeAdContainer) {
        Context context = nativeAdContainer.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(context.getResources().getIdentifier("zeus_ads_huawei_item_native_small_img", "layout", context.getPackageName()), null, false);

        PPSNativeView nativeView = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_root_layout", "id", context.getPackageName()));
        nativeView.register(nativeAd);
        TextView tvTitle = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_title", "id", context.getPackageName()));
        ImageView imageView = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img", "id", context.getPackageName()));
        TextView tvLabel = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_label", "id", context.getPackageName()));
        AppDownloadButton btnDown = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_small_img_download", "id", context.getPackageName()));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());

        if(nativeView.register(btnDown)){
            btnDown.setVisibility(View.VISIBLE);
            btnDown.refreshStatus();
        }else{
            btnDown.setVisibility(View.GONE);
        }
        ImageLoaderUtils.loadImg(nativeAd.getImageInfos().get(0), imageView);
        return view;

    }

    /**
     * Three-image variant: title, label and download button are handled as in the other variants,
     * and images are filled only when at least three are available.
     */
    public static View createThreeImgAdView(INativeAd nativeAd, ViewGroup nativeAdContainer) {
        Context context = nativeAdContainer.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(context.getResources().getIdentifier("zeus_ads_huawei_item_native_three_img", "layout", context.getPackageName()), null, false);

        PPSNativeView nativeView = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_root_layout", "id", context.getPackageName()));
        nativeView.register(nativeAd);
        TextView tvTitle = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_title", "id", context.getPackageName()));
        ImageView imageView1 = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_1", "id", context.getPackageName()));
        ImageView imageView2 = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_2", "id", context.getPackageName()));
        ImageView imageView3 = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_3", "id", context.getPackageName()));
        TextView tvLabel = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_label", "id", context.getPackageName()));
        AppDownloadButton btnDown = view.findViewById(context.getResources().getIdentifier("zeus_ads_huawei_native_three_img_download", "id", context.getPackageName()));

        tvTitle.setText(nativeAd.getTitle());
        tvLabel.setText(nativeAd.getLabel());
        if(nativeView.register(btnDown)){
            btnDown.setVisibility(View.VISIBLE);
            btnDown.refreshStatus();
        }else{
            btnDown.setVisibility(View.GONE);
        }

        // With a null list or fewer than three entries, no image is loaded and the three
        // ImageViews keep whatever the layout defines. Entries past the third are ignored, so a
        // list of 4 fills the views from positions 0, 1 and 2.
        List<ImageInfo> imgs = nativeAd.getImageInfos();
        if(imgs != null && imgs.size() >= 3){
            int index = 0;
            // index post-increments, so the three calls read positions 0, 1 and 2 in that order.
            ImageLoaderUtils.loadImg(imgs.get(index++), imageView1);
            ImageLoaderUtils.loadImg(imgs.get(index++), imageView2);
            ImageLoaderUtils.loadImg(imgs.get(index++), imageView3);
        }

        return view;
    }
}
