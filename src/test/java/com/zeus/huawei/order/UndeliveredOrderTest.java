package com.zeus.huawei.order;

import static com.zeus.huawei.sdk.pay.PaidCheckoutHost.arg;
import static com.zeus.huawei.sdk.pay.PaidCheckoutHost.payInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.iap.OwnedPurchaseStore;
import com.zeus.backend.HostBackend;
import com.zeus.example.Calls;
import com.zeus.example.HostDriver;
import com.zeus.huawei.HuaWeiSDK;
import com.zeus.huawei.HuaWeiUserService;
import com.zeus.huawei.database.HuaweiDatabaseManager;
import com.zeus.huawei.database.model.HuaweiOrderCacheModel;
import com.zeus.huawei.sdk.pay.PaidCheckoutHost;
import com.zeus.pay.api.OnQueryPayOrderListener;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.impl.ifc.OnChannelPayListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Undelivered orders, queryPayOrderInfo and reportOrderComplete. Each test leaves the
 * stand-in IAP owning nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UndeliveredOrderTest {
    private PaidCheckoutHost host;
    private HuaWeiUserService userService;
    private HostBackend backend;

    /**
     * Settings must be complete before this call because the user service is initialised from them
     * here; the game is then started so later calls have an activity.
     */
    private void start(Map<String, String> settings, boolean paid) {
        host = new PaidCheckoutHost(settings);
        host.paid = paid;
        userService = host.initUserService();
        host.startGame();
    }

    private Calls query() {
        Calls calls = new Calls(null);
        HuaWeiSDK.getInstance().queryPayOrderInfo(calls.as(OnQueryPayOrderListener.class));
        host.pump();
        return calls;
    }

    /**
     * Order n is paid at price 600; the assertions below expect order "1" to come back as zeus
     * order "zeus-1", game order "game-1" and product name "Gems 1".
     */
    private Calls pay(String n) {
        Calls calls = new Calls(null);
        HuaWeiSDK.getInstance().pay(payInfo(n, 600), calls.as(OnChannelPayListener.class));
        host.pump();
        return calls;
    }

    private void reportOrderComplete(String zeusOrderId) {
        PayOrderInfo order = new PayOrderInfo();
        order.setZeusOrderId(zeusOrderId);
        HuaWeiSDK.getInstance().reportOrderComplete(order, false);
        host.pump();
    }

    @After
    public void tearDown() {
        // Takes the game activity through pause, stop and destroy before destroying the service,
        // so every test ends in the same way.
        host.getGame().pause().stop().destroy();
        userService.destroy();
        // Only the first test starts a backend; the others leave the field null.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void queryDeliversAnOwnedSignedPurchase() throws Exception {
        backend = new HostBackend(null);
        Map<String, String> settings = HostDriver.settings();
        // The backend's start result is the base URL, and the upload path is added to it.
        settings.put("upload_pay_order", backend.start() + "/pay/order");
        start(settings, false);
        List<String> nothingOwned = query().list();
        // With nothing owned, the query fails with a single call carrying code 12001.
        assertEquals(1, nothingOwned.size());
        assertTrue(nothingOwned.get(0), nothingOwned.get(0).startsWith("onQueryFailed(12001, "));

        // Order 1 was paid, but its checkout result never came back (the stand-in answers unpaid).
        assertEquals(Collections.singletonList("onPayCancel"), pay("1").names());
        // The purchase is built from the captured pay intent and signed, then added to the store;
        // this stands for an order that was paid but whose result was never delivered.
        String data = PaidCheckoutHost.purchase(host.payIntent);
        String signature = PaidCheckoutHost.sign(data);
        OwnedPurchaseStore.add(data, signature);

        Calls calls = query();
        // The purchase is consumed and delivered once its order is uploaded.
        assertTrue(host.pumpUntil(() -> !calls.list().isEmpty(), 5000));
        assertEquals(Collections.singletonList("onQuerySuccess"), calls.names());
        JSONArray orders = JSON.parseArray(arg(calls.list().get(0)));
        assertEquals(1, orders.size());
        JSONObject order = orders.getJSONObject(0);
        assertEquals("zeus-1", order.getString("zeusOrderId"));
        assertEquals("game-1", order.getString("orderId"));
        assertEquals("hw-zeus-1", order.getString("channelOrderId"));
        assertEquals("product-1", order.getString("productId"));
        assertEquals("Gems 1", order.getString("productName"));
        assertEquals("extra-1", order.getString("developerPayload"));
        // An empty owned list shows the purchase was consumed, and the cache row below keeps its
        // data and signature.
        assertEquals(Collections.emptyList(), host.owned());
        HuaweiOrderCacheModel row = HuaweiDatabaseManager.getInstance().queryHuaweiOrderCacheModel("zeus-1");
        assertEquals(data, row.getInAppPurchaseData());
        assertEquals(signature, row.getInAppDataSignature());

        // Exactly one upload: its orderId carries the zeus order id and devOrderId carries the
        // game's own id.
        assertEquals(1, backend.uploads().size());
        JSONObject upload = JSON.parseObject(backend.uploads().get(0));
        assertEquals("zeus-1", upload.getString("orderId"));
        assertEquals("game-1", upload.getString("devOrderId"));
        assertEquals("hw-zeus-1", upload.getString("channelOrderId"));
    }

    @Test
    public void queryLeavesThePurchaseOwnedWhenItsOrderUploadFails() {
        // No upload URL is set, so the order upload fails.
        start(HostDriver.settings(), false);
        assertEquals(Collections.singletonList("onPayCancel"), pay("1").names());
        String data = PaidCheckoutHost.purchase(host.payIntent);
        OwnedPurchaseStore.add(data, PaidCheckoutHost.sign(data));

        // With the upload failing, the query fails and the purchase stays owned until the order is
        // reported complete.
        assertEquals(Collections.singletonList("onQueryFailed"), query().names());
        assertEquals(Collections.singletonList(data), host.owned());
        reportOrderComplete("zeus-1");
        assertEquals(Collections.emptyList(), host.owned());
    }

    @Test
    public void reportOrderCompleteConsumesOnlyTheCachedPurchase() {
        // For this publisher a paid order is reported at once and stays owned until the game
        // reports it complete.
        Map<String, String> settings = HostDriver.settings();
        // This publisher value makes a paid order report onPaySuccess at once while the purchase
        // stays owned.
        settings.put("gamePublisher", "qixunxinyou");
        start(settings, true);
        List<String> owned = new ArrayList<>();
        for (String n : new String[]{"1", "2"}) {
            assertEquals(Collections.singletonList("onPaySuccess"), pay(n).names());
            // purchaseData holds the purchase made by the latest pay, so owned ends up in pay
            // order.
            owned.add(host.purchaseData);
        }
        assertEquals(owned, host.owned());

        // Reporting "zeus-2" consumes only its own purchase, leaving the first one owned until
        // "zeus-1" is reported too.
        reportOrderComplete("zeus-2");
        assertEquals(owned.subList(0, 1), host.owned());
        reportOrderComplete("zeus-1");
        assertEquals(Collections.emptyList(), host.owned());
    }
}
