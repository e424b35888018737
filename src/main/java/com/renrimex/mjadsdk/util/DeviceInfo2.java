/*
 * Singleton that reads device facts through the application held by AppGlobals: the network type
 * sent with reports, the ADB setting, and the IMEI where allowed. Every call queries the system
 * again, and nothing is cached.
 */
package com.renrimex.mjadsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts for requests. Its table is one of those SecureCipher builds its keys and header
 * codes from.
 */
public class DeviceInfo2 {
    /**
     * Read by SecureCipher; changing any value changes the keys built from it.
     */
    static int[] keyTable = {119, 110, 116, 59, 117, 37, 48, 112, 52, 109, 71, 70, 123, 74, 86};

    private static final DeviceInfo2 instance = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 mobile, 3 any other.
     */
    public int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppGlobals.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connection is checked first, so a Wi-Fi network that is not connected reports 0, not 1.
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
        // Any other connected network type, such as Ethernet, reports 3.
        return 3;
    }

    public boolean isAdbEnabled() {
        // Reads Settings.Global.ADB_ENABLED. A device without the setting defaults to 0, which
        // gives false.
        return Settings.Global.getInt(AppGlobals.getApplication().getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * The IMEI where the app may read it (READ_PHONE_STATE, before Android 10), else "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSafeImei() {
        Context context = AppGlobals.getApplication();
        // From Android 10 on, and whenever the permission is not granted, it returns "" without
        // touching TelephonyManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AppGlobals.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
