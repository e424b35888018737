/*
 * Lazily created singleton over the "mj_ad_store" SharedPreferences of the application from
 * AppGlobals, so AppGlobals must hold the application before the first getInstance. Writes use
 * apply, so readers see them at once while the disk write happens in the background.
 */
package com.renrimex.mjadsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings ("key_..." values).
 */
public class PrefsStore {
    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("mj_ad_store", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore(AppGlobals.getApplication());
        }
        return instance;
    }

    /**
     * A key that was never stored reads as "".
     */
    public String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns without waiting for the disk write; the value is readable right away in
        // this process.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key stored with a different type throws ClassCastException.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * A key that was never stored reads as 0.
     */
    public long getLongOrZero(String key) {
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
