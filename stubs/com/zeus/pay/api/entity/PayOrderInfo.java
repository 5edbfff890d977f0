// Stand-in for the host framework's paid order info.
package com.zeus.pay.api.entity;

public class PayOrderInfo {
    private String mZeusOrderId;
    private String mOrderId;
    private String mChannelOrderId;
    private String mProductId;
    private String mProductName;
    private String mDeveloperPayload;

    public String getZeusOrderId() {
        return mZeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        mZeusOrderId = zeusOrderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getChannelOrderId() {
        return mChannelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        mChannelOrderId = channelOrderId;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }
}
