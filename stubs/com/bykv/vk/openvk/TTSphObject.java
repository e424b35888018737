// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Splash: a view shown for five seconds once attached (tap clicks), then time is over. */
public class TTSphObject {
    private static final long SHOW_TIME = 5000;
    private final FrameLayout view;
    private VfInteractionListener listener;

    public interface VfInteractionListener {
        void onClicked(View view, int type);
        void onShow(View view, int type);
        void onSkip();
        void onTimeOver();
    }

    TTSphObject(Context context, String codeId) {
        view = new FrameLayout(context) {
            @Override protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener == null) return;
                listener.onShow(this, 2);
                // onSkip never fires, because the placeholder has no skip button, unlike the SDK's
                // splash ad.
                TTVfSdk.postDelayed(new Runnable() {
                    @Override public void run() { listener.onTimeOver(); }
                }, SHOW_TIME);
            }
        };
        view.addView(TTVfSdk.creative(context, codeId, new Runnable() {
            @Override public void run() { if (listener != null) listener.onClicked(view, 2); }
        }));
    }

    public View getSplashView() { return view; }

    public void setSplashInteractionListener(VfInteractionListener listener) { this.listener = listener; }

    /** 2: opens a page, no app download. */
    public int getInteractionType() { return 2; }

    /**
     * The listener is dropped, so download callbacks never fire, unlike in the SDK.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {}
}
