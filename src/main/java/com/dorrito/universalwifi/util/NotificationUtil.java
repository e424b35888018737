/*
 * Forwards the intent and context unchanged to the helper of the same name in the phone-call
 * package, adding no logic of its own.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a popup page through a full-screen-intent notification (the call screen's helper).
 */
public class NotificationUtil {
    public static void notification(Intent intent, Context context) {
        com.brivonia.phonecall.NotificationUtil.notification(intent, context);
    }
}
