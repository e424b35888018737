/*
 * Writes messages to logcat at a level checked by the LogType annotation. Below-INFO lines are
 * dropped in release builds unless forced, and long text is cut into pieces.
 */
package com.dorrito.universalwifi.log;

import android.util.Log;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LogUtil {
    public static final int V = Log.VERBOSE;
    public static final int D = Log.DEBUG;
    public static final int I = Log.INFO;
    public static final int W = Log.WARN;
    public static final int E = Log.ERROR;

    /**
     * Source-only annotation that lets lint flag level arguments outside these five values.
     */
    @IntDef({V, D, I, W, E})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogType {
    }

    /**
     * Writes msg to logcat at the given level; debug-level lines only in debug builds unless
     * force is set. Long messages are split into logcat-sized pieces.
     */
    public static void printLog(boolean force, @LogType int logType, String tag, String msg) {
        // Example: D (3) is below I (4), so in a release build a debug message is dropped unless
        // force is true. W and E always print.
        if (msg == null || (!force && logType < I && !com.dorrito.universalwifi.BuildConfig.DEBUG)) {
            return;
        }
        // Example: a 7000-character message prints as three lines, 0–3000, 3000–6000 and
        // 6000–7000. An empty message prints nothing.
        for (int i = 0; i < msg.length(); i += 3000) {
            Log.println(logType, tag, msg.substring(i, Math.min(msg.length(), i + 3000)));
        }
    }
}
