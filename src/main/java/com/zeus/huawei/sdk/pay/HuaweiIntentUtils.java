/*
 * Moves one purchase request into an Intent aimed at HuaweiPayActivity and rebuilds it there as
 * PayParams. createPayIntent and parsePayInfo share the key constants, so both ends must use the
 * same set: a key that is written but never read is lost, and a key that is read but never written
 * comes back null.
 */
package com.zeus.huawei.sdk.pay;

import android.content.Context;
import android.content.Intent;

/**
 * Carries the public key and pay info to HuaweiPayActivity and reads them back there.
 */
public class HuaweiIntentUtils {
    private static final String EXTRA_PUBLIC_KEY = "huawei_pay_public_key";
    private static final String EXTRA_PRODUCT_ID = "huawei_pay_product_id";
    private static final String EXTRA_PRODUCT_NAME = "huawei_pay_product_name";
    private static final String EXTRA_AMOUNT = "huawei_pay_amount";
    private static final String EXTRA_SERVICE_CATALOG = "huawei_pay_service_catalog";
    private static final String EXTRA_SDK_CHANNEL = "huawei_pay_sdk_channel";
    private static final String EXTRA_DEVELOPER_PAYLOAD = "huawei_pay_developer_payload";

    /**
     * Copies the seven values one field at a time, so payInfo must not be null.
     */
    public static Intent createPayIntent(Context context, String publicKey, HuaweiPayInfo payInfo) {
        Intent intent = new Intent(context, HuaweiPayActivity.class);
        intent.putExtra(EXTRA_PUBLIC_KEY, publicKey);
        intent.putExtra(EXTRA_PRODUCT_ID, payInfo.productId);
        intent.putExtra(EXTRA_PRODUCT_NAME, payInfo.productName);
        intent.putExtra(EXTRA_AMOUNT, payInfo.amount);
        intent.putExtra(EXTRA_SERVICE_CATALOG, payInfo.serviceCatalog);
        intent.putExtra(EXTRA_SDK_CHANNEL, payInfo.sdkChannel);
        intent.putExtra(EXTRA_DEVELOPER_PAYLOAD, payInfo.developerPayload);
        return intent;
    }

    /**
     * Price type, country and currency keep the PayParams defaults.
     */
    public static PayParams parsePayInfo(Intent intent) {
        // Builds a fresh PayParams on each call, so the defaults named above start untouched.
        PayParams params = new PayParams();
        // getStringExtra returns null for an absent key, so a field that createPayIntent did not
        // set stays null here instead of failing.
        params.publicKey = intent.getStringExtra(EXTRA_PUBLIC_KEY);
        params.productId = intent.getStringExtra(EXTRA_PRODUCT_ID);
        params.productName = intent.getStringExtra(EXTRA_PRODUCT_NAME);
        params.amount = intent.getStringExtra(EXTRA_AMOUNT);
        params.serviceCatalog = intent.getStringExtra(EXTRA_SERVICE_CATALOG);
        params.sdkChannel = intent.getStringExtra(EXTRA_SDK_CHANNEL);
        params.developerPayload = intent.getStringExtra(EXTRA_DEVELOPER_PAYLOAD);
        return params;
    }
}
