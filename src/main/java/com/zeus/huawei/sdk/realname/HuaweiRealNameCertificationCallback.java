package com.zeus.huawei.sdk.realname;

/**
 * 实名认证回调
 */
public interface HuaweiRealNameCertificationCallback {
    /**
     * Age is 18 for an adult and 16 for a certified minor.
     */
    void onRealNameCertificationSuccess(int age);

    void onRealNameCertificationFailed(int code, String msg);
}
