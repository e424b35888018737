package com.dorrito.universalwifi.locklib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started pages, so no lock screen is put over the app itself.
 */
public enum LockLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private int started;

    public boolean isAppInFront() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
