/*
 * Stand-in of the app's own API server (ApiServer: api/api_wifiwn/*.html), for tests and local
 * starts: a small HTTP server on 127.0.0.1 that answers every endpoint from the data it holds, in
 * the server's envelope {"Code","Msg","Data"}, and keeps the fields of each endpoint's last request
 * (received). Point the app at it with
 * System.setProperty(BasePresenter.BASE_URL_PROPERTY, server.baseUrl()).
 */
package com.dorrito.universalwifi.http.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalApiServer implements AutoCloseable {
    private static final String PREFIX = "/api/api_wifiwn/";

    private final ServerSocket serverSocket;
    private final Map<String, String> data = new ConcurrentHashMap<>();
    /** Endpoint name (e.g. "getVideoList") to the query and form fields of its last request. */
    public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    public LocalApiServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        String base = baseUrl();
        data.put("getControlconfig", "{\"interval\":30,\"conf\":["
                + "{\"name\":\"lock_screen_on\",\"switchs\":1,\"maxnum\":3,\"interval\":30},"
                + "{\"name\":\"splash_ad\",\"switchs\":1},"
                + "{\"name\":\"wfmmq_tencent\",\"switchs\":1,\"e1\":\"100\"},"
                + "{\"name\":\"wifi\",\"switchs\":1},{\"name\":\"lock\",\"switchs\":1},"
                + "{\"name\":\"time_task\",\"switchs\":1},{\"name\":\"phone_calldown\",\"switchs\":1},"
                + "{\"name\":\"app_install\",\"switchs\":1},{\"name\":\"battery\",\"switchs\":1},"
                + "{\"name\":\"home_key_ads\",\"switchs\":1,\"maxnum\":5,\"interval\":3},"
                + "{\"name\":\"main_ads\",\"switchs\":1,\"maxnum\":5,\"interval\":3}]}");
        data.put("getConfigFile", "{\"interval\":30,\"conf\":["
                + "{\"name\":\"home_clean_interval\",\"interval\":5},"
                + "{\"name\":\"home_cpu_interval\",\"interval\":5},"
                + "{\"name\":\"home_battery_interval\",\"interval\":5}]}");
        data.put("getUrlConf", "{\"conf\":[{\"name\":\"suoping\",\"url\":\"" + base + "h5/news.html\"}]}");
        data.put("getShortcutConf", "{\"conf\":[{\"name\":\"locker\",\"value\":50,\"switchs\":1,\"adswitch\":1}]}");
        data.put("visitorLogin", "{\"uid\":1}");
        data.put("getSearchUrl", "{\"searchUrl\":\"" + base + "h5/search.html?q=\",\"searchHotUrl\":\"" + base
                + "h5/hot.html\",\"mohuSerch\":\"" + base + "h5/suggest.html?q=\"}");
        data.put("getButtonList", "{\"list\":[]}");
        data.put("checkAppUpdate", "{\"interval\":24,\"forcedUpdatesStatus\":0,\"versionInfo\":{\"vname\":\"1.0.0\","
                + "\"content\":\"\",\"url\":\"" + base + "h5/app.apk\",\"strength\":0}}");
        data.put("getVideoList", "{\"list\":[]}");
        data.put("getPushList", "{\"list\":[]}");
        Thread thread = new Thread(this::acceptLoop, "LocalApiServer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Sets the Data the endpoint (e.g. "checkAppUpdate") answers from now on. */
    public void answer(String endpoint, String json) {
        data.put(endpoint, json);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                handle(socket);
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String[] head = readHead(in).split("\r\n");
        String[] requestLine = head[0].split(" ");
        int length = 0;
        for (String header : head) {
            if (header.toLowerCase(Locale.US).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        String target = requestLine.length > 1 ? requestLine[1] : "/";
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = parse(q < 0 ? "" : target.substring(q + 1));
        params.putAll(parse(new String(body, StandardCharsets.UTF_8)));

        int status = 200;
        String type = "application/json; charset=utf-8";
        String answer;
        String endpoint = path.startsWith(PREFIX) && path.endsWith(".html")
                ? path.substring(PREFIX.length(), path.length() - 5) : null;
        if (endpoint != null && data.containsKey(endpoint)) {
            received.put(endpoint, params);
            answer = "checkAppUpdate".equals(endpoint) || params.containsKey("channal")
                    ? "{\"Code\":0,\"Msg\":\"ok\",\"Data\":" + data.get(endpoint) + "}"
                    : "{\"Code\":1,\"Msg\":\"channal missing\",\"Data\":null}";
        } else if (path.startsWith("/h5/")) {
            type = "text/html; charset=utf-8";
            answer = "<html><body>" + path + "</body></html>";
        } else {
            status = 404;
            answer = "{\"Code\":1,\"Msg\":\"not found\",\"Data\":null}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            byte[] h = head.toByteArray();
            int n = h.length;
            if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                break;
            }
        }
        return head.toString("UTF-8");
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
