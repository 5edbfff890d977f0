/*
 * Drives a Huawei IAP consumable purchase from request to result. init registers a
 * HuaweiPayReceiver on the local broadcast bus and starts an asynchronous region check whose
 * outcome gates pay. pay validates the HuaweiPayInfo, hands the callback to the receiver and
 * starts the payment activity. The outcome arrives through payCancel, payFailed or paySuccess.
 * Each of these reports an analytics event and, unless it rejects its arguments, ends in a
 * HUAWEI_PAY_ACTION broadcast that the receiver turns into a callback. paySuccess updates the
 * cached order row first, then either verifies and broadcasts directly or consumes the purchase
 * before broadcasting success.
 */
package com.zeus.huawei.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.support.api.client.Status;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.HMSAgent;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;

import java.util.List;

public class HuaweiPayManager {
    private static final String TAG = HuaweiPayManager.class.getName();

    private static final int LOGIN_CODE = 1010110;

    /** 产品类型，消耗型 */
    public static final int PRODUCT_TYPE_CONSUMABLE = 0; // 消耗型
    /**
     * Action shared by every result broadcast. The extras below carry the event kind
     * (HUAWEI_PAY_SUCCESS, HUAWEI_PAY_FAILED or HUAWEI_PAY_CANCEL), the order ids, and for failure
     * or cancel a code and a message.
     */
    public static final String HUAWEI_PAY_ACTION = "HUAWEI_PAY_ACTION";
    public static final String HUAWEI_PAY_EVENT = "HUAWEI_PAY_EVENT";
    public static final String HUAWEI_PAY_ORDER_ID = "HUAWEI_PAY_ORDER_ID";
    public static final String HUAWEI_PAY_ZEUS_ORDER_ID = "HUAWEI_PAY_ZEUS_ORDER_ID";
    public static final String HUAWEI_PAY_CODE = "HUAWEI_PAY_CODE";
    public static final String HUAWEI_PAY_MSG = "HUAWEI_PAY_MSG";
    public static final String HUAWEI_PAY_SUCCESS = "HUAWEI_PAY_SUCCESS";
    public static final String HUAWEI_PAY_FAILED = "HUAWEI_PAY_FAILED";
    public static final String HUAWEI_PAY_CANCEL = "HUAWEI_PAY_CANCEL";

    /**
     * Application context kept from init; destroy needs it to unregister the receiver, so init
     * must run first.
     */
    private static Context sContext;

    /**
     * Single receiver instance. It is null before init and after destroy; in that state pay stores
     * no callback, and result broadcasts reach no receiver.
     */
    private static HuaweiPayReceiver sReceiver;

    /**
     * Starts true, so pay proceeds while the asynchronous region check is still pending. Only that
     * check's failure path clears it, and a later successful check sets it again.
     */
    private static boolean sAreaSupport = true;

