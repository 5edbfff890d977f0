// Stand-in for the host framework's ads HTTP helper (the host program is not rebuilt).
package com.zeus.ads.impl.manager.network;

import com.zeus.core.impl.base.net.HttpRequest;
import com.zeus.core.impl.base.net.RequestCallback;

public class HttpUtils {

    public static void request(String url, RequestCallback callback) {
        HttpRequest.send("GET", url, null, callback);
    }
}
