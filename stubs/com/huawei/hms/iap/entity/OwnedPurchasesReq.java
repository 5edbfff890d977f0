// Stand-in for the HMS Core IAP owned-purchases query.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int mPriceType;

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }
}
