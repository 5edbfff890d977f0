// Stand-in for the HMS Core sign-in screen: signs in the one local stand-in account at once.
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class StandInSignInActivity extends Activity {

    /** Result extra holding the signed-in AuthHuaweiId. */
    public static final String EXTRA_ACCOUNT = "standin_auth_huawei_id";

    /** Result extra holding the status code of a sign-in that returns no account. */
    public static final String EXTRA_STATUS_CODE = "standin_status_code";

    public static final String PLAYER_ID = "standin-player-1";
    public static final String DISPLAY_NAME = "Stand-in Player";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(EXTRA_ACCOUNT, new AuthHuaweiId(PLAYER_ID, DISPLAY_NAME));
        setResult(RESULT_OK, data);
        finish();
    }
}
