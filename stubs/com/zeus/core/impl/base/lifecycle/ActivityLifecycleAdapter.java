// Stand-in for the host framework's lifecycle adapter: empty defaults, listeners override what they need.
package com.zeus.core.impl.base.lifecycle;

import android.app.Activity;
import android.content.Intent;

public abstract class ActivityLifecycleAdapter implements ActivityLifecycleListener {

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }
}
