// Plain stand-in of the Kuaishou ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** SDK entry; also makes the placeholder creatives the ads show. */
public class KsAdSDK {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static KsLoadManager loadManager;

    public static void init(Context context, SdkConfig config) { loadManager = new KsLoadManager(); }

    /** Null before init. */
    public static KsLoadManager getLoadManager() { return loadManager; }

    static void post(Runnable task) { MAIN.post(task); }

    static void postDelayed(Runnable task, long delay) { MAIN.postDelayed(task, delay); }

    /** A blue block naming the slot; a tap is a click. */
    static TextView creative(Context context, long posId, final Runnable click) {
        TextView view = new TextView(context);
        view.setText("KS ad " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff1565c0);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { click.run(); }
        });
        return view;
    }

    /** The creative in a frame that reports being shown when it is attached to a window. */
    static View shownOnAttach(Context context, long posId, final Runnable shown, Runnable click) {
        FrameLayout view = new FrameLayout(context) {
            @Override protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                shown.run();
            }
        };
        view.addView(creative(context, posId, click));
        return view;
    }
}
