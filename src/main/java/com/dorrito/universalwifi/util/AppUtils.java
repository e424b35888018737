package com.dorrito.universalwifi.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {
    /**
     * This app's version name ("" when unknown).
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the server's version name is newer than this app's, comparing dot-separated
     * numbers ("1.10" is newer than "1.9"; "1.2" equals "1.2.0").
     */
    public static boolean compareWithNewVersionName(Context context, String serverVname) {
        if (serverVname == null) {
            return false;
        }
        String[] server = serverVname.trim().split("\\.");
        String[] local = getVersion(context).trim().split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? toInt(server[i]) : 0;
            int l = i < local.length ? toInt(local[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        String digits = part.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
