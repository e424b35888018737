/*
 * Exposes the overlay-permission check as a static call that needs only a context.
 */
package com.dorrito.universalwifi.ashelp.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionCheckUtil {
    /**
     * Whether the app may draw over other apps (always true before Android 6).
     */
    public static boolean isOverlayPermissionGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
