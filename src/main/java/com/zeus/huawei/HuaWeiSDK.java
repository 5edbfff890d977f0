/*
 * Bridges Huawei HMS game services into the Zeus channel interfaces for login, payment, order
 * query, purchase consumption and real-name certification. A single lazily created instance keeps
 * the listeners and state flags that its callbacks share. initSDK reads the public key and
 * registers lifecycle hooks, and the activity's onCreate starts the HMS connection.
 * HuaweiConnectHandler then sets mIsConnect and runs any login that was requested too early.
 * realPay saves an order record in the local database before the HMS payment starts, and
 * reportOrderComplete later matches that record against owned purchases and consumes it. The pay
 * and login listeners are one-shot: each is cleared after its first reported result.
 */
package com.zeus.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.HMSAgent;
import com.zeus.huawei.sdk.HuaweiInitCallback;
import com.zeus.huawei.sdk.pay.HuaweiPayCallback;
import com.zeus.huawei.sdk.pay.HuaweiPayInfo;
import com.zeus.huawei.sdk.pay.HuaweiPayManager;
import com.zeus.huawei.sdk.pay.HuaweiPayResult;
import com.zeus.huawei.sdk.pay.HuaweiQueryOrderInfoCallback;
import com.zeus.huawei.sdk.realname.HuaweiRealNameCertificationCallback;
import com.zeus.huawei.sdk.signin.HuaweiSignInInfo;
import com.zeus.huawei.sdk.signin.HuaweiSingInCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.OnChannelRealNameCertificationListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HuaWeiSDK {
    public static final String PAY_PLATFORM = "huawei";
    private static final String TAG = HuaWeiSDK.class.getName();
    /**
     * Always false, so every TEST ternary below takes its non-test branch.
     */
    private static final boolean TEST = false;
    private static HuaWeiSDK sInstance = null;
    /**
     * Replaced only by a non-null listener passed to login, and set to null after one success or
     * failure is delivered.
     */
    private OnChannelLoginListener mLoginListener;
    private OnChannelPayListener mOnPayListener;
    private HuaweiLoginHandler mLoginHandler;
    private HuaweiConnectHandler mConnectHandler;
    private String mPublicKey;
    /**
     * Set when a certification request must wait for a login. Both sign-in callbacks read it and
     * clear it.
     */
    private boolean mToRealName;
    /**
     * Guards against overlapping HMS login calls. Both sign-in callbacks reset it, so a sign-in
     * that never calls back blocks every later login.
     */
    private boolean mLogining = false;
    /**
     * True only after a connect success and false again after a connect failure. login() checks it
     * to choose between logging in now or deferring.
     */
    private boolean mIsConnect = false;
    private boolean mIsLogined;
    /**
     * Marks a login that is still owed. It is consumed by connect success or by the delayed
     * onResume retry, and cleared on sign-in success. A connect failure sets it.
     */
    private boolean mToLogin = false;
    /**
     * Makes the onResume login retry skip the first resume.
     */
    private boolean mFirstOnResume = true;
    private OnChannelRealNameCertificationListener mOnChannelRealNameCertificationListener;
    /**
     * False until the first realNameCertification call ends. The first call therefore always goes
     * straight to HMS certification, and later calls made while logged out log in first.
     */
    private boolean mRealNameToLogin;

    /**
     * One handler serves every login, so a PayInfo stored through setParams is still held when a
     * later sign-in completes.
     */
    private HuaWeiSDK() {
        mLoginHandler = new HuaweiLoginHandler();
    }

    public static HuaWeiSDK getInstance() {
        if (sInstance == null) {
            sInstance = new HuaWeiSDK();
        }
        return sInstance;
    }

    public String getPayPlatform() {
        return PAY_PLATFORM;
    }

    /**
     * Must run before pay or consume calls, since those pass mPublicKey to HMS.
     */
    public void initSDK() {
        LogUtils.i(TAG, "[huawei pay plugin init] v4.0.2");
        parseSDKParams();
        initHuaweiSDK();
    }

    private void parseSDKParams() {
        mPublicKey = ParamsUtils.getString("HuaWei_PublicKey");
    }

    private void initHuaweiSDK() {
        DebugLogManager.log(LogType.PAY_PLAT, getPayPlatform() + "  initing...");
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onCreate(Activity activity) {
                // A fresh connect handler is made on each onCreate. With a null activity HMS is
                // not initialised, mIsConnect stays false, and logins only set mToLogin.
                mConnectHandler = new HuaweiConnectHandler();
                if (activity != null) {
                    HMSAgent.init(activity, mConnectHandler);
                }
            }

            @Override
            public void onResume() {
                Activity activity = ZeusPlatform.getInstance().getActivity();
                if (activity != null) {
                    HMSAgent.onResume(activity);
                }
                // Real-name status is refreshed on every resume, including the first.
                getRealNameCertificationInfo();
                //retry a pending login 1 second after a later resume
                if (!mFirstOnResume && mToLogin) {
                    ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the task runs, because a connect success or
                            // sign-in during the one-second delay may already have cleared the
                            // flag.
                            if (mToLogin) {
                                mToLogin = false;
                                loginHuawei(null);
                            }
                        }
                    }, 1000L);
                }
                // Cleared after the check, so the first resume never schedules a retry.
                mFirstOnResume = false;
            }

            @Override
            public void onPause() {
                Activity activity = ZeusPlatform.getInstance().getActivity();
                if (activity != null) {
                    HMSAgent.onPause(activity);
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The current activity may be null here; it is passed through unchecked.
                HMSAgent.onActivityResult(ZeusPlatform.getInstance().getActivity(), requestCode, resultCode, data);
            }

            @Override
            public void onDestroy() {
                HMSAgent.destroy();
            }
        });
    }

    /**
     * Only orders that realPay cached can be consumed here; without a cached record, or a context,
     * it returns at once. It fetches the owned purchases and consumes the first one whose data and
     * signature both equal the cached pair, logging pay events before and after.
     */
    public void reportOrderComplete(PayOrderInfo payOrderInfo, boolean isReOrder) {
        final Context context = ZeusSDK.getInstance().getContext();
        if (payOrderInfo == null || context == null) {
            return;
        }
        final String zeusOrderId = payOrderInfo.getZeusOrderId();
        HuaweiOrderCacheModel model = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
        if (model == null) {
            return;
        }
        final String inAppPurchaseData = model.getInAppPurchaseData();
        final String inAppDataSignature = model.getInAppDataSignature();
        HuaweiPayManager.getPurchase(context, new HuaweiPayManager.OnGetPurchaseCallback() {
            @Override
            public void onGetPurchase(List<String> inAppPurchaseDataList, List<String> inAppSignatureList) {
                // Both lists must be non-empty. The loop reads them as parallel lists, so the
                // signature list must be at least as long as the data list.
                if (inAppPurchaseDataList == null || inAppPurchaseDataList.size() <= 0 ||
                        inAppSignatureList == null || inAppSignatureList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                    String inAppData = inAppPurchaseDataList.get(i);
                    String inAppSignature = inAppSignatureList.get(i);
                    if (!TextUtils.isEmpty(inAppData) &&
                            !TextUtils.isEmpty(inAppSignature) &&
                            inAppData.equals(inAppPurchaseData) &&
                            inAppSignature.equals(inAppDataSignature)) {
                        HuaweiPayManager.payEvent("channel_pay_consume", zeusOrderId, inAppPurchaseData);
                        HuaweiPayManager.consumePurchase(context, mPublicKey, inAppPurchaseData, inAppDataSignature, new HuaweiPayManager.OnConsumePurchaseCallback() {
                            @Override
                            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                                HuaweiPayManager.payEvent("channel_pay_consume_success", zeusOrderId, inAppPurchaseData);
                            }

                            @Override
                            public void onFailed(int errCode, String errMsg) {
                                HuaweiPayManager.payEvent("channel_pay_consume_failed", zeusOrderId, inAppPurchaseData);
                            }
                        });
                        // Stops after the first match, so at most one purchase is consumed per
                        // call.
                        break;
                    }
                }
            }

            // A failed purchase query is ignored: nothing is consumed, no event is logged, and the
            // cached record is left unchanged by this method.
            @Override
            public void onFailed(int errCode, String errMsg) {

            }
        });
    }

    /**
     * A null listener keeps the one already stored. When not yet connected, the login is deferred
     * to connect success or to a later resume.
     */
    public void login(OnChannelLoginListener listener) {
        if (listener != null) {
            mLoginListener = listener;
        }
        if (!mIsConnect) {
            mToLogin = true;
        } else {
            loginHuawei(null);
        }
    }

    /**
     * A non-null payInfo makes the shared handler run that payment after sign-in. While a login is
     * in flight, a second call only logs, but its payInfo is still stored.
     */
    private void loginHuawei(PayInfo payInfo) {
        LogUtils.d(TAG, "[Huawei login] PayInfo=" + payInfo);
        if (payInfo != null) {
            mLoginHandler.setParams(payInfo);
        }
        if (mLogining) {
            LogUtils.d(TAG, "[logining...] ");
        } else {
            mLogining = true;
            HMSAgent.Game.login(ZeusPlatform.getInstance().getActivity(), mLoginHandler);
        }
    }

    /**
     * Builds the channel extra info as JSON tagged ver v2 with the signature fields. A JSON error
     * becomes login failure 301. With no listener stored, the JSON is still built but nothing is
     * reported.
     */
    private void handleAuthSuccess(String playerId, String displayName, String playerLevel, String signTs, String sign) {
        try {
            JSONObject extraJsonObject = new JSONObject();
            extraJsonObject.put("ver", "v2");
            extraJsonObject.put("ts", signTs);
            extraJsonObject.put("playerId", playerId);
            extraJsonObject.put("playerLevel", playerLevel);
            extraJsonObject.put("gameAuthSign", sign);
            extraJsonObject.put("nickName", displayName);
            if (mLoginListener != null) {
                ChannelUserInfo userInfo = new ChannelUserInfo();
                userInfo.setChannelName(PAY_PLATFORM);
                userInfo.setChannelUserId(playerId);
                userInfo.setChannelUserName(displayName);
                userInfo.setChannelExtraInfo(extraJsonObject.toString());
                mLoginListener.onLoginSuccess(userInfo);
                mLoginListener = null;
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
            if (mLoginListener != null) {
                mLoginListener.onLoginFailed(301, "login failed");
                mLoginListener = null;
            }
        }
    }

    /**
     * A null listener keeps the previous one, which realPay and PayCallback then report to.
     */
    public void pay(PayInfo payInfo, OnChannelPayListener payListener) {
        if (payListener != null) {
            mOnPayListener = payListener;
        }
        realPay(payInfo);
    }

    private void realPay(PayInfo payInfo) {
        try {

            // Price is in hundredths of the currency unit: 600 gives 600 / 100.0f = 6.0, formatted
            // as "6.00", and 1 gives "0.01".
            int price = payInfo.getPayParams().getPrice();
            HuaweiPayInfo huaweiPayInfo = new HuaweiPayInfo();
            huaweiPayInfo.productId = payInfo.getPayParams().getProductId();
            huaweiPayInfo.productName = payInfo.getPayParams().getProductName();
            String strPrice;
            NumberFormat dfs = new DecimalFormat("0.00");
            strPrice = TEST ? "0.01" : dfs.format(price / 100.0f);

            //test environment charges the minimum amount
            huaweiPayInfo.amount = ZeusSDK.getInstance().isTestEnv() ? "0.01" : strPrice;

            String extraMessage = payInfo.getPayParams().getDeveloperPayload();
            // The payload sent to HMS wraps the game's payload (empty string when null or empty)
            // together with the Zeus order id.
            JSONObject orderPayObject = new JSONObject();
            orderPayObject.put("extraMessage", !TextUtils.isEmpty(extraMessage) ? extraMessage : "");
            orderPayObject.put("zeusOrderId", payInfo.getZeusOrderId());
            huaweiPayInfo.developerPayload = orderPayObject.toString();
            // Both branches give the same values, so TEST does not change these fields.
            huaweiPayInfo.sdkChannel = TEST ? "3" : "3";
            huaweiPayInfo.serviceCatalog = TEST ? "X6" : "X6";

            // Cached before payment starts so that reportOrderComplete can later find the order by
            // its Zeus order id. In a test environment the stored price is 1, matching the 0.01
            // amount charged.
            HuaweiOrderCacheModel model = new HuaweiOrderCacheModel();
            model.setPayScene(payInfo.getPayParams().getPayScene());
            model.setProductCategory(payInfo.getPayParams().getProductCategory());
            model.setGameOrderId(payInfo.getPayParams().getOrderId());
            model.setZeusOrderId(payInfo.getZeusOrderId());
            model.setProductId(payInfo.getPayParams().getProductId());
            model.setProductName(payInfo.getPayParams().getProductName());
            model.setProductDesc(payInfo.getPayParams().getProductDesc());
            model.setPrice(ZeusSDK.getInstance().isTestEnv() ? 1 : price);
            model.setDeveloperPayload(extraMessage);
            model.setPurchaseState(1);
            HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(model);

            // PayCallback keeps the original PayInfo to fill any field that the HMS result leaves
            // empty.
            HMSAgent.Game.pay(ZeusPlatform.getInstance().getActivity(), huaweiPayInfo,
                    mPublicKey, new PayCallback(payInfo));
        } catch (Exception e) {
            // Any exception, including a null payInfo or missing params, is reported as 12003. If
            // the exception comes from the pay call itself, the cache record has already been
            // inserted.
            LogUtils.e(TAG, "Exception", e);
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, "pay failed.exception:" + e.getMessage());
                mOnPayListener = null;
            }
        }
    }

    /**
     * A successful HMS query is wrapped as a list of exactly one order. On failure the HMS code is
     * replaced by 12001 and only the message is passed on.
     */
    public void queryPayOrderInfo(final OnQueryPayOrderListener payOrderListener) {
        HMSAgent.Game.queryPurchase(ZeusSDK.getInstance().getContext(), mPublicKey, new HuaweiQueryOrderInfoCallback() {
            @Override
            public void onQueryOrderSuccess(HuaweiPayResult result) {
                if (payOrderListener != null) {
                    List<PayOrderInfo> payOrderInfoList = new ArrayList<>();
                    PayOrderInfo payOrderInfo = new PayOrderInfo();
                    payOrderInfo.setZeusOrderId(result.zeusOrderId);
                    payOrderInfo.setOrderId(result.gameOrderId);
                    payOrderInfo.setChannelOrderId(result.huaweiOrderId);
                    payOrderInfo.setProductId(result.productId);
                    payOrderInfo.setProductName(result.productName);
                    payOrderInfo.setDeveloperPayload(result.developerPayload);
                    payOrderInfoList.add(payOrderInfo);
                    payOrderListener.onQuerySuccess(payOrderInfoList);
                }
            }

            @Override
            public void onQueryOrderFailed(int rCode, String errMsg) {
                if (payOrderListener != null) {
                    payOrderListener.onQueryFailed(12001, errMsg);
                }
            }
        });
    }

    /**
     * When logged out after the first call, it stores the listener and logs in, and
     * onSignInSuccess calls this method again. By then mIsLogined is true, so that call reaches
     * HMS certification.
     */
    public void realNameCertification(final OnChannelRealNameCertificationListener listener) {
        LogUtils.d(TAG, "[toRealNameCertification] ");
        if (!mIsLogined && mRealNameToLogin) {
            mOnChannelRealNameCertificationListener = listener;
            mToRealName = true;
            loginHuawei(null);
        } else {
            HMSAgent.realNameCertification(ZeusPlatform.getInstance().getActivity(), new HuaweiRealNameCertificationCallback() {
                @Override
                public void onRealNameCertificationSuccess(int age) {
                    LogUtils.d(TAG, "[onRealNameCertification Success] " + age);
                    ZeusSDK.getInstance().setRealNameCertification(true);
                    // An age of zero or below is not stored, but the player is still marked as
                    // certified.
                    if (age > 0) {
                        ZeusSDK.getInstance().setPlayerAge(age);
                    }
                    if (listener != null) {
                        listener.onCertificationSuccess(age);
                    }
                }

                @Override
                public void onRealNameCertificationFailed(int code, String msg) {
                    LogUtils.d(TAG, "[onRealNameCertification Failed] code=" + code + ",msg=" + msg);
                    if (listener != null) {
                        listener.onCertificationFailed();
                    }
                }
            });
        }
        // Set after either branch, so it affects only later calls.
        mRealNameToLogin = true;
    }

    /**
     * Same success handling as realNameCertification but with no listener, and failure is only
     * logged. Called from every onResume.
     */
    public void getRealNameCertificationInfo() {
        HMSAgent.getRealNameCertificationInfo(ZeusPlatform.getInstance().getActivity(), new HuaweiRealNameCertificationCallback() {
            @Override
            public void onRealNameCertificationSuccess(int age) {
                LogUtils.d(TAG, "[getRealNameCertificationInfo Success] " + age);
                ZeusSDK.getInstance().setRealNameCertification(true);
                if (age > 0) {
                    ZeusSDK.getInstance().setPlayerAge(age);
                }
            }

            @Override
            public void onRealNameCertificationFailed(int code, String msg) {
                LogUtils.e(TAG, "[getRealNameCertificationInfo Failed] code=" + code + ",msg=" + msg);
            }
        });
    }

    /**
     * Carries an optional PayInfo to pay for once sign-in succeeds, or to fail if it does not.
     */
    private class HuaweiLoginHandler implements HuaweiSingInCallback {
        private PayInfo mPayInfo;

        public void setParams(PayInfo payInfo) {
            mPayInfo = payInfo;
        }

        @Override
        public void onSignInSuccess(HuaweiSignInInfo playerInfo) {
            LogUtils.d(TAG, "[onSignInSuccess] " + playerInfo);
            mIsLogined = true;
            mToLogin = false;
            // Certification reported by sign-in is recorded before any deferred certification
            // request runs.
            if (playerInfo.isRealNameCertification) {
                ZeusSDK.getInstance().setRealNameCertification(true);
            }
            if (mToRealName) {
                mToRealName = false;
                realNameCertification(mOnChannelRealNameCertificationListener);
            }
            // Only a certified adult gets a fixed age of 18. Other sign-ins leave the stored age
            // alone.
            if (playerInfo.isRealNameCertification && playerInfo.isAdult) {
                ZeusSDK.getInstance().setPlayerAge(18);
            }
            handleAuthSuccess(playerInfo.playerId, playerInfo.displayName,
                    playerInfo.playerLevel, playerInfo.signTs, playerInfo.sign);
            if (mPayInfo != null) {
                realPay(mPayInfo);
                mPayInfo = null;
            }
            // Cleared last, so a loginHuawei call made from the listener or the pending payment
            // above only logs instead of starting another login.
            mLogining = false;
        }

        @Override
        public void onSignInFailed(int rtnCode, String errMsg) {
            // Every waiting party is failed: the login listener with 301, a pending certification
            // listener, and a pending payment with 12003.
            LogUtils.e(TAG, "[onSignInFailed] code=" + rtnCode + ",msg=" + errMsg);
            if (mLoginListener != null) {
                mLoginListener.onLoginFailed(301,
                        "login failed,code=" + rtnCode + ",msg=" + errMsg);
                mLoginListener = null;
            }
            if (mToRealName) {
                mToRealName = false;
                if (mOnChannelRealNameCertificationListener != null) {
                    mOnChannelRealNameCertificationListener.onCertificationFailed();
                    mOnChannelRealNameCertificationListener = null;
                }
            }
            if (mPayInfo != null) {
                if (mOnPayListener != null) {
                    mOnPayListener.onPayFailed(12003, "huawei account is not login.");
                    mOnPayListener = null;
                }
                mPayInfo = null;
            }
            mLogining = false;
        }
    }

    private class PayCallback implements HuaweiPayCallback {
        private PayInfo mPayInfo;

        PayCallback(PayInfo info) {
            mPayInfo = info;
        }

        @Override
        public void onPaySuccess(HuaweiPayResult orderInfo) {
            // Each field prefers a non-empty HMS value, then the original PayInfo, then "". For
            // example, an empty gameOrderId in the result falls back to the game's own order id.
            String gameOrderId = orderInfo != null && !TextUtils.isEmpty(orderInfo.gameOrderId) ?
                    orderInfo.gameOrderId : mPayInfo != null ?
                    mPayInfo.getPayParams().getOrderId() : "";
            String zeusOrderId = orderInfo != null && !TextUtils.isEmpty(orderInfo.zeusOrderId) ?
                    orderInfo.zeusOrderId : mPayInfo != null ?
                    mPayInfo.getZeusOrderId() : "";
            String channelOrderId = orderInfo != null && !TextUtils.isEmpty(orderInfo.huaweiOrderId) ?
                    orderInfo.huaweiOrderId : mPayInfo != null ?
                    mPayInfo.getChannelOrderId() : "";
            String productId = orderInfo != null && !TextUtils.isEmpty(orderInfo.productId) ?
                    orderInfo.productId : mPayInfo != null ?
                    mPayInfo.getPayParams().getProductId() : "";
            String productName = orderInfo != null && !TextUtils.isEmpty(orderInfo.productName) ?
                    orderInfo.productName : mPayInfo != null ?
                    mPayInfo.getPayParams().getProductName() : "";
            String developPayload = orderInfo != null && !TextUtils.isEmpty(orderInfo.developerPayload) ?
                    orderInfo.developerPayload : mPayInfo != null ?
                    mPayInfo.getPayParams().getDeveloperPayload() : "";
            if (mOnPayListener != null) {
                ChannelPayResult payResult = new ChannelPayResult();
                payResult.setOrderId(gameOrderId);
                payResult.setZeusOrderId(zeusOrderId);
                payResult.setChannelOrderId(channelOrderId);
                payResult.setProductId(productId);
                payResult.setProductName(productName);
                payResult.setDeveloperPayload(developPayload);
                mOnPayListener.onPaySuccess(payResult);
                mOnPayListener = null;
            }
        }

        @Override
        public void onPayCancel() {
            if (mOnPayListener != null) {
                mOnPayListener.onPayCancel();
                mOnPayListener = null;
            }
        }

        @Override
        public void onPayFailed(int rCode, String errMsg) {
            if (mOnPayListener != null) {
                // The HMS code and message are dropped, so every failure reaches the game as 12003
                // "pay failed.".
                mOnPayListener.onPayFailed(12003, "pay failed.");
                mOnPayListener = null;
            }
        }
    }

    private class HuaweiConnectHandler implements HuaweiInitCallback {

        @Override
        public void success() {
            LogUtils.d(TAG, "[HuaweiConnectHandler success] ");
            DebugLogManager.log(LogType.PAY_PLAT, getPayPlatform() + "  init success");
            mIsConnect = true;
            // Runs the login that login() deferred before the connection existed.
            if (mToLogin) {
                mToLogin = false;
                loginHuawei(null);
            }
            Activity activity = ZeusPlatform.getInstance().getActivity();
            if (activity != null) {
                // Update check runs only after a successful connect with an activity available.
                HMSAgent.checkUpdate(activity);
            }
        }

        @Override
        public void onFailed(int rCode, String errMsg) {
            LogUtils.e(TAG, "[HuaweiConnectHandler onFailed] code=" + rCode + " ,msg=" + errMsg);
            DebugLogManager.log(LogType.PAY_PLAT, getPayPlatform() + "  init failed:code=" + rCode + " ,msg=" + errMsg);
            mIsConnect = false;
            // Marks a login as owed, so a later resume retries it. Code 6 alone starts a login
            // attempt at once.
            mToLogin = true;
            if (rCode == 6) {
                loginHuawei(null);
            }
        }
    }
}
