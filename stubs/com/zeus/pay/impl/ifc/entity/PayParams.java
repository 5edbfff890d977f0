// Stand-in for the host framework's pay params from the game (price in fen).
package com.zeus.pay.impl.ifc.entity;

public class PayParams {
    private int mPrice;
    private String mProductId;
    private String mProductName;
    private String mProductDesc;
    private String mDeveloperPayload;
    private String mPayScene;
    private String mProductCategory;
    private String mOrderId;

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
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

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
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

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
