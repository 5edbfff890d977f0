// Stand-in for the HMS Core real-name certification screen: certifies the stand-in player as an adult at once.
package com.huawei.hms.support.api.game;

import android.app.Activity;
import android.os.Bundle;

public class StandInCertificationActivity extends Activity {

    private static volatile boolean sCertified;

    /** True once this screen has run in this process. */
    public static boolean isCertified() {
        return sCertified;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sCertified = true;
        setResult(RESULT_OK);
        finish();
    }
}
