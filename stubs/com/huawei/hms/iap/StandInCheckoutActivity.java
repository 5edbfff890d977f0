// Stand-in for the HMS Core IAP checkout screen (billing is not rebuilt; always answers cancelled).
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInCheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra(IapClient.EXTRA_RETURN_CODE, IapClient.RETURN_CODE_CANCELLED);
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
