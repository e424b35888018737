/*
 * Builds a full-screen FloatADFloatView and hands it to the window code inherited from
 * ShowWindowManager, which first removes any page this singleton showed before. The permission
 * check runs before anything is built, so a refused check leaves no view or window behind.
 */
package com.brivonia.ad;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;

import com.brivonia.permission.FloatWindowManager;
import com.brivonia.permission.ShowWindowManager;

/**
 * Shows the after-call page (activity_end_call_show_ad2 in a FloatADFloatView) as a window over
 * other apps instead of an activity.
 */
public class FloatADWindowManager extends ShowWindowManager {
    private static final FloatADWindowManager INSTANCE = new FloatADWindowManager();

    public static FloatADWindowManager getInstance() {
        return INSTANCE;
    }

    /** false without the overlay permission; the caller then starts the activity instead. */
    public boolean showAdView(Application application) {
        if (!FloatWindowManager.getInstance().checkPermission(application)) {
            return false;
        }
        FloatADFloatView view = new FloatADFloatView(application);
        // MATCH_PARENT in both directions makes the page cover the whole screen; showWindow fills
        // in the window type and pixel format.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        view.setParams(params);
        showWindow(application, view, params);
        // Marked as showing only after showWindow has added it, so the view never reports itself
        // shown while it is outside the window manager.
        view.setIsShowing(true);
        return true;
    }

    /**
     * Null until the first successful showAdView, and still set after dismissWindow, because only
     * clear resets the field.
     */
    public View getFloatView() {
        return getWindowView();
    }
}
