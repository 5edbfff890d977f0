/*
 * Each call starts its own thread, which opens the URL and decodes the stream. The decoded bitmap
 * is then posted to a handler on the main looper, because views may only be touched on that
 * thread.
 */
package com.zeus.ads.huawei.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.zeus.log.api.LogUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an ad image off the main thread and sets it on its view on the main thread. A failed load
 * leaves the view as it was.
 */
public class ImageLoaderUtils {
    private static final String TAG = ImageLoaderUtils.class.getName();
    /**
     * Bound to the main looper when the class loads, so the post below reaches the UI thread
     * whichever thread called loadImg.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void loadImg(ImageInfo imageInfo, final ImageView imageView) {
        if (imageInfo == null || imageView == null || TextUtils.isEmpty(imageInfo.getUrl())) {
            return;
        }
        final String url = imageInfo.getUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // decodeStream returns null for data it cannot decode; in that case nothing is
                    // posted, just as on an I/O failure.
                    if (bitmap != null) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catching Exception broadly means a bad URL or a network error only logs
                    // instead of ending the thread with an uncaught throw.
                    LogUtils.e(TAG, "[load image failed] " + url + "," + e.getMessage());
                }
            }
        }).start();
    }
}
