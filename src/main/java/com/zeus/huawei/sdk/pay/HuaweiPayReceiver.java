/*
 * Turns HUAWEI_PAY_ACTION broadcasts into calls on the HuaweiPayCallback most recently stored by
 * setPayCallback. Success rebuilds a HuaweiPayResult from the cached order row, while failure
 * forwards the code and message from the intent. Each delivery clears the callback, so one payment
 * gets at most one answer.
 */
package com.zeus.huawei.sdk.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.log.api.LogUtils;

public class HuaweiPayReceiver extends BroadcastReceiver {
    private static final String TAG = HuaweiPayReceiver.class.getName();

    private HuaweiPayInfo mPayInfo;
    private HuaweiPayCallback mCallback;

    /**
     * Replaces any earlier callback, so only the latest pay call is answered. The activity
     * argument is not kept.
     */
    public void setPayCallback(Activity activity, HuaweiPayInfo payInfo, HuaweiPayCallback callback) {
        this.mPayInfo = payInfo;
        this.mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String payEvent = intent.getStringExtra(HuaweiPayManager.HUAWEI_PAY_EVENT);
        String zeusOrderId = intent.getStringExtra(HuaweiPayManager.HUAWEI_PAY_ZEUS_ORDER_ID);
        LogUtils.d(TAG, "[pay callback receiver] " + action);
        LogUtils.d(TAG, "[pay callback receiver] " + payEvent);
        // Broadcasts with another action or an unknown event value are logged and otherwise
        // ignored.
        if (HuaweiPayManager.HUAWEI_PAY_ACTION.equals(action)) {
            if (HuaweiPayManager.HUAWEI_PAY_SUCCESS.equals(payEvent)) {
                HuaweiOrderCacheModel model = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
                HuaweiPayResult huaweiPayResult = new HuaweiPayResult();
                // Without a cached row the result is still delivered, with its fields left at
                // their defaults.
                if (model != null) {
                    huaweiPayResult.gameOrderId = model.getGameOrderId();
                    huaweiPayResult.zeusOrderId = model.getZeusOrderId();
                    huaweiPayResult.huaweiOrderId = model.getChannelOrderId();
                    huaweiPayResult.productId = model.getProductId();
                    huaweiPayResult.productName = model.getProductName();
                    huaweiPayResult.price = model.getPrice();
                    huaweiPayResult.developerPayload = model.getDeveloperPayload();
                }
                // 支付成功的回调
                if (mCallback != null) {
                    mCallback.onPaySuccess(huaweiPayResult);
                    // Clearing the callback makes later broadcasts do nothing until pay stores a
                    // new one.
                    mCallback = null;
                }
            } else if (HuaweiPayManager.HUAWEI_PAY_FAILED.equals(payEvent)) {
                //支付失败的回调
                int code = intent.getIntExtra(HuaweiPayManager.HUAWEI_PAY_CODE, -1);
                String msg = intent.getStringExtra(HuaweiPayManager.HUAWEI_PAY_MSG);
                if (mCallback != null) {
                    mCallback.onPayFailed(code, msg);
                    mCallback = null;
                }
            } else if (HuaweiPayManager.HUAWEI_PAY_CANCEL.equals(payEvent)) {
                // 支付取消的回调
                if (mCallback != null) {
                    mCallback.onPayCancel();
                    mCallback = null;
                }
            }
        }
    }
}
