// Plain stand-in of the Kuaishou ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/** Full-screen video as a dialog; the placeholder video ends at once. */
public class KsFullScreenVideoAd {
    private final long posId;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onSkippedVideo();
    }

    KsFullScreenVideoAd(long posId) { this.posId = posId; }

    public boolean isAdEnable() { return true; }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(KsAdSDK.creative(activity, posId, new Runnable() {
            @Override public void run() { if (listener != null) listener.onAdClicked(); }
        }));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface d) { if (listener != null) listener.onPageDismiss(); }
        });
        dialog.show();
        if (listener == null) return;
        listener.onVideoPlayStart();
        KsAdSDK.post(new Runnable() {
            @Override public void run() { listener.onVideoPlayEnd(); }
        });
    }
}
