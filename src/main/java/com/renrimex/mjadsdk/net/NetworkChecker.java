/*
 * True only when ConnectivityManager reports an active network that is connected; a missing
 * service or no active network counts as offline. Unlike RequestPool.request, it does not consult
 * Kalle's network check.
 */
package com.renrimex.mjadsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renrimex.mjadsdk.util.AppGlobals;

public class NetworkChecker {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppGlobals.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
