/*
 * Receives a sign-in outcome: the player's info or a coded failure.
 */
package com.zeus.huawei.sdk.signin;

/**
 * 华为登录回调
 */
public interface HuaweiSingInCallback {
    void onSignInSuccess(HuaweiSignInInfo huaweiSignInInfo);

    void onSignInFailed(int errorCode, String errorMsg);
}
