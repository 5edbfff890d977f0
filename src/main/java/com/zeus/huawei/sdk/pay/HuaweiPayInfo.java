/*
 * Plain holder of public string fields describing a product, its amount, catalog, channel and
 * payload.
 */
package com.zeus.huawei.sdk.pay;

public class HuaweiPayInfo {

    public String productId;
    public String productName;
    public String amount;
    public String serviceCatalog;
    public String sdkChannel;
    public String developerPayload;

}
