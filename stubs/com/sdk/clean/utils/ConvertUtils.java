// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.utils;

import java.util.Locale;

public class ConvertUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** 373450342 gives "356.2MB"; sizes under 1 KB keep whole bytes ("512B"). */
    public static String byte2MemorySizeWithUnit(long bytes) {
        if (bytes < 1024) return Math.max(bytes, 0) + UNITS[0];
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }
}
