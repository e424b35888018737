// Plain stand-in of the app's analytics service: logs each event locally and sends nothing.
package com.dorrito.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsUtils {
    private static final String TAG = "Analytics";

    public static void init(Context context, String channel) {
        Log.i(TAG, "init channel=" + channel);
    }

    public static void log(String event) {
        Log.i(TAG, "log " + event);
    }

    public static void log2(String event) {
        Log.i(TAG, "log2 " + event);
    }

    public static void log3(String event) {
        Log.i(TAG, "log3 " + event);
    }

    public static void log3(String event, String key, String value) {
        Log.i(TAG, "log3 " + event + " " + key + "=" + value);
    }

    /** A page view, with the page the user came from (may be null). */
    public static void form2Ref(String page, String ref) {
        Log.i(TAG, "page " + page + " ref=" + ref);
    }
}
