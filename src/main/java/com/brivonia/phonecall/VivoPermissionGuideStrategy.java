/*
 * Returns true for any vivo device on Android 8.0 or later. On vivo 7.x it returns true only when
 * the rom version reads as 3.1 or above; otherwise it returns false.
 */
package com.brivonia.phonecall;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class VivoPermissionGuideStrategy {


    public static boolean isSetDialerDefaultAfterPermissionDone() {
        // Staying empty for other makers and older versions makes the parse below fail, which
        // yields false.
        String romVersion = "";
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            // 首先分析vivo系统的版本，当前情况有两种
            // Android 8.0+ 的设备情况，直接返回 true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return true;
            }
            // Android 7.xx的情况，这时需要获取当前手机的系统版本号
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // get vivo rom version
                romVersion = RomUtils.getSystemProperty("ro.vivo.os.version");
                Log.i("ycsss","romVersion: " + romVersion);
                // Dropping the dots turns "3.1" into 31 (true) and "3.0" into 30 (false); any
                // non-numeric value lands in the catch below.
                if (!TextUtils.isEmpty(romVersion) && romVersion.startsWith("3.")) {
                    romVersion = romVersion.replace(".", "");
                }
            }
        }
        try {
            int version = Integer.parseInt(romVersion);
            // 阈值 3.1
            return version >= 31;
        } catch (Exception e) {
            return false;
        }
    }
}
