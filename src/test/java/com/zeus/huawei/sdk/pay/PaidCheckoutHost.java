package com.zeus.huawei.sdk.pay;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.huawei.hms.iap.OwnedPurchaseStore;
import com.huawei.hms.iap.StandInCheckoutActivity;
import com.zeus.example.HostDriver;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.ifc.entity.PayParams;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Test host whose checkout answers paid, as billing would after a payment (test code only): the
 * purchase is signed with the test's own RSA key, whose public half is the HuaWei_PublicKey
 * param, and is added to the stand-in IAP's owned purchases.
 */
public class PaidCheckoutHost extends HostDriver {
    private static final KeyPair KEYS = newKeyPair();

    /** False launches the stand-in checkout as it is, which answers unpaid. */
    public boolean paid = true;
    /** True hands back a signature over other content than the purchase data. */
    public boolean badSignature;
    /** The intent that started HuaweiPayActivity, and the last paid purchase. */
    public Intent payIntent;
    public String purchaseData;
    public String signature;

    public PaidCheckoutHost(Map<String, String> settings) {
        super(withKey(settings));
    }

    private static Map<String, String> withKey(Map<String, String> settings) {
        settings.put("HuaWei_PublicKey", publicKey());
        return settings;
    }

    public static String publicKey() {
        return Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded());
    }

    @Override
    protected Instrumentation.ActivityResult answer(Intent intent) {
        String target = intent.getComponent().getClassName();
        if (target.equals(HuaweiPayActivity.class.getName())) {
            payIntent = intent;
            return null;
        }
        if (!paid || !target.equals(StandInCheckoutActivity.class.getName())) {
            return null;
        }
        purchaseData = purchase(payIntent);
        signature = sign(badSignature ? purchaseData + " " : purchaseData);
        OwnedPurchaseStore.add(purchaseData, signature);
        Intent data = new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", purchaseData).putExtra("inAppDataSignature", signature);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    /** A paid purchase of what the pay intent asks, carrying its developer payload. */
    public static String purchase(Intent payIntent) {
        try {
            String payload = payIntent.getStringExtra("huawei_pay_developer_payload");
            String zeusOrderId = new JSONObject(payload).getString("zeusOrderId");
            return new JSONObject().put("orderId", "hw-" + zeusOrderId)
                    .put("productId", payIntent.getStringExtra("huawei_pay_product_id"))
                    .put("productName", payIntent.getStringExtra("huawei_pay_product_name"))
                    .put("purchaseToken", "token-" + zeusOrderId)
                    .put("purchaseState", 0)
                    .put("developerPayload", payload).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String content) {
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(KEYS.getPrivate());
            signer.update(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signer.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The purchase data the stand-in IAP owns, read as the plugin reads it. */
    public List<String> owned() {
        final List<String> owned = new ArrayList<>();
        HuaweiPayManager.getPurchase(getApplication(), new HuaweiPayManager.OnGetPurchaseCallback() {
            @Override
            public void onGetPurchase(List<String> purchaseList, List<String> signList) {
                owned.addAll(purchaseList);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        pump();
        return owned;
    }

    /** Order n: game order game-n, product product-n, extra message extra-n, Zeus order zeus-n. */
    public static PayInfo payInfo(String n, int price) {
        PayParams params = new PayParams();
        params.setOrderId("game-" + n);
        params.setProductId("product-" + n);
        params.setProductName("Gems " + n);
        params.setProductDesc("A bag of gems");
        params.setPrice(price);
        params.setDeveloperPayload("extra-" + n);
        PayInfo payInfo = new PayInfo();
        payInfo.setPayParams(params);
        payInfo.setZeusOrderId("zeus-" + n);
        return payInfo;
    }

    /** The JSON argument of a recorded one-argument call. */
    public static String arg(String call) {
        return call.substring(call.indexOf('(') + 1, call.length() - 1);
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
