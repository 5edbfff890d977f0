// Stand-in for the HMS Core IAP consume answer.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {

    private final String mConsumePurchaseData;

    public ConsumeOwnedPurchaseResult(String consumePurchaseData) {
        mConsumePurchaseData = consumePurchaseData;
    }

    public String getConsumePurchaseData() {
        return mConsumePurchaseData;
    }
}
