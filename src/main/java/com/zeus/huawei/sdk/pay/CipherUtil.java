package com.zeus.huawei.sdk.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.zeus.log.api.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies IAP purchase data against its signature with the app's IAP public key.
 */
public class CipherUtil {
    private static final String TAG = CipherUtil.class.getName();
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * @param content   purchase data as signed
     * @param sign      Base64 signature
     * @param publicKey Base64 X.509 RSA public key
     * @return true only when the signature verifies; false for empty input or any error
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            LogUtils.e(TAG, "[doCheck] content, sign or public key is empty");
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.e(TAG, "[doCheck] " + e.getMessage());
        }
        return false;
    }
}
