// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean;

import android.content.Context;

/** Holds the application context that the library's static helpers read. */
public class CleanSdk {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
