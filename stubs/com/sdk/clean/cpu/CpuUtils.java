// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.cpu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** CPU temperature in °C from the thermal zones under /sys, read once and kept until refreshRealTemp. */
public class CpuUtils {
    /** Used when no thermal zone can be read. */
    private static final float FALLBACK_TEMP = 40f;
    private static float sTemp = -1;

    public static synchronized float getCpuTemp() {
        if (sTemp < 0) refreshRealTemp();
        return sTemp;
    }

    /** Reads the zones again: the highest plausible reading (millidegrees are scaled down). */
    public static synchronized void refreshRealTemp() {
        float max = -1;
        File[] zones = new File("/sys/class/thermal").listFiles((dir, name) -> name.startsWith("thermal_zone"));
        if (zones != null) {
            for (File zone : zones) {
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    float value = Float.parseFloat(reader.readLine().trim());
                    if (value > 1000) value /= 1000;
                    if (value > 0 && value < 120) max = Math.max(max, value);
                } catch (Exception ignored) {
                    // unreadable zone
                }
            }
        }
        sTemp = max > 0 ? max : FALLBACK_TEMP;
    }
}
