// Stand-in for the HMS Core IAP client (billing is not rebuilt; answers unpaid).
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

public class IapClient {

    /** Extras of the checkout result: the return code, the purchase data and its signature. */
    static final String EXTRA_RETURN_CODE = "returnCode";
    static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    static final String EXTRA_SIGNATURE = "inAppDataSignature";

    static final int RETURN_CODE_CANCELLED = 60000;
    private static final int RETURN_CODE_NOT_OWNED = 60052;

    private final Context mContext;

    IapClient(Context context) {
        mContext = context;
    }

    /**
     * This is always ready here, whereas HMS IAP fails this task with an IapApiException when the
     * environment is not ready, for example when no account is signed in.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.succeeded(new IsEnvReadyResult(0));
    }

    /**
     * This always succeeds and reads only the developer payload, whereas HMS sends the product and
     * the amount to billing and can fail the task.
     */
    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        String paymentData = "{\"orderId\":" + JSONObject.quote("standin-" + UUID.randomUUID())
                + ",\"developerPayload\":" + JSONObject.quote(req.getDeveloperPayload()) + "}";
        Status status = new Status(0, new Intent(mContext, StandInCheckoutActivity.class));
        return Task.succeeded(new PurchaseIntentResult(status, paymentData));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, -1),
                data.getStringExtra(EXTRA_PURCHASE_DATA), data.getStringExtra(EXTRA_SIGNATURE));
    }

    /**
     * The price type of the request is ignored and every owned purchase is returned, whereas HMS
     * returns only the purchases of the requested type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.succeeded(new OwnedPurchasesResult(0,
                OwnedPurchaseStore.purchaseData(), OwnedPurchaseStore.signatures()));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (OwnedPurchaseStore.class) {
            List<String> owned = OwnedPurchaseStore.purchaseData();
            for (int i = 0; i < owned.size(); i++) {
                if (req.getPurchaseToken() != null && req.getPurchaseToken().equals(tokenOf(owned.get(i)))) {
                    OwnedPurchaseStore.remove(i);
                    return Task.succeeded(new ConsumeOwnedPurchaseResult(owned.get(i)));
                }
            }
        }
        return Task.failed(new IapApiException(new Status(RETURN_CODE_NOT_OWNED)));
    }

    private static String tokenOf(String purchaseData) {
        try {
            return new InAppPurchaseData(purchaseData).getPurchaseToken();
        } catch (JSONException e) {
            return null;
        }
    }
}
