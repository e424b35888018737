/*
 * Checks whether this package is among the enabled notification listener packages reported by the
 * system, comparing by exact package name.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationPermissionUtils {
    /**
     * Whether the user gave this app notification access (notification listener).
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }
}
