package com.zeus.huawei.sdk.pay;

/**
 * Plain holder of a paid order's fields; price is in fen.
 */
public class HuaweiPayResult {
    public String zeusOrderId;
    public String gameOrderId;
    public String huaweiOrderId;
    public String productId;
    public String productName;
    public String developerPayload;
    public int price;
}
