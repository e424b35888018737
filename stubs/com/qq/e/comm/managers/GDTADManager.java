// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.comm.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** SDK set-up; also makes the placeholder creatives the ad classes show. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GDTADManager getInstance() { return INSTANCE; }

    /** True for a usable app id. */
    public boolean initWith(Context context, String appId) {
        // Only checks that the id is non-empty in this stub, unlike the GDT SDK, which sets itself
        // up for the app.
        return appId != null && !appId.isEmpty();
    }

    /** SDK callbacks come on the main thread, after the call that started them. */
    public static void post(Runnable task) { MAIN.post(task); }

    /** A green block naming the slot; a tap is a click. */
    public static TextView creative(Context context, String slot, final Runnable click) {
        TextView view = new TextView(context);
        view.setText("GDT ad " + slot);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff2e7d32);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { click.run(); }
        });
        return view;
    }

    /** Shows the creative full screen; closing the dialog is the close. */
    public static Dialog showFullScreen(Activity activity, String slot, Runnable click, final Runnable closed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(creative(activity, slot, click));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface d) { closed.run(); }
        });
        dialog.show();
        return dialog;
    }
}
