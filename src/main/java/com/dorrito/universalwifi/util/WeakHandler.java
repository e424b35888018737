/*
 * A Handler bound to the main looper, so work posted to it always runs on the UI thread, whichever
 * thread created it.
 */
package com.dorrito.universalwifi.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler that holds no reference to its owner.
 */
public class WeakHandler extends Handler {
    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
