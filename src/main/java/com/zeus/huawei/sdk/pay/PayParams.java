/*
 * Plain holder for the values of one Huawei IAP payment request. Its defaults describe a
 * consumable product priced in CNY for mainland China; the other fields stay null until set.
 */
package com.zeus.huawei.sdk.pay;

public class PayParams {
    /**
     * 公钥
     */
    public String publicKey;
    /**
     * 华为商品id
     */
    public String productId;
    /**
     * 商品名称
     */
    public String productName;
    /**
     * 商品价格
     */
    public String amount;
    /**
     * 华为支付价格类型，0表示消耗型，1表示非消耗型，2表示订阅产品
     */
    public int priceType = 0;
    /**
     * 商品所在国家，中国大陆为CN
     */
    public String country = "CN";
    /**
     * 商品所用的货币类型，人民币为CNY
     */
    public String currency = "CNY";
    /**
     * 计费代码
     */
    public String serviceCatalog;
    /**
     * 发起充值的渠道
     */
    public String sdkChannel;
    /**
     * 透传给华为服务器的字段
     */
    public String developerPayload;

}
