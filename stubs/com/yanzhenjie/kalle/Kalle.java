// Small replacement of the Kalle HTTP library, handing on to okhttp: only the members this app calls.
package com.yanzhenjie.kalle;

/** Holds the global configuration the app's requests use. */
public final class Kalle {
    private static volatile KalleConfig config;

    public static void setConfig(KalleConfig kalleConfig) { config = kalleConfig; }

    public static KalleConfig getConfig() { return config; }
}
