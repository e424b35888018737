// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

/** Reads the in-memory object cache that c fills. */
public final class CacheUtils {
    private static final CacheUtils INSTANCE = new CacheUtils();

    public static CacheUtils getInstance() { return INSTANCE; }

    public Object get(String key) { return c.STORE.get(key); }
}
