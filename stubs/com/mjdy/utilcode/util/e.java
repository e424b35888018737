// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

import android.util.Log;

/** Logging: a verbose, b debug, d warn. */
public final class e {
    private static final String TAG = "mjdy";

    public static void a(String msg) { Log.v(TAG, msg); }
    public static void b(String msg) { Log.d(TAG, msg); }
    public static void d(String msg) { Log.w(TAG, msg); }
}
