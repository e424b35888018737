/*
 * Gates debug and info logging on one static flag that starts false; d logs under the fixed tag
 * LogUtils.
 */
package com.library.common;

import android.util.Log;

/** Debug log of the app; prints nothing until setLogEnable(true). */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean sEnable;

    public static void setLogEnable(boolean enable) {
        sEnable = enable;
    }

    public static void d(Object msg) {
        dTag(TAG, msg);
    }

    public static void dTag(String tag, Object msg) {
        // String.valueOf turns a null message into the text null instead of failing.
        if (sEnable) Log.d(tag, String.valueOf(msg));
    }

    public static void iTag(String tag, Object msg) {
        if (sEnable) Log.i(tag, String.valueOf(msg));
    }
}
