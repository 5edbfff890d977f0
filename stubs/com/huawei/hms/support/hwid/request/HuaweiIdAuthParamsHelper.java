// Stand-in for the HMS Core sign-in parameters builder.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

    private final HuaweiIdAuthParams mParams;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        mParams = params;
    }

    public HuaweiIdAuthParams createParams() {
        return mParams;
    }
}
