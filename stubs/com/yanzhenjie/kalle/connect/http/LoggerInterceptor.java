// Small replacement of the Kalle HTTP library, handing on to okhttp: only the members this app calls.
package com.yanzhenjie.kalle.connect.http;

import android.util.Log;

import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/** Logs each request and its answer code under the tag, when enabled. */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean enable;

    public LoggerInterceptor(String tag, boolean enable) {
        this.tag = tag;
        this.enable = enable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Logs only the method, URL and code, while Kalle's LoggerInterceptor also writes the
        // request headers.
        if (enable) Log.i(tag, request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
