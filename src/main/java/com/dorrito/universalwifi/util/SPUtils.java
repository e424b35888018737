/*
 * Each method fetches the library instance on every call and passes the key and value through, so
 * behavior such as defaults for missing keys comes from that class.
 */
package com.dorrito.universalwifi.util;

/**
 * Static shortcuts to the app preferences; they read and write the same store as
 * com.library.common.cache.SPUtils.
 */
public class SPUtils {

    public static void put(String key, long value) {
        com.library.common.cache.SPUtils.getInstance().put(key, value);
    }

    public static void put(String key, String value) {
        com.library.common.cache.SPUtils.getInstance().put(key, value);
    }

    public static long getLong(String key) {
        return com.library.common.cache.SPUtils.getInstance().getLong(key);
    }

    public static String getString(String key) {
        return com.library.common.cache.SPUtils.getInstance().getString(key);
    }

    /**
     * Only the boolean reader takes a caller default; the long and string readers rely on the
     * library's own.
     */
    public static boolean getBoolean(String key, boolean def) {
        return com.library.common.cache.SPUtils.getInstance().getBoolean(key, def);
    }
}
