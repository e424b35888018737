// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the application context and tells listeners when an activity is destroyed. */
public final class Utils {
    private static Application app;
    private static final List<c> destroyListeners = new CopyOnWriteArrayList<>();

    /** Called when an activity is destroyed. */
    public interface c {
        void a(Activity activity);
    }

    public static Context a() {
        if (app == null) throw new IllegalStateException("Utils.a(Context) was not called");
        return app;
    }

    public static void a(Context context) {
        if (app != null) return;
        app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {
                for (c listener : destroyListeners) listener.a(activity);
            }
        });
    }

    public static void a(c listener) {
        destroyListeners.add(listener);
    }
}
