/*
 * Keeps at most one view added to the system window manager per instance; each singleton subclass
 * has its own copy of the two fields, so the ad page and the call button are tracked apart.
 * showWindow has to run before dismissWindow or clear have anything to act on.
 */
package com.brivonia.permission;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds one overlay window shown over other apps; the call screen hides it while it is in front.
 */
public class ShowWindowManager {
    private static final ShowWindowManager INSTANCE = new ShowWindowManager();
    private WindowManager windowManager;
    private View windowView;

    public static ShowWindowManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the shown window, if any, with view. */
    protected void showWindow(Context context, View view, WindowManager.LayoutParams params) {
        // Removing the previous view first is what keeps each instance down to a single added
        // window.
        dismissWindow();
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // From API 26, overlays from apps must use TYPE_APPLICATION_OVERLAY, so the older
        // TYPE_PHONE is only chosen below it.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        windowManager.addView(view, params);
        windowView = view;
    }

    protected View getWindowView() {
        return windowView;
    }

    public void dismissWindow() {
        // getParent is null once the view has been removed, so a second dismiss does nothing; the
        // reference itself stays until clear.
        if (windowView != null && windowView.getParent() != null) {
            windowManager.removeView(windowView);
        }
    }

    public void clear() {
        dismissWindow();
        windowView = null;
        windowManager = null;
    }
}
