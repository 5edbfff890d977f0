// Stand-in for the host framework's platform entry (the host program is not rebuilt): the game activity hands its lifecycle calls here.
package com.zeus.core.api;

import android.app.Activity;
import android.content.Intent;

import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleListener;

public class ZeusPlatform {
    private static final ZeusPlatform sInstance = new ZeusPlatform();
    private Activity mActivity;

    public static ZeusPlatform getInstance() {
        return sInstance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
        for (ActivityLifecycleListener listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onCreate(activity);
        }
    }

    public void onResume(Activity activity) {
        mActivity = activity;
        for (ActivityLifecycleListener listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onResume();
        }
    }

    public void onPause(Activity activity) {
        mActivity = activity;
        for (ActivityLifecycleListener listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onPause();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = activity;
        for (ActivityLifecycleListener listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy(Activity activity) {
        mActivity = activity;
        for (ActivityLifecycleListener listener : ActivityLifecycleManager.getInstance().getListeners()) {
            listener.onDestroy();
        }
        mActivity = null;
    }
}
