// Stand-in for the HMS Core IAP purchase answer: payment data and the checkout screen to resolve.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {

    private final Status mStatus;
    private final String mPaymentData;

    public PurchaseIntentResult(Status status, String paymentData) {
        mStatus = status;
        mPaymentData = paymentData;
    }

    public Status getStatus() {
        return mStatus;
    }

    public String getPaymentData() {
        return mPaymentData;
    }
}
