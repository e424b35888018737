package com.dorrito.universalwifi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the ad and popup counters (next ad time, shown counts, search URLs, Wi-Fi list
 * flags), kept in their own file.
 */
public class AdsSpUtil {
    private static AdsSpUtil instance;
    private final SharedPreferences sp;

    private AdsSpUtil(Context context) {
        this(context, "ads_sp");
    }

    /** A store of the same kind in another file (GuideSpUtil). */
    protected AdsSpUtil(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized AdsSpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AdsSpUtil(context);
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
