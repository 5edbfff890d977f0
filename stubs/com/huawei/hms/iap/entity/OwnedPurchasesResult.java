// Stand-in for the HMS Core IAP owned purchases answer: purchase data and signatures, paired by index.
package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * There is no continuation token, so every owned purchase comes in a single answer, whereas the
 * HMS result pages through getContinuationToken.
 */
public class OwnedPurchasesResult {

    private final int mReturnCode;
    private final List<String> mInAppPurchaseDataList;
    private final List<String> mInAppSignature;

    public OwnedPurchasesResult(int returnCode, List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        mReturnCode = returnCode;
        mInAppPurchaseDataList = inAppPurchaseDataList;
        mInAppSignature = inAppSignature;
    }

    public int getReturnCode() {
        return mReturnCode;
    }

    public List<String> getInAppPurchaseDataList() {
        return mInAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return mInAppSignature;
    }

    @Override
    public String toString() {
        return "OwnedPurchasesResult{returnCode=" + mReturnCode + ", inAppPurchaseDataList=" + mInAppPurchaseDataList + "}";
    }
}
