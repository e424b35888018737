/*
 * Reads system properties through reflection on android.os.SystemProperties, a class outside the
 * public SDK.
 */
package com.brivonia.phonecall;

import java.lang.reflect.Method;

public class RomUtils {

    /**
     * Reads a system property such as "ro.vivo.os.version"; "" when it is unset or unreadable.
     */
    public static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            // null is the receiver because get is a static method.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
