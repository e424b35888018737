// Small replacement of the com.tools.speedlib speed-test library: only the members this app calls.
package com.tools.speedlib.utils;

import java.util.Locale;

public class ConverUtil {
    private static final String[] UNITS = {"B/s", "KB/s", "MB/s", "GB/s"};

    /** {value, unit}: 2422210 gives {"2.31", "MB/s"}. */
    public static String[] fomartSpeed(long bytesPerSecond) {
        double value = Math.max(bytesPerSecond, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{String.format(Locale.US, "%.2f", value), UNITS[unit]};
    }
}
