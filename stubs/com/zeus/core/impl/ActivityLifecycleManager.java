// Stand-in for the host framework's lifecycle listener registry (the host program is not rebuilt).
package com.zeus.core.impl;

import com.zeus.core.impl.base.lifecycle.ActivityLifecycleListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleManager {
    private static final ActivityLifecycleManager sInstance = new ActivityLifecycleManager();
    private final List<ActivityLifecycleListener> mListeners = new ArrayList<>();

    public static ActivityLifecycleManager getInstance() {
        return sInstance;
    }

    public synchronized void addActivityLifecycleListener(ActivityLifecycleListener listener) {
        mListeners.add(listener);
    }

    public synchronized void removeActivityLifecycleListener(ActivityLifecycleListener listener) {
        mListeners.remove(listener);
    }

    // A copy, so that listeners added while a call is dispatched do not disturb it.
    public synchronized List<ActivityLifecycleListener> getListeners() {
        return new ArrayList<>(mListeners);
    }
}
