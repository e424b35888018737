// Stand-in of the news content server (the channel pages that channels.json names) on 127.0.0.1:
// POST api/channel/<id>?pageNo=N&pageSize=M answers a page of the items it holds for that channel
// ({"status":0,"data":{"result":[{type, data}]}}, pages from 0), GET api/channel/<id>/detail/...
// an item's detail page; a channel it holds nothing for is 404. Point the app at it with
// System.setProperty(BdDataSource.NEWS_BASE_URL_PROPERTY, server.baseUrl()).
package com.dorrito.universalwifi.main.news;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalNewsServer {
    private static final String PREFIX = "/api/channel/";
    /** Items per channel id, in page order: {"type": "news"|"video"|"image", "data": {...}}. */
    public final Map<Integer, List<JSONObject>> items = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalNewsServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PREFIX, this::answer);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds an item with the given number of images to a channel; its id is "<channel>-<position>". */
    public void add(int channelId, String type, String title, int images) throws JSONException {
        List<JSONObject> list = items.computeIfAbsent(channelId, id -> new CopyOnWriteArrayList<>());
        JSONArray imageList = new JSONArray();
        for (int i = 0; i < images; i++) {
            imageList.put(new JSONObject().put("imageUrl", baseUrl().substring(5) + "img/" + title.hashCode() + "-" + i + ".png"));
        }
        list.add(new JSONObject().put("type", type).put("data", new JSONObject()
                .put("id", channelId + "-" + list.size()).put("title", title).put("source", "Local news")
                .put("brief", title).put("author", "Local news").put("updateTime", "2026-01-01 08:00")
                .put("strategyInfo", new JSONObject().put("tags", type)).put("smallImageList", imageList)));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        List<JSONObject> list = path[0].matches("\\d+") ? items.get(Integer.parseInt(path[0])) : null;
        int status = 200;
        String body;
        if (list == null) {
            status = 404;
            body = "not found";
        } else if (path.length > 2 && "detail".equals(path[1])) {
            body = "<html><body>" + path[2] + "</body></html>";
        } else {
            int pageNo = 0;
            int pageSize = 10;
            String query = exchange.getRequestURI().getQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("pageNo=")) pageNo = Integer.parseInt(pair.substring(7));
                if (pair.startsWith("pageSize=")) pageSize = Integer.parseInt(pair.substring(9));
            }
            JSONArray result = new JSONArray();
            for (int i = pageNo * pageSize; i < Math.min(list.size(), (pageNo + 1) * pageSize); i++) {
                result.put(list.get(i));
            }
            body = "{\"status\":0,\"data\":{\"result\":" + result + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
