/*
 * Performs HTTP with OkHttp. request builds and executes one call on the calling thread, and
 * requestAsync runs it on a three-thread pool and posts the outcome to the main thread. The
 * OkHttpClient is built lazily and rebuilt whenever Kalle.getConfig() returns a different config
 * object, copying that config's interceptors. That config's network check also gates every
 * request.
 */
package com.renrimex.mjadsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the SDK's requests over HTTP with the interceptors and network of the Kalle config.
 */
public class RequestPool {
    private static final RequestPool instance = new RequestPool();
    /**
     * The params key whose value becomes request headers instead of a form or query value.
     */
    private static final String HEADERS = "key_request_headers";

    /**
     * At most three requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    /**
     * The config the current client was built from, compared by identity.
     */
    private KalleConfig clientConfig;

    public static RequestPool getInstance() {
        return instance;
    }

    /**
     * Runs request on a pool thread and answers on the main thread.
     */
    public void requestAsync(final String url, final int method, final Map<String, String> params, final RequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String content = null;
                String error = null;
                try {
                    content = request(url, method, params);
                } catch (IOException e) {
                    error = e.toString();
                }
                final String result = content;
                final String failure = error;
                // The outcome is always posted to the main thread; when the callback is null the
                // posted task does nothing.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) return;
                        if (failure != null) callback.onFail(failure);
                        else callback.onLoad(result);
                    }
                });
            }
        });
    }

    /**
     * Blocking request: method 1 is a form POST, anything else a GET with the params in the
     * query. The "key_request_headers" entry ("name,value;name,value") becomes request headers.
     */
    public String request(String url, int method, Map<String, String> params) throws IOException {
        KalleConfig config = Kalle.getConfig();
        // When Kalle's network reports itself unavailable, the request fails at once with an
        // IOException, which requestAsync reports through onFail. Without a config or network no
        // check is made.
        if (config != null && config.getNetwork() != null && !config.getNetwork().isAvailable()) {
            throw new IOException("network is not available");
        }
        Request.Builder builder = new Request.Builder();
        // Both builders are filled in one pass, and only the one that matches method is used.
        FormBody.Builder form = new FormBody.Builder();
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are skipped entirely, headers included.
                if (entry.getValue() == null) continue;
                if (HEADERS.equals(entry.getKey())) {
                    // Example: "A,1;B,2" gives headers A: 1 and B: 2. A pair without a comma, or
                    // one that starts with a comma, is ignored. Only the first comma splits, so
                    // "X,a,b" gives X: a,b. header() replaces an earlier value of the same name.
                    for (String pair : entry.getValue().split(";")) {
                        int comma = pair.indexOf(',');
                        if (comma > 0) builder.header(pair.substring(0, comma), pair.substring(comma + 1));
                    }
                } else if (1 == method) {
                    form.add(entry.getKey(), entry.getValue());
                } else {
                    // For a GET, params are added after any query the url already has.
                    query.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        // For a POST the url keeps its own query, while params go in the form body.
        builder.url(query.build());
        if (1 == method) builder.post(form.build());
        // try-with-resources closes the response, and with it the connection, even when an
        // exception is thrown below.
        try (Response response = getClient(config).newCall(builder.build()).execute()) {
            // Any status outside 200–299 becomes an IOException such as "http 404", so callers
            // only ever see successful bodies.
            if (!response.isSuccessful()) {
                throw new IOException("http " + response.code());
            }
            // A response without a body reads as "".
            return response.body() == null ? "" : response.body().string();
        }
    }

    /**
     * Synchronized because pool threads call it at the same time; otherwise two threads could each
     * build and store a client.
     */
    private synchronized OkHttpClient getClient(KalleConfig config) {
        // The identity check means replacing Kalle's config object triggers a rebuild with the new
        // interceptors and the fixed 10 s connect and 15 s read timeouts.
        if (client == null || clientConfig != config) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            if (config != null) {
                for (Interceptor interceptor : config.getInterceptors()) {
                    builder.addInterceptor(interceptor);
                }
            }
            client = builder.build();
            clientConfig = config;
        }
        return client;
    }
}
