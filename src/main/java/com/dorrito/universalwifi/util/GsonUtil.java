/*
 * Parses JSON into an object of the given class through one shared Gson instance, and turns any
 * parse exception into a null result.
 */
package com.dorrito.universalwifi.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Returns null for empty or malformed JSON.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
