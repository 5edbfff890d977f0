package com.zeus.huawei.sdk;

import android.app.Activity;

/**
 * Base of the plugin's transient activities (pay, sign-in and real-name). They have no views of
 * their own; the manifest gives them a translucent theme without a title.
 */
public class HuaweiBaseActivity extends Activity {
}
