/*
 * Shows short or long toasts on the application context, so no activity is needed; calls belong on
 * a thread with a Looper, such as the main thread.
 */
package com.dorrito.universalwifi.util;

import android.widget.Toast;

public class ToastUitl {
    public static void showShort(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(Utils.getApp(), msg, Toast.LENGTH_LONG).show();
    }
}
