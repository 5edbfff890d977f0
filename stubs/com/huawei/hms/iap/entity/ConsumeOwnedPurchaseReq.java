// Stand-in for the HMS Core IAP consume request.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {

    private String mPurchaseToken;

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }
}
