/*
 * Runs one channel payment inside a short-lived activity. onCreate reads pay parameters from the
 * launching intent, builds a priced purchase request and calls pay, which asks the IAP client for
 * a purchase intent and opens its resolution screen. The outcome comes back through
 * onActivityResult, which checks the signed purchase data against the public key and reports
 * success, cancel or failure to HuaweiPayManager. Along the way, steps update the cached order row
 * keyed by the order id inside the developer payload. The request and the key are kept in fields
 * so that a login or agreement screen can restart pay with the same request.
 */
package com.zeus.huawei.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.HuaweiBaseActivity;
import com.zeus.log.api.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPayActivity extends HuaweiBaseActivity {

    private static final String TAG = HuaweiPayActivity.class.getName();

    /**
     * Kept from onCreate so that the retry after the login screen and the signature checks in
     * onActivityResult use the same key and request as the first attempt.
     */
    private String mPublicKey;
    private PurchaseIntentWithPriceReq mReq;

    /**
     * Order id read from the launch payload. Reports use it whenever the purchase data gives no
     * order id of its own, and it stays null if the payload was null.
     */
    private String mZeusOrderId;

    /**
     * Request code for the purchase screen; onActivityResult branches on it to handle the payment
     * result.
     */
    private static final int HUAWEI_PAY_REQUEST_CODE = 110011;

    //返回码：当前华为账号未登录或用户未同意IAP协议、用户当前设置不允许应用登录
    private static final int HUAWEI_PAY_CONTINUE = 100100;

    /**
     * Any exception while reading parameters or building the request is reported as failure -2 and
     * closes the activity, so the caller still receives a result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PayParams params = HuaweiIntentUtils.parsePayInfo(getIntent());

            String developerPayload = params.developerPayload;
            if (developerPayload != null) {
                // getString throws when zeusOrderId is missing or the payload is not JSON. That
                // lands in the catch below and reports -2 while mZeusOrderId is still unset.
                JSONObject developerObject = new JSONObject(developerPayload);
                mZeusOrderId = developerObject.getString("zeusOrderId");
            }

            // Copies each parameter onto the priced request; the same object is reused if pay is
            // retried after login.
            mReq = new PurchaseIntentWithPriceReq();
            mReq.setPriceType(params.priceType);
            mReq.setProductId(params.productId);
            mReq.setProductName(params.productName);
            mReq.setAmount(params.amount);
            mReq.setCountry(params.country);
            mReq.setCurrency(params.currency);
            mReq.setSdkChannel(params.sdkChannel);
            mReq.setServiceCatalog(params.serviceCatalog);
            // A null or empty payload is sent as an empty string rather than null.
            mReq.setDeveloperPayload(!TextUtils.isEmpty(params.developerPayload) ? params.developerPayload : "");
            mPublicKey = params.publicKey;
            pay(mReq, mPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
            HuaweiPayManager.payFailed(this, mZeusOrderId, -2,
                    "[pay exception] " + e.getMessage());
            finish();
        }
    }

    private void pay(final PurchaseIntentWithPriceReq req, final String publicKey) {
        // The task completes asynchronously and one of the two listeners below decides what
        // happens next. Each branch either opens another screen, queries purchases, or reports a
        // result and finishes.
        Task<PurchaseIntentResult> task = Iap.getIapClient(this).createPurchaseIntentWithPrice(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                LogUtils.d(TAG, "[PurchaseIntentResult onSuccess] " + result);
                if (result != null) {
                    LogUtils.d(TAG, "[PurchaseIntentResult onSuccess] " + result.getPaymentData());

                    try {
                        // Best-effort bookkeeping: the payment data's requestId, or its orderId
                        // when requestId is empty, is stored on the cached order as its channel id
                        // with state 1. Any parse or database error here is ignored, so opening
                        // the purchase screen still goes ahead.
                        com.alibaba.fastjson.JSONObject paymentObject = JSON.parseObject(result.getPaymentData());
                        String orderId = paymentObject.getString("requestId");
                        if (TextUtils.isEmpty(orderId)) {
                            orderId = paymentObject.getString("orderId");
                        }
                        String developerPayload = paymentObject.getString("developerPayload");
                        if (!TextUtils.isEmpty(developerPayload)) {
                            com.alibaba.fastjson.JSONObject developerObject = JSON.parseObject(developerPayload);
                            String zeusOrderId = developerObject.getString("zeusOrderId");
                            if (!TextUtils.isEmpty(zeusOrderId)) {
                                HuaweiOrderCacheModel cacheModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
                                if (cacheModel != null) {
                                    cacheModel.setChannelOrderId(orderId);
                                    cacheModel.setPurchaseState(1);
                                    HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(cacheModel);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    // Reports the launch event under the id from onCreate, not the one parsed from
                    // the payment data above.
                    HuaweiPayManager.payEvent("call_channel_pay", mZeusOrderId, result.getPaymentData());
                    Status status = result.getStatus();
                    // When the status carries a resolution, the purchase screen opens and its
                    // result arrives in onActivityResult under HUAWEI_PAY_REQUEST_CODE. The
                    // activity stays open to receive it.
                    boolean hasIntent = startResolutionForResult(HuaweiPayActivity.this, status, HUAWEI_PAY_REQUEST_CODE);
                    if (!hasIntent) {
                        HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -3,
                                "[PurchaseIntentWithPriceReq] startResolutionForResult failed");
                        finish();
                    }
                } else {
                    HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -5,
                            "[PurchaseIntentWithPriceReq] result is null.");
                    finish();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.e(TAG, "[PurchaseIntentResult onFailure] " + e);
                // Only IapApiException carries a status code; any other failure is reported as -8
                // below.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();
                    // These are the codes the log treats as "not logged in" or "agreement not
                    // accepted". The returned status is resolved with HUAWEI_PAY_CONTINUE, and
                    // onActivityResult reruns pay once that screen reports success.
                    if (60050 == returnCode || 60055 == returnCode) {
                        LogUtils.e(TAG, "[PurchaseIntentResult onFailure] Account not login or user not accepted the IAP agreement");
                        Status status = apiException.getStatus();
                        boolean hasIntent = startResolutionForResult(HuaweiPayActivity.this, status, HUAWEI_PAY_CONTINUE);
                        if (!hasIntent) {
                            HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -6,
                                    "[PurchaseIntentResult onFailure] Account not login or user not accepted the IAP agreement");
                            finish();
                        }
                    } else if (60051 == returnCode || -1 == returnCode) {
                        // For 60051 or -1, existing purchases are fetched and searched for one
                        // matching this request, so a purchase that already exists can still be
                        // delivered as success.
                        HuaweiPayManager.getPurchase(HuaweiPayActivity.this, new HuaweiPayManager.OnGetPurchaseCallback() {
                            @Override
                            public void onGetPurchase(List<String> purchaseDataList, List<String> signatureList) {
                                // purchaseDataList and signatureList are read by the same index,
                                // so entry i of each must belong to the same purchase.
                                for (int i = 0; i < purchaseDataList.size(); i++) {
                                    String inAppPurchaseData = purchaseDataList.get(i);
                                    String inAppSignature = signatureList.get(i);

                                    try {
                                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                        int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                                        String productId = inAppPurchaseDataBean.getProductId();
                                        String productName = inAppPurchaseDataBean.getProductName();
                                        String channelOrderId = inAppPurchaseDataBean.getOrderID();
                                        String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();

                                        String zeusOrderId = null;
                                        String developerPayload = null;
                                        // This payload wraps the order id together with the
                                        // caller's own extraMessage. getString throws if either
                                        // key is missing, and the JSONException catch then skips
                                        // this entry.
                                        String extraMessage = inAppPurchaseDataBean.getDeveloperPayload();
                                        if (extraMessage != null) {
                                            JSONObject developerObject = new JSONObject(extraMessage);
                                            zeusOrderId = developerObject.getString("zeusOrderId");
                                            developerPayload = developerObject.getString("extraMessage");
                                        }

                                        // Upserts the cached order. An existing row gets the
                                        // channel id, the signed data and state 0; otherwise a
                                        // full row is inserted from the purchase data.
                                        if (!TextUtils.isEmpty(zeusOrderId)) {
                                            HuaweiOrderCacheModel cacheModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
                                            if (cacheModel != null) {
                                                cacheModel.setChannelOrderId(channelOrderId);
                                                cacheModel.setInAppPurchaseData(inAppPurchaseData);
                                                cacheModel.setInAppDataSignature(inAppSignature);
                                                cacheModel.setPurchaseState(0);
                                                HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(cacheModel);
                                            } else {
                                                cacheModel = new HuaweiOrderCacheModel();
                                                cacheModel.setZeusOrderId(zeusOrderId);
                                                cacheModel.setChannelOrderId(channelOrderId);
                                                cacheModel.setProductId(productId);
                                                cacheModel.setProductName(productName);
                                                cacheModel.setDeveloperPayload(developerPayload);
                                                cacheModel.setInAppPurchaseData(inAppPurchaseData);
                                                cacheModel.setInAppDataSignature(inAppSignature);
                                                cacheModel.setPurchaseState(0);
                                                HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(cacheModel);
                                            }
                                        }

                                        // Success needs the same product id as the request,
                                        // purchase state 0 and a valid signature. The first entry
                                        // meeting all three ends the loop, so later entries are
                                        // neither checked nor cached.
                                        if (req.getProductId().equals(productId) && purchaseState == 0
                                                && CipherUtil.doCheck(inAppPurchaseData, inAppSignature, publicKey)) {
                                            HuaweiPayManager.paySuccess(HuaweiPayActivity.this, publicKey, inAppPurchaseData, inAppSignature, channelOrderId, zeusOrderId, purchaseToken);
                                            finish();
                                            return;
                                        }
                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }
                                }

                                // Reached when the list is empty or no entry passed the check;
                                // reported as -7.
                                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -7,
                                        "[onGetPurchase success] purchase state error");
                                finish();
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -7,
                                        "[getPurchase onFailed] code=" + code + ",msg=" + msg);
                                finish();
                            }
                        });
                    } else {
                        // Any other status code is reported as -7, with the code included in the
                        // message.
                        HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -7,
                                "[PurchaseIntentResult onFailure] returnCode=" + returnCode);
                        finish();
                    }
                } else {
                    HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -8,
                            "[PurchaseIntentResult onFailure] other error:" + e.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Returns true only when a resolution intent was actually started. A null status, a status
     * without a resolution, or a SendIntentException all return false, and callers then report
     * failure and finish.
     */
    private boolean startResolutionForResult(Activity activity, Status status, int requestCode) {
        if (status != null) {
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(activity, requestCode);
                    return true;
                } catch (IntentSender.SendIntentException exp) {
                    LogUtils.e(TAG, "[startResolutionForResult SendIntentException] " + exp.getMessage());
                }
            } else {
                LogUtils.e(TAG, "[startResolutionForResult] intent is null");
            }
        }
        return false;
    }

    /**
     * Handles the two screens this activity opens. Other request codes fall through without
     * finishing, leaving the activity open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        if (requestCode == HUAWEI_PAY_REQUEST_CODE) {
            if (data != null) {
                // Unpacks the return code and the signed purchase JSON together with its
                // signature.
                PurchaseResultInfo purchaseResultInfo  = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
                final int returnCode = purchaseResultInfo.getReturnCode();
                final String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                final String inAppSignature = purchaseResultInfo.getInAppDataSignature();
                LogUtils.d(TAG, "[inAppPurchaseData] " + inAppPurchaseData);

                String channelOrderId = null;
                String zeusOrderId = null;
                String purchaseToken = null;
                // Parses the signed data for the channel order id, the token and the order id from
                // its payload, then marks the cached order with state 2. A parse failure can leave
                // these values null, and the reports below then fall back to mZeusOrderId.
                try {
                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    channelOrderId = inAppPurchaseDataBean.getOrderID();
                    purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                    String purchaseId = inAppPurchaseDataBean.getPayOrderId();
                    LogUtils.d(TAG, "[inAppPurchaseDataBean.getOrderID()] " + channelOrderId);
                    LogUtils.d(TAG, "[inAppPurchaseDataBean.getPayOrderId()] " + purchaseId);
                    String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();

                    if (developerPayload != null) {
                        JSONObject developerObject = new JSONObject(developerPayload);
                        zeusOrderId = developerObject.getString("zeusOrderId");
                    }

                    if (!TextUtils.isEmpty(zeusOrderId)) {
                        HuaweiOrderCacheModel cacheModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
                        if (cacheModel != null) {
                            cacheModel.setChannelOrderId(channelOrderId);
                            cacheModel.setInAppPurchaseData(inAppPurchaseData);
                            cacheModel.setInAppDataSignature(inAppSignature);
                            cacheModel.setPurchaseState(2);
                            HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(cacheModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each report prefers the order id carried by the purchase data over the one from
                // onCreate. For example, if the payload could not be parsed, zeusOrderId stays
                // null and mZeusOrderId is used.
                HuaweiPayManager.payEvent("channel_pay_return", zeusOrderId != null ? zeusOrderId : mZeusOrderId, inAppPurchaseData);
                if (returnCode == 60000) {
                    //支付取消
                    HuaweiPayManager.payEvent("channel_pay_return_cancel", zeusOrderId != null ? zeusOrderId : mZeusOrderId, inAppPurchaseData);
                    HuaweiPayManager.payCancel(this, zeusOrderId != null ? zeusOrderId : mZeusOrderId, -9, "[pay cancel] " );
                    finish();
                } else if (returnCode == 60051) {
                    //该商品已拥有，不可重复购买
                    HuaweiPayManager.payEvent("channel_pay_return_owned", zeusOrderId != null ? zeusOrderId : mZeusOrderId, inAppPurchaseData);
                    // An owned item still counts as success when its signature verifies; otherwise
                    // failure code 10 is reported.
                    if (CipherUtil.doCheck(inAppPurchaseData, inAppSignature, mPublicKey)) {
                        HuaweiPayManager.paySuccess(this, mPublicKey, inAppPurchaseData, inAppSignature, channelOrderId, zeusOrderId != null ? zeusOrderId : mZeusOrderId, purchaseToken);
                    } else {
                        HuaweiPayManager.payFailed(this, zeusOrderId != null ? zeusOrderId : mZeusOrderId, 10,
                                "[pay successful,sign failed] ");
                    }
                    finish();
                } else if (returnCode == 0) {
                    HuaweiPayManager.payEvent("channel_pay_return_success", zeusOrderId != null ? zeusOrderId : mZeusOrderId, inAppPurchaseData);
                    // The signature is checked with the key from the launch intent before success
                    // is reported; a mismatch reports code 10.
                    boolean doCheck = CipherUtil.doCheck(inAppPurchaseData, inAppSignature, mPublicKey);
                    if (doCheck) {
                        HuaweiPayManager.payEvent("channel_pay_check_sign_success", zeusOrderId != null ? zeusOrderId : mZeusOrderId, inAppPurchaseData);
                        HuaweiPayManager.paySuccess(this, mPublicKey, inAppPurchaseData, inAppSignature, channelOrderId, zeusOrderId != null ? zeusOrderId : mZeusOrderId, purchaseToken);
                        finish();
                    } else {
                        HuaweiPayManager.payFailed(this, zeusOrderId != null ? zeusOrderId : mZeusOrderId, 10,
                                "[pay successful,sign failed] ");
                        finish();
                    }
                } else {
                    // Any other return code leaves the outcome unknown, so purchases are queried
                    // and matched as in pay's failure path. The differences: matching rows are
                    // only updated with state 2, never inserted, and mReq is null-checked before
                    // use.
                    HuaweiPayManager.getPurchase(this, new HuaweiPayManager.OnGetPurchaseCallback() {
                        @Override
                        public void onGetPurchase(List<String> purchaseDataList, List<String> signatureList) {
                            for (int i = 0; i < purchaseDataList.size(); i++) {
                                String inAppPurchaseData = purchaseDataList.get(i);
                                String inAppSignature = signatureList.get(i);

                                try {
                                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                    int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                                    String productId = inAppPurchaseDataBean.getProductId();
                                    String channelOrderId = inAppPurchaseDataBean.getOrderID();
                                    String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();

                                    String zeusOrderId = null;
                                    String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();
                                    if (developerPayload != null) {
                                        JSONObject developerObject = new JSONObject(developerPayload);
                                        zeusOrderId = developerObject.getString("zeusOrderId");
                                    }

                                    if (!TextUtils.isEmpty(zeusOrderId)) {
                                        HuaweiOrderCacheModel cacheModel = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
                                        if (cacheModel != null) {
                                            cacheModel.setChannelOrderId(channelOrderId);
                                            cacheModel.setInAppPurchaseData(inAppPurchaseData);
                                            cacheModel.setInAppDataSignature(inAppSignature);
                                            cacheModel.setPurchaseState(2);
                                            HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(cacheModel);
                                        }
                                    }

                                    if (mReq != null && mReq.getProductId().equals(productId) && purchaseState == 0
                                            && CipherUtil.doCheck(inAppPurchaseData, inAppSignature, mPublicKey)) {
                                        HuaweiPayManager.paySuccess(HuaweiPayActivity.this, mPublicKey, inAppPurchaseData, inAppSignature, channelOrderId, zeusOrderId, purchaseToken);
                                        finish();
                                        return;
                                    }
                                } catch (JSONException jsonException) {
                                    jsonException.printStackTrace();
                                }
                            }
                            // No matching verified purchase, and a failed query below, are both
                            // reported as -11 with the original return code.
                            HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -11,
                                        "[pay result status unknown] " + returnCode);
                            finish();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            HuaweiPayManager.payFailed(HuaweiPayActivity.this, mZeusOrderId, -11,
                                        "[pay result status unknown] " + returnCode);
                            finish();
                        }
                    });
                }
            } else {
                // Without result data there is no return code to inspect; reported as -12.
                HuaweiPayManager.payFailed(this, mZeusOrderId, -12,
                        "[pay result data is null] ");
                finish();
            }
        } else if (requestCode == HUAWEI_PAY_CONTINUE) {
            // When data is null the value stays 1, and a missing extra yields -1; only 0 counts as
            // success.
            int returnCode = 1; //其他失败状态码
            if (data != null) {
                returnCode = data.getIntExtra("returnCode", -1);
            }
            if (returnCode == 0) { //成功
                if (mReq != null) {
                    // Retries the same request and key from onCreate; the new outcome arrives
                    // through the same listeners in pay.
                    pay(mReq, mPublicKey);
                } else {
                    HuaweiPayManager.payFailed(this, mZeusOrderId, -13,
                            "[pay failed] pay params error after login,returnCode=" + returnCode);
                    finish();
                }
            } else {
                // Any non-zero code from the login screen ends the payment as -14.
                HuaweiPayManager.payFailed(this, mZeusOrderId, -14,
                        "[pay failed] user cancel login,returnCode=" + returnCode);
                finish();
            }
        }
    }
}
