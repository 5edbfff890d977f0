// Stand-in for the host's game server (the server is not rebuilt): a local HTTP server for order uploads, the ad config and an ad creative.
package com.zeus.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class HostBackend {
    private final File mAdConfigJson;
    private final List<String> mUploads = new ArrayList<>();
    private HttpServer mServer;

    // adConfigJson is the answer of GET /ads/aggre; null or a missing file answers 404.
    public HostBackend(File adConfigJson) {
        mAdConfigJson = adConfigJson;
    }

    /**
     * Serves POST /pay/order (keeps the body, answers {"code":0}), GET /ads/aggre and
     * GET /creative.png on a free port of the loopback address, and returns the base URL.
     */
    public String start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/pay/order", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    answer(exchange, 405, "text/plain", new byte[0]);
                    return;
                }
                synchronized (mUploads) {
                    mUploads.add(new String(read(exchange.getRequestBody()), "UTF-8"));
                }
                answer(exchange, 200, "application/json", "{\"code\":0}".getBytes("UTF-8"));
            }
        });
        mServer.createContext("/ads/aggre", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (mAdConfigJson == null || !mAdConfigJson.isFile()) {
                    answer(exchange, 404, "text/plain", new byte[0]);
                } else {
                    answer(exchange, 200, "application/json", Files.readAllBytes(mAdConfigJson.toPath()));
                }
            }
        });
        mServer.createContext("/creative.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The build copies the PNG beside this class.
                answer(exchange, 200, "image/png", read(HostBackend.class.getResourceAsStream("creative.png")));
            }
        });
        mServer.start();
        InetSocketAddress address = mServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public List<String> uploads() {
        synchronized (mUploads) {
            return new ArrayList<>(mUploads);
        }
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    private static void answer(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
