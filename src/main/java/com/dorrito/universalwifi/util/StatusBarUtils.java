/*
 * Hands the status bar height lookup to StatusBarUtil, which returns 0 when the system has no such
 * dimension.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;

public class StatusBarUtils {
    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }
}
