// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/** String store kept in SharedPreferences: a() the store, b(key) get ("" when unset), a(key, value) put. */
public final class b {
    private static b instance;
    private final SharedPreferences prefs;

    private b() { prefs = Utils.a().getSharedPreferences("mjdy_sp", Context.MODE_PRIVATE); }

    public static synchronized b a() {
        if (instance == null) instance = new b();
        return instance;
    }

    public String b(String key) { return prefs.getString(key, ""); }

    public void a(String key, String value) { prefs.edit().putString(key, value).apply(); }
}
