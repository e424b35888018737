/*
 * Wraps one named SharedPreferences file behind typed put and get methods of a single shared
 * instance. The file is looked up through ToolKit's context on every call. Writes use apply, so
 * they reach memory at once and disk in the background.
 */
package com.library.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.library.common.ToolKit;

/**
 * The app's settings store: the default SharedPreferences file of the package. Getters without a
 * default return "" for strings, -1 for numbers and false for booleans.
 */
public class SPUtils {
    private static final SPUtils INSTANCE = new SPUtils();

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences sp() {
        Context context = ToolKit.getContext();
        // The name matches the framework's default preferences file for the package, so code
        // reading those defaults sees these values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was written with another type throws ClassCastException from
     * SharedPreferences.
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public int getInt(String key) {
        // A stored -1 and a missing key look the same through this overload; pass a default to
        // tell them apart.
        return getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        // A stored false and a missing key look the same here.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }
}
