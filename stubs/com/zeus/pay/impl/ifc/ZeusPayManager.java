// Stand-in for the host framework's pay manager (the host program is not rebuilt): it posts order uploads to the settings' URL.
package com.zeus.pay.impl.ifc;

import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.HttpRequest;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.proxy.RequestProxy;

public class ZeusPayManager {

    public static void uploadPayOrderInfo(String json, final RequestCallback callback) {
        String url = RequestProxy.getUrlByKey("upload_pay_order");
        if (TextUtils.isEmpty(url)) {
            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(-1, "upload_pay_order url is not set");
                }
            }, 0L);
            return;
        }
        HttpRequest.send("POST", url, json, callback);
    }
}
