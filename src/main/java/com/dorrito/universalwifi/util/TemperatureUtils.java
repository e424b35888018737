/*
 * Converts Celsius to Fahrenheit text with Locale.US, so the decimal separator is always a dot
 * whatever the device language.
 */
package com.dorrito.universalwifi.util;

import java.util.Locale;

public class TemperatureUtils {
    /**
     * Celsius to Fahrenheit for display, one decimal, e.g. 36.5 gives "97.7".
     */
    public static String celsius2Fahrenheit(float celsius) {
        return String.format(Locale.US, "%.1f", celsius * 9f / 5f + 32f);
    }
}
