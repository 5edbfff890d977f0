/*
 * Drives HuaWeiSDK.pay from end to end under Robolectric. PaidCheckoutHost plays the app and, when
 * asked, billing's paid answer, and a Calls proxy records the pay listener's callbacks. Each test
 * first calls start, and pay then pumps the host so that the activity, the checkout and the posted
 * callbacks all finish before the asserts. The asserts then read back what the plugin left behind:
 * the order rows in HuaweiDatabaseManager, the IAP's owned purchases, and, in the paid case, the
 * order upload that a local HostBackend receives.
 */
package com.zeus.huawei.sdk.pay;

import static com.zeus.huawei.sdk.pay.PaidCheckoutHost.arg;
import static com.zeus.huawei.sdk.pay.PaidCheckoutHost.payInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.backend.HostBackend;
import com.zeus.example.Calls;
import com.zeus.example.HostDriver;
import com.zeus.huawei.HuaWeiSDK;
import com.zeus.huawei.HuaWeiUserService;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.PayInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * HuaWeiSDK.pay through HuaweiPayActivity and the checkout to the pay listener.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPayTest {
    /**
     * Set by start; tearDown uses host and userService to shut down what start began.
     */
    private PaidCheckoutHost host;
    private HuaWeiUserService userService;
    private HostBackend backend;

    /**
     * settings is changed in place, since the host puts the HuaWei_PublicKey param into it.
     */
    private void start(Map<String, String> settings, boolean paid) {
        host = new PaidCheckoutHost(settings);
        // With paid false, StandInCheckoutActivity runs as it is and answers cancelled; with paid
        // true, the host answers with a signed purchase instead.
        host.paid = paid;
        userService = host.initUserService();
        host.startGame();
    }

    private Calls pay(PayInfo payInfo) {
        Calls calls = new Calls(null);
        HuaWeiSDK.getInstance().pay(payInfo, calls.as(OnChannelPayListener.class));
        // Task listeners and activity results arrive as posted work, so calls holds the listener's
        // callbacks only after this pump.
        host.pump();
        return calls;
    }

    @After
    public void tearDown() {
        // host stays null when a test never calls start, as in the CipherUtil test.
        if (host != null) {
            host.getGame().pause().stop().destroy();
            userService.destroy();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void unpaidCheckoutCancelsAndKeepsTheCachedOrder() {
        start(HostDriver.settings(), false);
        Calls calls = pay(payInfo("1", 600));

        // The checkout answered cancelled, so onPayCancel is the one and only callback.
        assertEquals(Collections.singletonList("onPayCancel"), calls.names());
        // A price of 600 is expected on the intent as the amount "6.00", that is, divided by 100
        // and shown with two decimals.
        assertEquals("6.00", host.payIntent.getStringExtra("huawei_pay_amount"));
        // The payload sent to billing is JSON that wraps the game's own payload (extra-1) together
        // with the Zeus order id.
        JSONObject payload = JSON.parseObject(host.payIntent.getStringExtra("huawei_pay_developer_payload"));
        assertEquals("extra-1", payload.getString("extraMessage"));
        assertEquals("zeus-1", payload.getString("zeusOrderId"));
        // The cancelled order still has its row, keyed by the Zeus order id, with purchase state
        // 1.
        HuaweiOrderCacheModel row = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("zeus-1");
        assertEquals("game-1", row.getGameOrderId());
        assertEquals("product-1", row.getProductId());
        assertEquals(600, row.getPrice());
        assertEquals("extra-1", row.getDeveloperPayload());
        assertEquals(1, row.getPurchaseState());
    }

    @Test
    public void paidResultIsVerifiedConsumedUploadedAndReported() throws Exception {
        backend = new HostBackend(null);
        Map<String, String> settings = HostDriver.settings();
        // The upload_pay_order setting points at the backend started just above.
        settings.put("upload_pay_order", backend.start() + "/pay/order");
        start(settings, true);
        Calls calls = pay(payInfo("2", 1200));

        assertEquals(Collections.singletonList("onPaySuccess"), calls.names());
        JSONObject result = JSON.parseObject(arg(calls.list().get(0)));
        assertEquals("game-2", result.getString("orderId"));
        assertEquals("zeus-2", result.getString("zeusOrderId"));
        // hw-zeus-2 is the billing order id that PaidCheckoutHost.purchase builds as "hw-" plus
        // the Zeus order id.
        assertEquals("hw-zeus-2", result.getString("channelOrderId"));
        assertEquals("product-2", result.getString("productId"));
        assertEquals("Gems 2", result.getString("productName"));
        assertEquals("extra-2", result.getString("developerPayload"));
        // The purchase the host added is no longer owned, so the plugin consumed it.
        assertFalse(host.owned().contains(host.purchaseData));
        // After the payment, the row holds the signed purchase data and its signature, and
        // purchase state 0.
        HuaweiOrderCacheModel row = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("zeus-2");
        assertEquals(host.purchaseData, row.getInAppPurchaseData());
        assertEquals(host.signature, row.getInAppDataSignature());
        assertEquals(0, row.getPurchaseState());

        // The upload arrives asynchronously, so the host is pumped until the backend holds exactly
        // one upload or the limit of 5000 runs out.
        assertTrue(host.pumpUntil(() -> backend.uploads().size() == 1, 5000));
        JSONObject upload = JSON.parseObject(backend.uploads().get(0));
        assertEquals("zeus-2", upload.getString("orderId"));
        assertEquals("game-2", upload.getString("devOrderId"));
        assertEquals("hw-zeus-2", upload.getString("channelOrderId"));
        assertEquals(1200, upload.getIntValue("price"));
        // The purchase token travels as a JSON string inside ext, which is why ext is parsed a
        // second time.
        assertEquals("token-zeus-2", JSON.parseObject(upload.getString("ext")).getString("purchaseToken"));
    }

    @Test
    public void badSignatureOrPayInfoFailsWith12003() {
        start(HostDriver.settings(), true);
        // The host now signs the purchase data with a space added, so the signature does not match
        // the data that is handed back.
        host.badSignature = true;
        PayInfo noProduct = payInfo("4", 600);
        noProduct.getPayParams().setProductId(null);
        // There are three cases: a bad signature, a missing product id and a null PayInfo. Each
        // must give exactly one onPayFailed with code 12003.
        for (PayInfo payInfo : new PayInfo[]{payInfo("3", 600), noProduct, null}) {
            List<String> calls = pay(payInfo).list();
            assertEquals(1, calls.size());
            assertTrue(calls.get(0), calls.get(0).startsWith("onPayFailed(12003, "));
        }
    }

    @Test
    public void cipherUtilRejectsEmptyInputAndAMalformedKey() {
        // Each check spoils one input, so doCheck must return false and must not throw.
        String data = "{\"orderId\":\"hw-1\"}";
        String sign = PaidCheckoutHost.sign(data);
        String key = PaidCheckoutHost.publicKey();
        assertFalse(CipherUtil.doCheck("", sign, key));
        assertFalse(CipherUtil.doCheck(data, null, key));
        assertFalse(CipherUtil.doCheck(data, sign, ""));
        assertFalse(CipherUtil.doCheck(data, sign, "bm90IGEga2V5"));
    }
}
