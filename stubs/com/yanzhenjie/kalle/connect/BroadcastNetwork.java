// Small replacement of the Kalle HTTP library, handing on to okhttp: only the members this app calls.
package com.yanzhenjie.kalle.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state from the system's connectivity service. */
public class BroadcastNetwork implements Network {
    private final ConnectivityManager manager;

    /**
     * Queries the service on every call, where Kalle's BroadcastNetwork caches state from
     * connectivity broadcasts.
     */
    public BroadcastNetwork(Context context) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public boolean isAvailable() {
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
