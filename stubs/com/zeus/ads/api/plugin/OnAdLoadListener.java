// Stand-in for the host framework's ad load callback.
package com.zeus.ads.api.plugin;

public interface OnAdLoadListener {
    void onAdLoaded();

    void onAdError(int code, String msg);
}
