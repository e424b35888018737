package com.dorrito.universalwifi.util;

import android.content.Context;

/**
 * Reads values that pages show later (the CPU temperature) ahead, off the main thread.
 */
public class ActivityUtils {
    public static void refreshPreReadingValues(Context context) {
        final Context app = context.getApplicationContext();
        new Thread(() -> CleaningRuleConfig.temperature = CleaningRuleConfig.readTemperature(app)).start();
    }
}
