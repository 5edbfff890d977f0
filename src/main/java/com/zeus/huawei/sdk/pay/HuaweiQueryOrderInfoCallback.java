/*
 * Receives either an undelivered order's result or a coded failure from the query.
 */
package com.zeus.huawei.sdk.pay;

/**
 * 未发货订单查询回调
 */
public interface HuaweiQueryOrderInfoCallback {
    void onQueryOrderSuccess(HuaweiPayResult result);

    void onQueryOrderFailed(int code, String msg);
}
