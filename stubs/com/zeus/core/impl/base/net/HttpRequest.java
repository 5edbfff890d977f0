// Stand-in for the host framework's HTTP client (the host program is not rebuilt): a plain HttpURLConnection call.
package com.zeus.core.impl.base.net;

import com.zeus.core.impl.ZeusSDK;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    /**
     * Runs the request off the main thread and answers on the main thread: onSuccess with the body
     * for a 2xx status, else onFailed with the status and its message, or -1 on an exception.
     * A non-null body is sent as JSON.
     */
    public static void send(final String method, final String url, final String body, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    msg = code / 100 == 2 ? read(connection.getInputStream()) : connection.getResponseMessage();
                    connection.disconnect();
                } catch (Exception e) {
                    code = -1;
                    msg = e.getMessage();
                }
                final int resultCode = code;
                final String resultMsg = msg;
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode / 100 == 2) {
                            callback.onSuccess(resultMsg);
                        } else {
                            callback.onFailed(resultCode, resultMsg);
                        }
                    }
                }, 0L);
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
