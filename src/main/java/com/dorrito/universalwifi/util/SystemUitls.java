/*
 * Reads device details through the Application from Utils.getApp: IMEI, Android ID, OS label,
 * version name and Wi-Fi MAC. The identifier getters return "" instead of null when a value is not
 * available.
 */
package com.dorrito.universalwifi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers sent with the visitor login and shown on the about page.
 */
public class SystemUitls {

    /**
     * The IMEI, "" when the system does not give it (no permission, or Android 10+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Reached when getDeviceId throws, such as a SecurityException without phone-state
            // access.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getPhoneOs() {
        // For example, "Android 13" when the release string is "13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersion(context);
    }

    /**
     * The Wi-Fi interface's MAC address as aa:bb:cc:dd:ee:ff, "" when unknown.
     */
    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0, compared without case, is used; interfaces
                // without a hardware address are skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x on a byte prints its unsigned value with a leading zero, so -1 gives ff
                    // and 10 gives 0a.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Reached when no wlan0 has an address, or when listing the interfaces throws.
        return "";
    }
}