    /**
     * Registering only while sReceiver is null keeps repeated init calls from adding a second
     * receiver. The region check still runs on every call.
     */
    public static void init(Activity context) {
        sContext = context.getApplicationContext();
        if (sContext != null && sReceiver == null) {
            sReceiver = new HuaweiPayReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HUAWEI_PAY_ACTION);
            LocalBroadcastManager.getInstance(sContext).registerReceiver(sReceiver, intentFilter);
            LogUtils.d(TAG, "[pay receiver register] ");
        }
        isBillingSupported(context);
    }

    public static void destroy() {
        if (sContext != null && sReceiver != null) {
            LocalBroadcastManager.getInstance(sContext).unregisterReceiver(sReceiver);
            LogUtils.d(TAG, "[pay receiver unregister] ");
        }
        // Cleared even when unregistering was skipped, so a later init registers a fresh receiver.
        sReceiver = null;
    }

    /**
     * Each rejected argument fails fast through the callback with code -1 and a message naming the
     * first failed check. No broadcast is sent for these failures.
     */
    public static void pay(final Activity activity, final HuaweiPayInfo payInfo, final String publicKey, final HuaweiPayCallback callback) {
        if (!sAreaSupport) {
            if (callback != null) {
                callback.onPayFailed(-1, "[pay failed] 当前地区不支持华为IAP");
            }
            return;
        }
        // The callback is stored in the receiver before the argument checks, so it is already in
        // place when a check below fails and reports directly.
        if (sReceiver != null) {
            sReceiver.setPayCallback(activity, payInfo, callback);
        }
        if (activity == null) {
            if (callback != null) {
                callback.onPayFailed(-1, "[pay failed] activity is null");
            }
            return;
        }
        if (payInfo == null) {
            if (callback != null) {
                callback.onPayFailed(-1, "[pay failed] pay info is null");
            }
            return;
        }
        if (TextUtils.isEmpty(payInfo.productId)) {
            if (callback != null) {
                callback.onPayFailed(-1, "[pay failed] productId is null");
            }
            return;
        }
        if (TextUtils.isEmpty(payInfo.productName)) {
            if (callback != null) {
                callback.onPayFailed(-1, "[pay failed] productName is null");
            }
            return;
        }
        if (TextUtils.isEmpty(payInfo.sdkChannel)) {
            if (callback != null) {
                callback.onPayFailed(-1, "[pay failed] sdkChannel is null");
            }
            return;
        }
        if (TextUtils.isEmpty(payInfo.serviceCatalog)) {
            if (callback != null) {
                callback.onPayFailed(-1, "[pay failed] serviceCatalog is null");
            }
            return;
        }
        // The payment screen is started without requesting a result, and onActivityResult only
        // logs. The outcome is expected as a HUAWEI_PAY_ACTION broadcast.
        Intent payIntent = HuaweiIntentUtils.createPayIntent(activity, publicKey, payInfo);
        activity.startActivity(payIntent);
    }


    /**
     * Calls the isEnvReady interface to check whether the country or region supports IAP.
     */
    public static void isBillingSupported(Activity activity) {
        LogUtils.d(TAG, "[call isEnvReady] ");
        IapClient iapClient = Iap.getIapClient(activity);
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                // Obtain the execution result.
                LogUtils.d(TAG, "[IsEnvReadyResult onSuccess] " + result.toString());
                sAreaSupport = true;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Exceptions that are not IapApiException, and status codes other than the two
                // handled below, leave sAreaSupport unchanged.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    LogUtils.d(TAG, "[IsEnvReadyResult onFailure] " + returnCode);
                    if (status.getStatusCode() == 60050) {
                        // The current user is not logged in to a Huawei ID.

                    } else if (status.getStatusCode() == 60054) {
                        // The current country/region does not support the purchase.
                        sAreaSupport = false;
                    }
                }
            }
        });
    }


    /**
     * The analytics event is only recorded when an order is cached under zeusOrderId. The
     * broadcast is skipped only for a null context.
     */
    public static void payCancel(Context context, String zeusOrderId, int code, String msg) {
        payEvent("channel_pay_cancel", zeusOrderId, "code=" + code + ",msg=" + msg);
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(HUAWEI_PAY_ACTION);
            intent.putExtra(HUAWEI_PAY_EVENT, HUAWEI_PAY_CANCEL);
            intent.putExtra(HUAWEI_PAY_ZEUS_ORDER_ID, zeusOrderId);
            intent.putExtra(HUAWEI_PAY_CODE, code);
            intent.putExtra(HUAWEI_PAY_MSG, msg);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * paySuccess and consumeInAppPurchase also route their own failures here, for example code -3
     * when the signature check fails.
     */
    public static void payFailed(Context context, String zeusOrderId, int code, String msg) {
        payEvent("channel_pay_failed", zeusOrderId, "code=" + code + ",msg=" + msg);
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction(HUAWEI_PAY_ACTION);
            intent.putExtra(HUAWEI_PAY_EVENT, HUAWEI_PAY_FAILED);
            intent.putExtra(HUAWEI_PAY_ZEUS_ORDER_ID, zeusOrderId);
            intent.putExtra(HUAWEI_PAY_CODE, code);
            intent.putExtra(HUAWEI_PAY_MSG, msg);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * A null context or any empty argument makes this return with no event, no broadcast and no
     * callback, so the waiting HuaweiPayCallback is never called.
     */
    public static void paySuccess(Context context, String publicKey, String inAppPurchaseData, String inAppSignature, String huaweiOrderId, String zeusOrderId, String purchaseToken) {
        if (context == null ||
                TextUtils.isEmpty(publicKey) ||
                TextUtils.isEmpty(inAppPurchaseData) ||
                TextUtils.isEmpty(inAppSignature) ||
                TextUtils.isEmpty(huaweiOrderId) ||
                TextUtils.isEmpty(zeusOrderId) ||
                TextUtils.isEmpty(purchaseToken)) {
            return;
        }
        // The cached row is updated before payEvent runs, so the success event already carries the
        // Huawei order id. The purchase state is written as 0 here.
        HuaweiOrderCacheModel model = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
        if (model != null) {
            model.setChannelOrderId(huaweiOrderId);
            model.setInAppPurchaseData(inAppPurchaseData);
            model.setInAppDataSignature(inAppSignature);
            model.setPurchaseState(0);
            HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(model);
        }
        payEvent("channel_pay_success", zeusOrderId, inAppPurchaseData);
        // 该发行商不在此处消耗，直接通知支付成功
        final String gamePublisher = ZeusSDK.getInstance().getGamePublisher();
        // For this one publisher value the purchase is only signature-checked, and success is
        // broadcast without consuming it. Every other publisher goes through consumeInAppPurchase.
        if ("qixunxinyou".equals(gamePublisher)) {
            if (CipherUtil.doCheck(inAppPurchaseData, inAppSignature, publicKey)) {
                Intent intent = new Intent();
                intent.setAction(HUAWEI_PAY_ACTION);
                intent.putExtra(HUAWEI_PAY_EVENT, HUAWEI_PAY_SUCCESS);
                intent.putExtra(HUAWEI_PAY_ZEUS_ORDER_ID, zeusOrderId);
                intent.putExtra(HUAWEI_PAY_ORDER_ID, huaweiOrderId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                LogUtils.d(TAG, "[paySuccess verify signature failed] " + inAppPurchaseData);
                payFailed(context, zeusOrderId, -3, "[paySuccess verify signature failed] " + inAppPurchaseData);
            }
        } else {
            // 先消耗商品，再通知支付成功
            consumeInAppPurchase(context, publicKey, inAppPurchaseData, inAppSignature, zeusOrderId, huaweiOrderId);
        }
        LogUtils.d(TAG, "[paySuccess] " + huaweiOrderId);
        LogUtils.d(TAG, "[paySuccess] " + zeusOrderId);
        LogUtils.d(TAG, "[inAppPurchaseData] " + inAppPurchaseData);

        // Runs on every path past the argument check, including the signature-failure branch. On
        // the consume path it runs before the asynchronous consumption has finished.
        HMSAgent.uploadPayOrderInfo(zeusOrderId, huaweiOrderId, purchaseToken, null);
    }

    /**
     * 消耗
     *
     * @param context
     * @param inAppPurchaseData
     * @param inAppSignature
     */
    private static void consumeInAppPurchase(final Context context, String publicKey, final String inAppPurchaseData, final String inAppSignature, final String zeusOrderId, final String huaweiOrderId) {
        // Turns the consume outcome into the same broadcasts as the direct path. Success becomes
        // HUAWEI_PAY_SUCCESS with both order ids; failure goes to payFailed with the code from
        // consumePurchase (-1, -2 or -3).
        payEvent("channel_pay_consume", zeusOrderId, inAppPurchaseData);
        consumePurchase(context, publicKey, inAppPurchaseData, inAppSignature, new HuaweiPayManager.OnConsumePurchaseCallback() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                payEvent("channel_pay_consume_success", zeusOrderId, inAppPurchaseData);
                // 支付成功的回调
                Intent intent = new Intent();
                intent.setAction(HUAWEI_PAY_ACTION);
                intent.putExtra(HUAWEI_PAY_EVENT, HUAWEI_PAY_SUCCESS);
                intent.putExtra(HUAWEI_PAY_ZEUS_ORDER_ID, zeusOrderId);
                intent.putExtra(HUAWEI_PAY_ORDER_ID, huaweiOrderId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onFailed(int code, String msg) {
                payEvent("channel_pay_consume_failed", zeusOrderId, inAppPurchaseData);
                payFailed(context, zeusOrderId, code, msg);
            }
        });
    }

    /**
     * Calls the obtainOwnedPurchases API to query all product purchase information.
     */
    public static void getPurchase(final Context context, final OnGetPurchaseCallback callback) {
        // Queries consumable purchases only. It reports -2 for a null result or non-zero return
        // code, -1 when either list is null or empty, -3 for an IapApiException and -4 for any
        // other failure.
        LogUtils.d(TAG, "[call getPurchase] ");
        IapClient iapClient = Iap.getIapClient(context);
        OwnedPurchasesReq purchaseReq = new OwnedPurchasesReq();
        purchaseReq.setPriceType(PRODUCT_TYPE_CONSUMABLE);
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(purchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the execution result.
                if (result == null || result.getReturnCode() != 0) {
                    LogUtils.d(TAG, "[getPurchases failed] " + result);
                    if (callback != null) {
                        callback.onFailed(-2, "[getPurchases failed] " + result);
                    }
                } else {
                    LogUtils.i(TAG, "[getPurchases success] " + result);
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignatureList = result.getInAppSignature();
                    // Both lists must be non-empty to succeed; their lengths are not compared with
                    // each other.
                    if (inAppPurchaseDataList != null && inAppPurchaseDataList.size() > 0 &&
                            inAppSignatureList != null && inAppSignatureList.size() > 0) {
                        if (callback != null) {
                            callback.onGetPurchase(inAppPurchaseDataList, inAppSignatureList);
                        }
                    } else {
                        LogUtils.d(TAG, "[getPurchases list is null] " + result);
                        if (callback != null) {
                            callback.onFailed(-1, "[getPurchases list is null] " + result);
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    LogUtils.d(TAG, "[getPurchases onFailure] returnCode=" + returnCode);
                    if (callback != null) {
                        callback.onFailed(-3, "[getPurchases onFailure] returnCode=" + returnCode);
                    }
                } else {
                    LogUtils.d(TAG, "[getPurchases onFailure] " + e.getMessage());
                    if (callback != null) {
                        callback.onFailed(-4, "[getPurchases onFailure] " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Consume the product. After the product is delivered, you can call the consumeOwnedPurchase API to consume the product.
     */
    public static void consumePurchase(final Context context, String publicKey, final String inAppPurchaseData,
                                       final String inAppSignature, final OnConsumePurchaseCallback callback) {
        LogUtils.i(TAG, "[call consumePurchase] ");
        IapClient iapClient = Iap.getIapClient(context);
        // The signature is checked locally before any consume call, so a mismatch reports -3
        // without contacting IAP.
        boolean success = CipherUtil.doCheck(inAppPurchaseData, inAppSignature, publicKey);
        if (success) {
            LogUtils.i(TAG, "[consumePurchase signature verify success] ");
            Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(createConsumePurchaseReq(inAppPurchaseData));
            task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                        @Override
                        public void onSuccess(ConsumeOwnedPurchaseResult result) {
                            LogUtils.i(TAG, "[consumePurchase success] " + result.getConsumePurchaseData());
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A toast with the exception message is shown on every consume
                            // failure. The callback then gets -1 for an IapApiException or -2 for
                            // anything else.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                            if (e instanceof IapApiException) {
                                IapApiException apiException = (IapApiException) e;
                                int returnCode = apiException.getStatusCode();
                                LogUtils.d(TAG, "[consumePurchase onFailure] returnCode=" + returnCode);
                                if (callback != null) {
                                    callback.onFailed(-1, "[consumePurchase onFailure] returnCode=" + returnCode);
                                }
                            } else {
                                LogUtils.d(TAG, "[consumePurchase onFailure] " + e.getMessage());
                                if (callback != null) {
                                    callback.onFailed(-2, "[consumePurchase onFailure] " + e.getMessage());
                                }
                            }
                        }
                    });
        } else {
            LogUtils.d(TAG, "[consumePurchase verify signature failed] " + inAppPurchaseData);
            if (callback != null) {
                callback.onFailed(-3, "[consumePurchase verify signature failed] " + inAppPurchaseData);
            }
        }
    }

    /**
     * Parses the purchase data only to pull out its purchase token. If parsing throws, the error
     * is printed and the request is built with the empty default token.
     */
    public static ConsumeOwnedPurchaseReq createConsumePurchaseReq(String inAppPurchaseData) {
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();

        } catch (Exception e) {
            e.printStackTrace();
        }
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        return consumeOwnedPurchaseReq;
    }

    /**
     * Only logs the values; no payment result is handled here.
     */
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }


    /**
     * Events are dropped silently when the name is empty or no order is cached under zeusOrderId.
     * Otherwise every order field comes from the cached row, and only the event name and detail
     * come from the caller.
     */
    public static void payEvent(String payEvent, String zeusOrderId, String detail) {
        HuaweiOrderCacheModel model = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
        if (TextUtils.isEmpty(payEvent) || model == null) {
            return;
        }
        PayEvent event = new PayEvent();
        event.setPayPlatform("huawei");
        event.setPayEvent(payEvent);
        event.setPayScene(model.getPayScene());
        event.setProductCategory(model.getProductCategory());
        event.setZeusOrderId(model.getZeusOrderId());
        event.setGameOrderId(model.getGameOrderId());
        event.setChannelOrderId(model.getChannelOrderId());
        event.setProductId(model.getProductId());
        event.setProductName(model.getProductName());
        event.setProductDesc(model.getProductDesc());
        event.setPrice(model.getPrice());
        event.setExtraMessage(model.getDeveloperPayload());
        event.setDetail(detail);
        ChannelPayAnalytics.analytics(event);
    }

    /**
     * Consume outcome; onFailed receives -1, -2 or -3 as set in consumePurchase.
     */
    public interface OnConsumePurchaseCallback {
        void onSuccess(ConsumeOwnedPurchaseResult result);

        void onFailed(int code, String msg);
    }

    /**
     * Owned-purchase query outcome; onFailed receives -1 to -4 as set in getPurchase.
     */
    public interface OnGetPurchaseCallback {
        void onGetPurchase(List<String> purchaseList, List<String> signList);

        void onFailed(int code, String msg);
    }

}
