/*
 * Stores the application context and the version values in static fields during init, and hands
 * the context to the library's helpers. getContext falls back to the process's current
 * Application, found by reflection on android.app.ActivityThread, when init has not run yet.
 */
package com.library.common;

import android.content.Context;

/**
 * Entry point of the common library: App calls init first. Holds the application context that the
 * other helpers of this library use, and the version and OAID the app hands around.
 */
public class ToolKit {
    public static String VERSION_NAME = "";
    public static int VERSION_CODE;
    /** The device's advertising id; empty while no id provider is present. */
    public static String OAID = "";

    private static Context sContext;

    /** Receives an OAID that arrives after init. */
    public interface OaidCallback {
        void onOaid(String oaid);
    }

    /**
     * No OAID provider ships with this build, so OAID stays empty and the callback is not called.
     */
    public static void init(Context context, String versionName, int versionCode, OaidCallback callback) {
        // The application context is kept instead of the caller's, so holding it statically does
        // not keep an activity alive.
        sContext = context.getApplicationContext();
        VERSION_NAME = versionName;
        VERSION_CODE = versionCode;
    }

    /**
     * The application context. Before init (App reads settings earlier in onCreate) it is the
     * running process's application.
     */
    public static Context getContext() {
        if (sContext != null) return sContext;
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure is rethrown unchecked, so the helpers' callers see an
            // IllegalStateException with the cause attached.
            throw new IllegalStateException("ToolKit.init was not called", e);
        }
    }
}
