// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

import android.util.Log;

import java.util.Arrays;

/** Logging: a verbose, b debug, d warn, e error; a() gives the settings. */
public final class LogUtils {
    private static final Config CONFIG = new Config();

    /** a(int) lowest level logged (android.util.Log levels), a(boolean) logging on, b(boolean) caller in each line. */
    public static final class Config {
        int level = Log.VERBOSE;
        boolean enabled = true;
        boolean head = true;

        public Config a(int level) { this.level = level; return this; }
        public Config a(boolean enabled) { this.enabled = enabled; return this; }
        public Config b(boolean head) { this.head = head; return this; }
    }

    public static Config a() { return CONFIG; }

    public static void a(Object... contents) { log(Log.VERBOSE, contents.length == 1 ? contents[0] : Arrays.toString(contents)); }

    public static void b(Object content) { log(Log.DEBUG, content); }

    public static void d(Object content) { log(Log.WARN, content); }

    public static void e(Object content) { log(Log.ERROR, content); }

    private static void log(int level, Object content) {
        if (!CONFIG.enabled || level < CONFIG.level) return;
        String text = String.valueOf(content);
        if (CONFIG.head) {
            StackTraceElement caller = new Throwable().getStackTrace()[2];
            text = caller.getClassName() + "." + caller.getMethodName() + ": " + text;
        }
        Log.println(level, "LogUtils", text);
    }
}
