// Stand-in for the host framework's splash ad contract.
package com.zeus.ads.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

public interface ISplashAd {
    void setAdListener(ISplashAdListener listener);

    void show(Activity activity, ViewGroup adContainer, int defaultSplashDrawableResId, String scene);

    void destroy();
}
