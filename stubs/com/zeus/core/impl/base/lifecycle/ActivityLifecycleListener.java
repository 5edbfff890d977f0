// Stand-in for the host framework's game activity lifecycle listener.
package com.zeus.core.impl.base.lifecycle;

import android.app.Activity;
import android.content.Intent;

public interface ActivityLifecycleListener {
    void onCreate(Activity activity);

    void onResume();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
