// Stand-in for the host framework's pay analytics event.
package com.zeus.analytics.impl.ifc.entity;

public class PayEvent {
    private String mPayPlatform;
    private String mPayEvent;
    private String mPayScene;
    private String mProductCategory;
    private String mZeusOrderId;
    private String mGameOrderId;
    private String mChannelOrderId;
    private String mProductId;
    private String mProductName;
    private String mProductDesc;
    private int mPrice;
    private String mExtraMessage;
    private String mDetail;

    public String getPayPlatform() {
        return mPayPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        mPayPlatform = payPlatform;
    }

    public String getPayEvent() {
        return mPayEvent;
    }

    public void setPayEvent(String payEvent) {
        mPayEvent = payEvent;
    }

    public String getPayScene() {
        return mPayScene;
    }

    public void setPayScene(String payScene) {
        mPayScene = payScene;
    }

    public String getProductCategory() {
        return mProductCategory;
    }

    public void setProductCategory(String productCategory) {
        mProductCategory = productCategory;
    }

    public String getZeusOrderId() {
        return mZeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        mZeusOrderId = zeusOrderId;
    }

    public String getGameOrderId() {
        return mGameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        mGameOrderId = gameOrderId;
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

    public String getProductDesc() {
        return mProductDesc;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public String getExtraMessage() {
        return mExtraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        mExtraMessage = extraMessage;
    }

    public String getDetail() {
        return mDetail;
    }

    public void setDetail(String detail) {
        mDetail = detail;
    }
}
