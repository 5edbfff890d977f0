// Stand-in for the HMS Core sign-in manager: reads the account that StandInSignInActivity answers with.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.support.hwid.service.StandInSignInActivity;

public final class HuaweiIdAuthManager {

    /** No account and no status code in the result (deliberately not a code that callers retry on). */
    private static final int NO_ACCOUNT = 2001;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        Parcelable account = data == null ? null : data.getParcelableExtra(StandInSignInActivity.EXTRA_ACCOUNT);
        if (!(account instanceof AuthHuaweiId)) {
            int statusCode = data == null ? NO_ACCOUNT : data.getIntExtra(StandInSignInActivity.EXTRA_STATUS_CODE, NO_ACCOUNT);
            return Task.failed(new ApiException(new Status(statusCode)));
        }
        return Task.succeeded((AuthHuaweiId) account);
    }
}
