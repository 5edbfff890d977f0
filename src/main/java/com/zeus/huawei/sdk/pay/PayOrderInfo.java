/*
 * Mutable bean that holds one order's identifiers, product, amounts and extension strings for
 * upload. fastjson reaches its properties through the get/set pairs, so each pair's name becomes
 * the JSON key: renaming getDevOrderId would rename devOrderId in the output. Every field is null
 * or 0 until it is set.
 */
package com.zeus.huawei.sdk.pay;

/**
 * Order upload bean that fastjson serialises for the host's order service. price and payAmount
 * are in fen; ext is a JSON string of its own.
 */
public class PayOrderInfo {
    /**
     * The fields are private, so serialisation reaches them only through the accessors below.
     */
    private String channelId;
    private String orderId;
    private String devOrderId;
    private String appKey;
    private String channel;
    private String payPlat;
    private String productId;
    private String productName;
    /**
     * An unset price or payAmount is written as 0 rather than left out, because int fields cannot
     * be null.
     */
    private int price;
    private int payAmount;
    private String notifyUrl;
    /**
     * extra and ext are separate keys and both are plain strings, so ext's JSON is written as an
     * escaped string value, not as a nested object.
     */
    private String extra;
    private String channelOrderId;
    private String ext;

    public String getChannelId() {
        return channelId;
    }

    /**
     * The setters store values as given, with no trimming or checks, so validation is up to the
     * caller.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDevOrderId() {
        return devOrderId;
    }

    public void setDevOrderId(String devOrderId) {
        this.devOrderId = devOrderId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPayPlat() {
        return payPlat;
    }

    public void setPayPlat(String payPlat) {
        this.payPlat = payPlat;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannelOrderId() {
        return channelOrderId;
    }

    public void setChannelOrderId(String channelOrderId) {
        this.channelOrderId = channelOrderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
