// Plain stand-in of the ad SDK's server on 127.0.0.1: answers the configuration, activation, own-ad
// (FM) and report requests from the data it holds, serves files, and records the requests it got.
package com.renrimex.mjadsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MJAdServer {

    /** One received request: its path and form fields. */
    public static class Request {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }
    }

    /** Answer of /api/v1/ab/config. */
    public volatile String config = "{}";
    /** Answer of /api/v1/ab/active. */
    public volatile String active = "{\"result\":1,\"mjid\":\"mj-standin\"}";
    /** Answer of /api/v1/ab/ad: {"ads": [...]}. */
    public volatile String ads = "{\"ads\":[]}";
    /** HTTP status of /api/v1/ab/report; anything but 200 makes reports fail. */
    public volatile int reportStatus = 200;
    /** Served under /files/&lt;name&gt;. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<Request> received = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public MJAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** "http://127.0.0.1:port", the base the SDK's ApiUrls take. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : received) {
            if (request.path.equals(path)) list.add(request);
        }
        return list;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.add(new Request(path, parseForm(readAll(exchange.getRequestBody()))));
        int status = 200;
        byte[] body;
        if (path.equals("/api/v1/ab/config")) {
            body = config.getBytes("UTF-8");
        } else if (path.equals("/api/v1/ab/active")) {
            body = active.getBytes("UTF-8");
        } else if (path.equals("/api/v1/ab/ad")) {
            body = ads.getBytes("UTF-8");
        } else if (path.equals("/api/v1/ab/report")) {
            status = reportStatus;
            body = ("{\"time\":" + System.currentTimeMillis() + "}").getBytes("UTF-8");
        } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            body = files.get(path.substring(7));
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
