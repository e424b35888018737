/*
 * Reads a boolean from the private "demo_sp" preferences file and returns def when the key was
 * never stored.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;

/**
 * The permission switches handed to the news SDK (phone state, location, storage, app list).
 */
public class DemoSPUtils {
    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences("demo_sp", Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
