/*
 * Wraps the HMS sign-in, in-app payment, app update, analytics, floating buoy and real-name
 * certification services behind static methods that share one HuaweiApiClient. init stores the
 * caller's HuaweiInitCallback, builds the client and connects it asynchronously, and the two
 * static connection listeners report the outcome to that callback. onResume and onPause show or
 * hide the buoy while the client is connected, and otherwise start a new connect. Certification
 * asks for the player's adult status and may launch a certification activity; its result comes
 * back through onActivityResult under a fixed request code and goes to a callback saved in a
 * static field. Game.queryPurchase caches owned purchases, verifies their signatures, uploads
 * order info and consumes a purchase only after its upload succeeds.
 */
package com.zeus.huawei.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.CertificateIntentResult;
import com.huawei.hms.support.api.game.HuaweiGame;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.pay.CipherUtil;
import com.zeus.huawei.sdk.pay.HuaweiPayCallback;
import com.zeus.huawei.sdk.pay.HuaweiPayInfo;
import com.zeus.huawei.sdk.pay.HuaweiPayManager;
import com.zeus.huawei.sdk.pay.HuaweiPayResult;
import com.zeus.huawei.sdk.pay.HuaweiQueryOrderInfoCallback;
import com.zeus.huawei.sdk.pay.PayOrderInfo;
import com.zeus.huawei.sdk.realname.HuaweiRealNameCertificationCallback;
import com.zeus.huawei.sdk.signin.HuaweiSignInManager;
import com.zeus.huawei.sdk.signin.HuaweiSingInCallback;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.ZeusPayManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Static entry point for the HMS services this game uses. All state is static and shared by the
 * process. Until init has run, and after destroy, the api client is null, so onResume, onPause and
 * the certification calls do little or nothing.
 */
public class HMSAgent {

    private static final String TAG = HMSAgent.class.getName();
    /**
     * Request code for startActivityForResult when the certification screen is launched;
     * onActivityResult matches on it to route that screen's result back to the saved certification
     * callback.
     */
    private static final int HUAWEI_REAL_NAME_CERTIFICATION_CODE = 111111;

    /**
     * Shared by the lifecycle, certification and connection code. Each init replaces it and
     * destroy sets it to null, and every reader checks for null first.
     */
    private static HuaweiApiClient sApiClient;
    /**
     * Created lazily the first time onResume or onPause runs while connected, then reused, so it
     * stays built from the activity passed on that first call.
     */
    private static BuoyClient sBuoyClient;
    /**
     * Only init sets it; a later init replaces the receiver of every later connection outcome,
     * including reconnects started by onResume, onPause or certification.
     */
    private static HuaweiInitCallback sHuaweiInitCallback;
    /**
     * Package-visible. Holds the callback of a certification whose screen has been launched, until
     * onActivityResult delivers one outcome to it and clears it.
     */
    static HuaweiRealNameCertificationCallback sHuaweiRealNameCertificationCallback;

    /**
     * Fires for every successful connect, not only the one started by init, so success() can reach
     * the init callback again after a reconnect from onResume, onPause or certification.
     */
    private static HuaweiApiClient.ConnectionCallbacks sConnectionCallbacks = new HuaweiApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected() {
            LogUtils.d(TAG, "[HuaweiApiClient] onConnected");
            if (sHuaweiInitCallback != null) {
                sHuaweiInitCallback.success();
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            LogUtils.d(TAG, "[HuaweiApiClient] onConnectionSuspended:" + cause);
        }
    };

