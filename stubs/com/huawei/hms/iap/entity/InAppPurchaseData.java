// Stand-in for the HMS Core IAP purchase data: the fields of a purchase's JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

    private final String mOrderId;
    private final String mProductId;
    private final String mProductName;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    private final String mDeveloperPayload;
    private final String mPayOrderId;

    /**
     * Only these seven fields are read, and a missing one gives null, or -1 for the purchase
     * state; the HMS class has more, such as getPurchaseTime.
     */
    public InAppPurchaseData(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("purchase data is null");
        }
        JSONObject object = new JSONObject(json);
        mOrderId = object.optString("orderId", null);
        mProductId = object.optString("productId", null);
        mProductName = object.optString("productName", null);
        mPurchaseToken = object.optString("purchaseToken", null);
        mPurchaseState = object.optInt("purchaseState", -1);
        mDeveloperPayload = object.optString("developerPayload", null);
        mPayOrderId = object.optString("payOrderId", null);
    }

    public String getOrderID() {
        return mOrderId;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getPayOrderId() {
        return mPayOrderId;
    }
}
