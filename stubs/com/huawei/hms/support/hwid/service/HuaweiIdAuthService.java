// Stand-in for the HMS Core sign-in service: its sign-in screen is StandInSignInActivity.
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

public class HuaweiIdAuthService {

    private final Activity mActivity;

    public HuaweiIdAuthService(Activity activity) {
        mActivity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(mActivity, StandInSignInActivity.class);
    }
}
