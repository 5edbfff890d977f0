/*
 * Receives a purchase outcome: a paid result, a cancel, or a coded failure.
 */
package com.zeus.huawei.sdk.pay;

/**
 * 华为支付回调
 */
public interface HuaweiPayCallback {
    void onPaySuccess(HuaweiPayResult result);

    void onPayCancel();

    void onPayFailed(int code, String msg);
}
