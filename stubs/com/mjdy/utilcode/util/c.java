// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** In-memory object cache (the same store CacheUtils reads): a() the cache, a(key, value) put. */
public class c {
    static final Map<String, Object> STORE = new ConcurrentHashMap<>();
    private static final c INSTANCE = new c();

    public static c a() { return INSTANCE; }

    public void a(String key, Object value) {
        if (value == null) STORE.remove(key);
        else STORE.put(key, value);
    }
}
