/*
 * Shows a small back-to-call button over other apps once the overlay permission is granted, and
 * otherwise sends the user to the system page where it can be granted. checkPermission is also
 * used by FloatADWindowManager, and the button is added through ShowWindowManager.showWindow, so a
 * second call replaces the button held by this singleton instead of adding another. Tapping the
 * button only starts PhoneCallActivity; removing it is left to dismissWindow or clear.
 */
package com.brivonia.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivonia.phonecall.PhoneCallActivity;
import com.brivonia.phonecall.R;

/**
 * The small floating button that stands in for the call screen while calls go on behind other
 * apps; tapping it brings the call screen back.
 */
public class FloatWindowManager extends ShowWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /** Whether this app may draw over other apps. */
    public boolean checkPermission(Context context) {
        // Before API 23 the permission is granted at install time, so true is returned without
        // calling Settings.canDrawOverlays, which only exists from API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Shows the floating button, or opens the overlay permission page when it is not allowed. */
    public void applyOrShowFloatWindow(final Context context) {
        if (!checkPermission(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // A non-activity context has no task to start into, so NEW_TASK is needed there; this
            // path returns without showing the button, and the method must be called again after
            // the user grants the permission.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        // The application context builds the view and the listener, so the floating button does
        // not hold on to a calling activity that may finish.
        final Context app = context.getApplicationContext();
        TextView button = new TextView(app);
        button.setText(R.string.phonecall_back_to_call);
        button.setTextColor(Color.WHITE);
        button.setBackgroundResource(R.drawable.phonecall_float_bg);
        // Turns 12 dp into pixels: on a screen with density 3.0 this is (int) 36.0, which is 36 px
        // on each side.
        int padding = (int) (12 * app.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneCallActivity.startActivity(app);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not focusable, so keys and text input keep going to the app underneath while the button
        // floats over it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // END with CENTER_VERTICAL pins the button to the middle of the screen's trailing edge.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        showWindow(app, button, params);
    }
}
