// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/** Splash: fills the container for five seconds (tap clicks), then is dismissed. */
public class SplashAD {
    private static final long SHOW_TIME = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() { fetch(null); }

    public void fetchAndShowIn(ViewGroup container) { fetch(container); }

    private void fetch(final ViewGroup container) {
        GDTADManager.post(new Runnable() {
            @Override public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(AdError.noSlot());
                    return;
                }
                loaded = true;
                // The expiry is always thirty minutes ahead here, while the GDT SDK takes it from
                // the ad.
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
                if (container != null) showAd(container);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!loaded) {
            listener.onNoAD(new AdError(4005, "ad not loaded"));
            return;
        }
        container.removeAllViews();
        container.addView(GDTADManager.creative(activity, posId, new Runnable() {
            @Override public void run() { listener.onADClicked(); }
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        // Ticks once with the full time here, while the GDT SDK ticks as the countdown runs.
        listener.onADTick(SHOW_TIME);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override public void run() {
                container.removeAllViews();
                listener.onADDismissed();
            }
        }, SHOW_TIME);
    }
}