    /**
     * Passes the HMS error code and message straight to the init callback; no retry is made here.
     */
    private static HuaweiApiClient.OnConnectionFailedListener sOnConnectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            LogUtils.d(TAG, "[HuaweiApiClient] onConnectionFailed:" + connectionResult.getErrorCode());
            if (sHuaweiInitCallback != null) {
                sHuaweiInitCallback.onFailed(connectionResult.getErrorCode(), connectionResult.getErrorMessage());
            }
        }
    };

    /**
     * 初始化配置
     *
     * @param application Application
     */
    public static void setApplication(Application application) {
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * 初始化华为 Hms 联运服务
     *
     * @param activity Activity
     * @param callback HuaweiInitCallback
     */
    public static void init(Activity activity, HuaweiInitCallback callback) {
        // Stored before connect is called so the listeners find it when the asynchronous outcome
        // arrives.
        sHuaweiInitCallback = callback;

        //登录初始化
        HuaweiSignInManager.init(activity.getApplicationContext());

        //内购初始化
        HuaweiPayManager.init(activity);

        //应用更新初始化
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        appsClient.init();

        //app 分析
        HiAnalyticsTools.enableLog();
        // The returned instance is not kept; the call is made only for its side effect of creating
        // the analytics instance.
        HiAnalytics.getInstance(activity);

        //获取 api，先断开被替换的旧 client
        if (sApiClient != null) {
            sApiClient.disconnect();
        }
        // Registers only the game API, which the certification calls below need, together with the
        // shared listeners.
        sApiClient = new HuaweiApiClient.Builder(activity)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(sConnectionCallbacks)
                .addOnConnectionFailedListener(sOnConnectionFailedListener)
                .build();
        // Connecting is asynchronous, so init returns before the outcome is known. The result
        // arrives through sConnectionCallbacks or sOnConnectionFailedListener.
        sApiClient.connect(activity);

        //获取AAID
        HmsInstanceId inst = HmsInstanceId.getInstance(activity);
        // getId returns at once and its value is only logged.
        String id = inst.getId();
        LogUtils.d(TAG, "[getId] " + id);
        // The AAID is fetched asynchronously and only logged on success or failure; nothing is
        // stored.
        Task<AAIDResult> idResult = inst.getAAID();
        idResult.addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
            @Override
            public void onSuccess(AAIDResult aaidResult) {
                String aaid = aaidResult.getId();
                LogUtils.d(TAG, "[getAAID] success:" + aaid);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.w(TAG, "[getAAID] failure:" + e);
            }
        });
    }

    /**
     * Null until init has run, and after destroy.
     */
    public static HuaweiApiClient getApiClient() {
        return sApiClient;
    }

    /**
     * 应用退出时销毁
     */
    public static void destroy() {
        // The managers are torn down first, then the client is disconnected and set to null, so
        // afterwards onResume and onPause return early and certification reports -1.
        HuaweiSignInManager.destroy();
        HuaweiPayManager.destroy();
        if (sApiClient != null) {
            sApiClient.disconnect();
            sApiClient = null;
        }
    }


    /**
     * The update check is asynchronous; its result goes to HuaweiCheckUpdateCallBack, which may
     * show the update dialog.
     */
    public static void checkUpdate(Activity activity) {
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        client.checkAppUpdate(activity, new HuaweiCheckUpdateCallBack(activity));
    }

    private static void checkUpdatePop(Activity activity, ApkUpgradeInfo apkUpgradeInfo) {
        // The activity is null when the weak reference in the callback has been cleared, and then
        // no dialog is shown.
        if (activity == null || apkUpgradeInfo == null) {
            return;
        }
        LogUtils.d(TAG, "[huawei check update pop show] ");
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        // The dialog is compulsory only when getIsCompulsoryUpdate_ returns exactly 1; any other
        // value gives an optional dialog.
        client.showUpdateDialog(activity, apkUpgradeInfo, (apkUpgradeInfo.getIsCompulsoryUpdate_() == 1));
    }


    /**
     * Holds the activity weakly, so a pending update check does not keep a finished activity
     * alive.
     */
    private static class HuaweiCheckUpdateCallBack implements CheckUpdateCallBack {

        private final WeakReference<Activity> mReference;

        HuaweiCheckUpdateCallBack(Activity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            // A null intent is ignored without any log.
            if (intent != null) {
                try {
                    // The decision rests only on this extra.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        LogUtils.d(TAG, "[huawei check update success] ");
                        ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                        checkUpdatePop(mReference.get(), apkUpgradeInfo);
                    } else {
                        LogUtils.d(TAG, "[huawei check update failed] ");
                    }
                } catch (Exception e) {
                    // An exception while reading the extra is printed and swallowed, so no dialog
                    // appears.
                    e.printStackTrace();
                }
            }
        }

        /**
         * This and the two error callbacks below only log; none of them shows a dialog or retries.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
            LogUtils.d(TAG, "[huawei check update failed] AppGallery is not installed");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            LogUtils.d(TAG, "[huawei check update failed] onMarketStoreError, status: " + responseCode);
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            LogUtils.d(TAG, "[huawei check update failed] onUpdateStoreError, status: " + responseCode);
        }

    }


    /**
     * 返回activity重新启动时调用
     *
     * @param activity Activity
     */
    public static void onResume(Activity activity) {
        // The sign-in manager gets the lifecycle event even when no client exists.
        HuaweiSignInManager.onResume(activity);
        if (sApiClient == null) {
            return;
        }
        // When connected the buoy is shown; otherwise a new connect is started and the buoy waits
        // for a later resume, since onConnected does not show it.
        if (sApiClient.isConnected()) {
            //悬浮窗
            if (sBuoyClient == null) {
                sBuoyClient = Games.getBuoyClient(activity);
            }
            sBuoyClient.showFloatWindow();
        } else {
            sApiClient.connect(activity);
        }
    }


    /**
     * 返回activity放到后台时调用
     *
     * @param activity Activity
     */
    public static void onPause(Activity activity) {
        HuaweiSignInManager.onPause(activity);
        if (sApiClient == null) {
            return;
        }
        // Same branch as onResume: hides the buoy when connected, or starts a connect when not.
        if (sApiClient.isConnected()) {
            //悬浮窗
            if (sBuoyClient == null) {
                sBuoyClient = Games.getBuoyClient(activity);
            }
            sBuoyClient.hideFloatWindow();
        } else {
            sApiClient.connect(activity);
        }
    }

    /**
     * 结果返回
     *
     * @param activity    Activity
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);

        // Every result goes to the pay manager first, whatever its request code; the pay manager
        // decides what to do with it.
        HuaweiPayManager.onActivityResult(activity, requestCode, resultCode, data);

        // On return from the certification screen the status is read again with toRealName false,
        // so no second screen is launched. The outcome goes once to the saved callback, which is
        // then cleared; if no callback is saved, the outcome is dropped.
        if (requestCode == HUAWEI_REAL_NAME_CERTIFICATION_CODE) { //华为实名认证回调
            getRealNameCertificationInfo(activity, new HuaweiRealNameCertificationCallback() {
                @Override
                public void onRealNameCertificationSuccess(int age) {
                    if (sHuaweiRealNameCertificationCallback != null) {
                        sHuaweiRealNameCertificationCallback.onRealNameCertificationSuccess(age);
                        sHuaweiRealNameCertificationCallback = null;
                    }
                }

                @Override
                public void onRealNameCertificationFailed(int code, String msg) {
                    if (sHuaweiRealNameCertificationCallback != null) {
                        sHuaweiRealNameCertificationCallback.onRealNameCertificationFailed(code, msg);
                        sHuaweiRealNameCertificationCallback = null;
                    }
                }
            });
        }
    }

    /**
     * 实名认证
     */
    public static void realNameCertification(Activity activity, HuaweiRealNameCertificationCallback callback) {
        // toRealName true lets a player who is not verified be sent to the certification screen
        // instead of getting failure -5.
        getCertificationInfo(activity, callback, true);
    }

    /**
     * 获取实名认证信息
     */
    public static void getRealNameCertificationInfo(Activity activity, HuaweiRealNameCertificationCallback callback) {
        // toRealName false only reports the current status and never opens a screen.
        getCertificationInfo(activity, callback, false);
    }


    private static void getCertificationInfo(final Activity activity,
                                             final HuaweiRealNameCertificationCallback callback,
                                             final boolean toRealName) {

        // Failure codes from this path: -1 no client, -2 not connected (a connect has been started
        // and the caller must try again), -3 null result or status, -4 non-zero status, -5 not
        // verified and not asked to certify.
        if (sApiClient == null) {
            if (callback != null) {
                callback.onRealNameCertificationFailed(-1, "sApiClient is null");
            }
            return;
        }

        // Fails at once instead of waiting for the connection; success comes later through
        // onConnected, not through this callback.
        if (!sApiClient.isConnected()) {
            sApiClient.connect(activity);
            if (callback != null) {
                callback.onRealNameCertificationFailed(-2, "sApiClient is not connected");
            }
            return;
        }

        PendingResult<PlayerCertificationInfo> pendingRst = HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(sApiClient);
        pendingRst.setResultCallback(new ResultCallback<PlayerCertificationInfo>() {
            @Override
            public void onResult(PlayerCertificationInfo result) {
                if (result == null || result.getStatus() == null) {
                    if (callback != null) {
                        callback.onRealNameCertificationFailed(-3, "certification request failed");
                    }
                    return;
                }
                Status status = result.getStatus();
                int rstCode = status.getStatusCode();
                LogUtils.d(TAG, "[getCertificationInfo] rstCode:" + rstCode);
                // A status code of 0 is the only one treated as a successful query.
                if (rstCode == 0) {
                    int hasAdult = result.hasAdault();
                    LogUtils.d(TAG, "[getCertificationInfo] hasAdult:" + hasAdult);
                    if (hasAdult == -1) {//获取是否成年失败，调用实名认证接口
                        // The unverified state is recorded in ZeusSDK before branching, so it is
                        // set whether or not the screen is launched.
                        ZeusSDK.getInstance().setRealNameCertification(false);
                        ZeusSDK.getInstance().setPlayerAge(-1);
                        if (toRealName) {
                            getPlayerCertificationIntent(activity, callback);
                        } else {
                            if (callback != null) {
                                callback.onRealNameCertificationFailed(-5, "user is not real name");
                            }
                        }
                    } else if (hasAdult == 0) {//申请的实名认证，即16岁<=年龄<18岁
                        if (callback != null) {
                            // The reported age is a fixed value per bracket rather than the
                            // player's real age: for example hasAdult 0 gives 16 and hasAdult 1
                            // gives 18.
                            callback.onRealNameCertificationSuccess(16);
                        }
                    } else if (hasAdult == 1) {//已经成年
                        if (callback != null) {
                            callback.onRealNameCertificationSuccess(18);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onRealNameCertificationFailed(-4, "certification failed");
                    }
                }
            }
        });
    }


    private static void getPlayerCertificationIntent(final Activity activity,
                                                     final HuaweiRealNameCertificationCallback callback) {
        // With no client this returns without a callback; when not connected it only starts a
        // connect and also calls no callback.
        if (sApiClient != null) {
            if (sApiClient.isConnected()) {
                PendingResult<CertificateIntentResult> pendingRst = HuaweiGame.HuaweiGameApi.
                        getPlayerCertificationIntent(sApiClient);
                pendingRst.setResultCallback(new ResultCallback<CertificateIntentResult>() {
                    @Override
                    public void onResult(CertificateIntentResult result) {
                        if (result == null || result.getStatus() == null) {
                            if (callback != null) {
                                callback.onRealNameCertificationFailed(-4, "result is null");
                            }
                            return;
                        }
                        Status status = result.getStatus();
                        int statusCode = status.getStatusCode();
                        LogUtils.d(TAG, "[getPlayerCertificationIntent] statusCode:" + statusCode);
                        if (statusCode == 0) {
                            Intent intent = result.getCertificationIntent();
                            // The callback is not called here. It is saved after launching, and
                            // the outcome arrives later through onActivityResult under
                            // HUAWEI_REAL_NAME_CERTIFICATION_CODE.
                            activity.startActivityForResult(intent, HUAWEI_REAL_NAME_CERTIFICATION_CODE);
                            sHuaweiRealNameCertificationCallback = callback;
                        } else if (statusCode == 7016) {//用户已经通过实名认证，即18岁以上
                            if (callback != null) {
                                callback.onRealNameCertificationSuccess(18);
                            }
                        } else {
                            if (callback != null) {
                                // The status code is added to the message, for example "result
                                // failed:" followed by the code, while the callback code stays -5.
                                callback.onRealNameCertificationFailed(-5, "result failed:" + statusCode);
                            }
                        }
                    }
                });
            } else {
                sApiClient.connect(activity);
            }
        }
    }


    /**
     * 上传支付订单信息
     *
     * @param zeusOrderId    联运订单号
     * @param huaweiOrderId  华为订单号
     * @param purchaseToken  购买凭证
     * @param callback       上传结果回调，可为 null
     */
    public static String uploadPayOrderInfo(String zeusOrderId, String huaweiOrderId, String purchaseToken, final RequestCallback callback) {
        // Returns the game order id from the local order cache. It returns null when there is no
        // cached order for zeusOrderId or when building the payload throws. The upload is
        // asynchronous, and the return value does not depend on its outcome; the callback gets it.
        String json = null;
        String gameOrderId = null;
        // The cache row, keyed by the zeus order id, supplies the game order id, product, price
        // and payload; without a row nothing is uploaded.
        HuaweiOrderCacheModel model = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
        if (model != null) {
            try {
                PayOrderInfo payOrderInfo = new PayOrderInfo();
                payOrderInfo.setChannelId(ZeusSDK.getInstance().getChannelId());
                payOrderInfo.setOrderId(zeusOrderId);
                payOrderInfo.setDevOrderId(model.getGameOrderId());
                payOrderInfo.setAppKey(ZeusSDK.getInstance().getAppKey());
                payOrderInfo.setChannel(ZeusSDK.getInstance().getChannelName());
                payOrderInfo.setPayPlat(ZeusSDK.getInstance().getPayPlatform());
                payOrderInfo.setProductId(model.getProductId());
                payOrderInfo.setProductName(model.getProductName());
                payOrderInfo.setPrice(model.getPrice());
                // The cached price is used for both the price and the paid amount.
                payOrderInfo.setPayAmount(model.getPrice());
                payOrderInfo.setNotifyUrl(ZeusSDK.getInstance().getNotifyUrl());
                payOrderInfo.setExtra(model.getDeveloperPayload());
                payOrderInfo.setChannelOrderId(huaweiOrderId);

                // ext carries the purchase token and product id as a nested JSON string inside the
                // outer JSON.
                JSONObject object = new JSONObject();
                object.put("purchaseToken", purchaseToken);
                object.put("productId", model.getProductId());
                payOrderInfo.setExt(object.toJSONString());

                // Serialized with fastjson; if this throws, json stays null and the upload is
                // skipped below.
                json = JSON.toJSONString(payOrderInfo);

                // Set only after serialization succeeded, so a thrown exception leaves the return
                // value null.
                gameOrderId = model.getGameOrderId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty when no cache entry was found or serialization failed. Nothing is uploaded in that
        // case, and the callback gets a failure.
        if (!TextUtils.isEmpty(json)) {
            LogUtils.d(TAG, "[PayOrderInfo] " + json);
            ZeusPayManager.uploadPayOrderInfo(json, new RequestCallback() {
                @Override
                public void onSuccess(String msg) {
                    LogUtils.d(TAG, "[uploadPayOrderInfo onSuccess] " + msg);
                    if (callback != null) {
                        callback.onSuccess(msg);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils.e(TAG, "[uploadPayOrderInfo onFailed] code=" + code + ",msg=" + msg);
                    if (callback != null) {
                        callback.onFailed(code, msg);
                    }
                }
            });
        } else if (callback != null) {
            callback.onFailed(-1, "no cached order for " + zeusOrderId);
        }
        return gameOrderId;
    }


    /*******************************登录与支付*********************************/

    public static class Game {

        /**
         * 登录
         *
         * @param activity Activity
         * @param callback HuaweiSingInCallback
         */
        public static void login(Activity activity, HuaweiSingInCallback callback) {
            HuaweiSignInManager.login(activity, callback);
        }

        /**
         * 支付
         *
         * @param activity    Activity
         * @param payInfo     HuaweiPayInfo
         * @param publicKey   支付公钥
         * @param payCallback HuaweiPayCallback
         */
        public static void pay(Activity activity, HuaweiPayInfo payInfo, String publicKey, HuaweiPayCallback payCallback) {
            HuaweiPayManager.pay(activity, payInfo, publicKey, payCallback);
        }

        /**
         * 查询未发货订单信息
         *
         * @param context           Context
         * @param publicKey         支付公钥
         * @param callback          查询订单回调
         */
        public static void queryPurchase(final Context context, final String publicKey, final HuaweiQueryOrderInfoCallback callback) {
            // Every outcome ends in exactly one callback: the -1 fallback, a failure from the
            // query, upload or consume, or onQueryOrderSuccess after a consume.
            HuaweiPayManager.getPurchase(context, new HuaweiPayManager.OnGetPurchaseCallback() {
                @Override
                public void onGetPurchase(List<String> inAppPurchaseDataList, List<String> inAppSignatureList) {
                    // Purchase data and signatures are paired by index. At most one entry per call
                    // reaches the upload, because the first verified one returns from the loop;
                    // the rest wait for a later query.
                    if (inAppPurchaseDataList != null && inAppPurchaseDataList.size() > 0) {
                        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                            final String inAppPurchaseData = inAppPurchaseDataList.get(i);
                            final String inAppSignature = inAppSignatureList.get(i);

                            try {
                                LogUtils.d(TAG, "[queryPurchase onGetPurchase] " + inAppPurchaseData);

                                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                                final String productId = inAppPurchaseDataBean.getProductId();
                                final String productName = inAppPurchaseDataBean.getProductName();
                                final String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                                final String huaweiOrderId = inAppPurchaseDataBean.getOrderID();
                                final String developerPayload = inAppPurchaseDataBean.getDeveloperPayload();

                                // The developer payload must be a JSON object with both keys; a
                                // missing key throws, the catch below skips that entry, and the
                                // loop goes on.
                                final org.json.JSONObject obj = new org.json.JSONObject(developerPayload);
                                final String zeusOrderId = obj.getString("zeusOrderId"); //获取联运订单号
                                final String extraMessage = obj.getString("extraMessage"); //获取透传的额外信息

                                //订单缓存
                                if (!TextUtils.isEmpty(zeusOrderId)) {
                                    HuaweiOrderCacheModel model = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel(zeusOrderId);
                                    if (model != null) {
                                        model.setChannelOrderId(huaweiOrderId);
                                        model.setInAppPurchaseData(inAppPurchaseData);
                                        model.setInAppDataSignature(inAppSignature);
                                        model.setPurchaseState(2);
                                        HuaweiDatabaseManager.getInstance().updateHuaweiOrderCacheModel(model);
                                    } else {
                                        HuaweiOrderCacheModel newModel = new HuaweiOrderCacheModel();
                                        newModel.setZeusOrderId(zeusOrderId);
                                        newModel.setChannelOrderId(huaweiOrderId);
                                        newModel.setProductId(productId);
                                        newModel.setProductName(productName);
                                        newModel.setDeveloperPayload(extraMessage);
                                        newModel.setInAppPurchaseData(inAppPurchaseData);
                                        newModel.setInAppDataSignature(inAppSignature);
                                        newModel.setPurchaseState(2);
                                        HuaweiDatabaseManager.getInstance().insertHuaweiOrderCacheModel(newModel);
                                    }
                                }

                                // Logged for every entry that parsed, before its purchase state is
                                // looked at.
                                HuaweiPayManager.payEvent("channel_query_pay_success", zeusOrderId, inAppPurchaseData);


                                // Only entries with purchase state 0 go on to the signature check;
                                // the others are cached and then skipped.
                                if (purchaseState == 0) {
                                    //执行验签
                                    boolean doCheck = CipherUtil.doCheck(inAppPurchaseData, inAppSignature, publicKey);
                                    if (doCheck) {
                                        HuaweiPayManager.payEvent("channel_query_pay_check_sign_success", zeusOrderId, inAppPurchaseData);
                                        //上传订单信息，上传成功后才消耗，失败则留待下次查询
                                        final String[] gameOrderId = new String[1];
                                        gameOrderId[0] = HMSAgent.uploadPayOrderInfo(zeusOrderId, huaweiOrderId, purchaseToken, new RequestCallback() {
                                            @Override
                                            public void onSuccess(String msg) {
                                                //支付成功，发起消耗
                                                HuaweiPayManager.consumePurchase(context, publicKey, inAppPurchaseData, inAppSignature, new HuaweiPayManager.OnConsumePurchaseCallback() {
                                                    @Override
                                                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                                                        HuaweiPayManager.payEvent("channel_query_pay_consume_success", zeusOrderId, result.getConsumePurchaseData());
                                                        if (callback != null) {
                                                            HuaweiPayResult huaweiPayResult = new HuaweiPayResult();
                                                            huaweiPayResult.zeusOrderId = zeusOrderId;
                                                            huaweiPayResult.gameOrderId = gameOrderId[0];
                                                            huaweiPayResult.huaweiOrderId = huaweiOrderId;
                                                            huaweiPayResult.productId = productId;
                                                            huaweiPayResult.productName = productName;
                                                            huaweiPayResult.developerPayload = extraMessage;
                                                            callback.onQueryOrderSuccess(huaweiPayResult);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed(int code, String msg) {
                                                        HuaweiPayManager.payEvent("channel_query_pay_consume_failed", zeusOrderId, inAppPurchaseData);
                                                        if (callback != null) {
                                                            callback.onQueryOrderFailed(code, msg);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailed(int code, String msg) {
                                                if (callback != null) {
                                                    callback.onQueryOrderFailed(code, msg);
                                                }
                                            }
                                        });
                                        // Ends the loop and skips the -1 fallback below. The
                                        // upload and consume callbacks now own the reply.
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reached when the list is empty, when no entry passed both the state and
                    // signature checks, or when every entry threw; entries may still have been
                    // cached.
                    if (callback != null) {
                        callback.onQueryOrderFailed(-1, "");
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (callback != null) {
                        callback.onQueryOrderFailed(code, msg);
                    }
                }
            });
        }
    }

}
