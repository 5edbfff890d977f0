/*
 * Activity that adds nothing of its own; creation is left entirely to HuaweiBaseActivity.
 */
package com.zeus.huawei.sdk.realname;

import android.os.Bundle;

import com.zeus.huawei.sdk.HuaweiBaseActivity;

public class HuaweiRealNameActivity extends HuaweiBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
