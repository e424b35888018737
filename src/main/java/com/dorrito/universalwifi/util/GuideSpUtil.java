package com.dorrito.universalwifi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the guide and popup frequency (last shown times, daily counts, finish times of
 * the tools), kept in their own file.
 */
public class GuideSpUtil {
    private static GuideSpUtil instance;
    private final SharedPreferences sp;

    private GuideSpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("guide_sp", Context.MODE_PRIVATE);
    }

    public static synchronized GuideSpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GuideSpUtil(context);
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
}
