// Stand-in for the HMS Core IAP purchase request with a price.
package com.huawei.hms.iap.entity;

/**
 * Only the product id and the developer payload can be read back here; the other fields feed
 * toString alone, and it leaves out the payload. The HMS class has a getter for each field.
 */
public class PurchaseIntentWithPriceReq {

    private int mPriceType;
    private String mProductId;
    private String mProductName;
    private String mAmount;
    private String mCountry;
    private String mCurrency;
    private String mSdkChannel;
    private String mServiceCatalog;
    private String mDeveloperPayload;

    public void setPriceType(int priceType) {
        mPriceType = priceType;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public void setSdkChannel(String sdkChannel) {
        mSdkChannel = sdkChannel;
    }

    public void setServiceCatalog(String serviceCatalog) {
        mServiceCatalog = serviceCatalog;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    @Override
    public String toString() {
        return "PurchaseIntentWithPriceReq{priceType=" + mPriceType + ", productId=" + mProductId
                + ", productName=" + mProductName + ", amount=" + mAmount + ", country=" + mCountry
                + ", currency=" + mCurrency + ", sdkChannel=" + mSdkChannel
                + ", serviceCatalog=" + mServiceCatalog + "}";
    }
}
