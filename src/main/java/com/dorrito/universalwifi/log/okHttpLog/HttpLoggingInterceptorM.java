/*
 * Logs each request line and body at debug level, then times the call and logs the response code,
 * time and body. Failures are logged at error level and rethrown. The response body is read in
 * full for the log and replaced with a copy so the caller can still read it.
 */
package com.dorrito.universalwifi.log.okHttpLog;

import com.dorrito.universalwifi.log.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request (method, URL, form body) and its response (code, time, body) through a
 * Logger.
 */
public class HttpLoggingInterceptorM implements Interceptor {

    public interface Logger {
        void log(String message, @LogUtil.LogType int logType);
    }

    private final Logger logger;

    public HttpLoggingInterceptorM(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // Copies the request body into a memory buffer; the body itself is what gets sent
            // afterwards.
            request.body().writeTo(buffer);
            sb.append('\n').append(buffer.readUtf8());
        }
        logger.log(sb.toString(), LogUtil.D);
        // Only the time spent in proceed is measured; the request logging above is not included.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e, LogUtil.E);
            // Rethrowing keeps the caller's error handling unchanged; the log line is extra.
            throw e;
        }
        // Converts nanoseconds to milliseconds; for example, 250,000,000 ns gives 250 ms.
        long ms = (System.nanoTime() - start) / 1000000;
        ResponseBody body = response.body();
        String text = "";
        if (body != null) {
            MediaType type = body.contentType();
            // string() consumes the body stream, so the response is rebuilt with a new body from
            // the same text and content type. Returning the original would hand the caller a body
            // that has already been read.
            text = body.string();
            response = response.newBuilder().body(ResponseBody.create(type, text)).build();
        }
        logger.log("<-- " + response.code() + ' ' + request.url() + " (" + ms + "ms)\n" + text, LogUtil.D);
        return response;
    }
}
