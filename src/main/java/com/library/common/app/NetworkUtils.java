/*
 * Answers connectivity questions from the system's active network, looked up again on every call
 * through ToolKit's context. A missing ConnectivityManager and no active network both count as not
 * connected.
 */
package com.library.common.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.library.common.ToolKit;

public class NetworkUtils {
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ToolKit.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // A connected mobile network returns false here but true from isConnected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
