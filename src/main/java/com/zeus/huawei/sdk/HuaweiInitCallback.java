/*
 * Receives the outcome of the asynchronous API client connection started by HMSAgent.init.
 */
package com.zeus.huawei.sdk;

/**
 * 华为初始化回调函数
 *
 */
public interface HuaweiInitCallback {
    void success();
    void onFailed(int errCode, String errMsg);
}
