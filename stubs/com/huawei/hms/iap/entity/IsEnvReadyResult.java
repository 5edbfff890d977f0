// Stand-in for the HMS Core IAP environment check answer.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {

    private final int mReturnCode;

    public IsEnvReadyResult(int returnCode) {
        mReturnCode = returnCode;
    }

    @Override
    public String toString() {
        return "IsEnvReadyResult{returnCode=" + mReturnCode + "}";
    }
}
