// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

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

/** SDK entry; also makes the placeholder creatives the ad objects show. */
public class TTVfSdk {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TTVfConfig config;

    public static void init(Context context, TTVfConfig vfConfig) { config = vfConfig; }

    /** Null before init. */
    public static TTVfManager getVfManager() { return config == null ? null : new TTVfManager(); }

    static void post(Runnable task) { MAIN.post(task); }

    static void postDelayed(Runnable task, long delay) { MAIN.postDelayed(task, delay); }

    /** An orange block naming the slot; a tap is a click. */
    static TextView creative(Context context, String slot, final Runnable click) {
        TextView view = new TextView(context);
        view.setText("TT ad " + slot);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xffffb74d);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { click.run(); }
        });
        return view;
    }

    /** Shows the creative full screen; closing the dialog is the close. */
    static void showFullScreen(Activity activity, String slot, Runnable click, final Runnable closed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(creative(activity, slot, click));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface d) { closed.run(); }
        });
        dialog.show();
    }
}
