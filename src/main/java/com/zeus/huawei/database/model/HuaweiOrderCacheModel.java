/*
 * Plain bean for one order row. Callers fill it with setters and pass toContentValues to an
 * insert. A model rebuilt from a stored row needs setId and setTimestamp to carry the stored
 * values instead of the defaults it was created with. toString exposes only a subset of the
 * fields.
 */
package com.zeus.huawei.database.model;

import android.content.ContentValues;

/**
 * One cached order of table order_info. A new model is stamped with its creation time, so the
 * newest row of an order id is read first.
 */
public class HuaweiOrderCacheModel {
    /**
     * Zero until set; toContentValues never writes it, so an inserted model keeps 0 unless the
     * caller stores the id SQLite assigned.
     */
    private int mId;
    private String mPayScene;
    private String mProductCategory;
    private String mGameOrderId;
    private String mZeusOrderId;
    private String mChannelOrderId;
    private String mProductId;
    private String mProductName;
    private String mProductDesc;
    private String mDeveloperPayload;
    /**
     * Written to the INTEGER price column unchanged, with no unit conversion here.
     */
    private int mPrice;
    private String mInAppPurchaseData;
    private String mInAppDataSignature;
    /**
     * Stored as a plain int; its values are not interpreted anywhere in this class.
     */
    private int mPurchaseState;
    /**
     * Set once at construction to wall-clock milliseconds. setTimestamp replaces it, and
     * toContentValues writes whichever value is current.
     */
    private long mTimestamp = System.currentTimeMillis();

    /**
     * Every column but _id, which SQLite assigns.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Keys must match the column names in HuaweiDatabaseOpenHelper exactly, including the
        // mixed case of zeus_Order_Id and channel_Order_Id; SQLite rejects an insert that names an
        // unknown column.
        values.put("pay_scene", mPayScene);
        values.put("product_category", mProductCategory);
        values.put("game_order_id", mGameOrderId);
        values.put("zeus_Order_Id", mZeusOrderId);
        values.put("channel_Order_Id", mChannelOrderId);
        values.put("product_id", mProductId);
        values.put("product_name", mProductName);
        values.put("product_desc", mProductDesc);
        values.put("developer_payload", mDeveloperPayload);
        // The int fields go in as Integer and mTimestamp as Long, matching the INTEGER columns.
        values.put("price", mPrice);
        values.put("in_app_purchase_data", mInAppPurchaseData);
        values.put("in_app_data_signature", mInAppDataSignature);
        values.put("purchase_state", mPurchaseState);
        values.put("timestamp", mTimestamp);
        return values;
    }

    /**
     * Returns whatever setId last stored, and 0 for a new model.
     */
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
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

    public String getGameOrderId() {
        return mGameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        mGameOrderId = gameOrderId;
    }

    public String getZeusOrderId() {
        return mZeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        mZeusOrderId = zeusOrderId;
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

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        mDeveloperPayload = developerPayload;
    }

    public int getPrice() {
        return mPrice;
    }

    public void setPrice(int price) {
        mPrice = price;
    }

    public String getInAppPurchaseData() {
        return mInAppPurchaseData;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        mInAppPurchaseData = inAppPurchaseData;
    }

    public String getInAppDataSignature() {
        return mInAppDataSignature;
    }

    public void setInAppDataSignature(String inAppDataSignature) {
        mInAppDataSignature = inAppDataSignature;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        mPurchaseState = purchaseState;
    }

    /**
     * The timestamp is read back only through toContentValues.
     */
    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints only the three order ids, product id, price and purchase state. Product name and
        // description, payload, purchase data and signature are left out of the text.
        return "HuaweiOrderCacheModel{zeusOrderId=" + mZeusOrderId + ", gameOrderId=" + mGameOrderId
                + ", channelOrderId=" + mChannelOrderId + ", productId=" + mProductId
                + ", price=" + mPrice + ", purchaseState=" + mPurchaseState + "}";
    }
}
