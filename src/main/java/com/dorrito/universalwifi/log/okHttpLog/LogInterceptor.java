/*
 * Passes each HTTP log line from the logging interceptor to LogUtil, keeping the caller's log type
 * and adding one shared tag.
 */
package com.dorrito.universalwifi.log.okHttpLog;

import com.dorrito.universalwifi.log.LogUtil;

/**
 * Log拦截器.
 */
public class LogInterceptor implements HttpLoggingInterceptorM.Logger {

    public static String INTERCEPTOR_TAG_STR = "OkHttp";

    public LogInterceptor() {
    }

    public LogInterceptor(String tagStr) {
        // The tag is static, so this constructor changes the tag for every LogInterceptor
        // instance, not just this one.
        INTERCEPTOR_TAG_STR = tagStr;
    }

    @Override
    public void log(String message, @LogUtil.LogType int logType) {
        //这个方法直接打印拦截的http请求信息
        LogUtil.printLog(false, logType, INTERCEPTOR_TAG_STR, message);
    }

}
