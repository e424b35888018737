// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/** Interstitial (picture, loadAD) or full-screen video (loadFullScreenAD), shown as a dialog. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private int patternType;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * These four setters do nothing in this stub, while the GDT SDK applies them to the video it
     * loads.
     */
    public void setVideoOption(VideoOption option) {}
    public void setMinVideoDuration(int seconds) {}
    public void setMaxVideoDuration(int seconds) {}
    public void setVideoPlayPolicy(int policy) {}

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) { this.mediaListener = mediaListener; }

    /** 1 picture, 2 video. */
    public int getAdPatternType() { return patternType; }

    public void loadAD() { load(1); }

    public void loadFullScreenAD() { load(2); }

    private void load(final int type) {
        GDTADManager.post(new Runnable() {
            @Override public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(AdError.noSlot());
                    return;
                }
                patternType = type;
                listener.onADReceive();
                if (type == 2) {
                    GDTADManager.post(new Runnable() {
                        @Override public void run() { listener.onVideoCached(); }
                    });
                }
            }
        });
    }

    public void show() { open(activity); }

    public void showFullScreenAD(Activity activity) { open(activity); }

    /**
     * Shows even when no load has succeeded, unlike the GDT SDK, which needs a loaded ad first.
     */
    private void open(Activity host) {
        dialog = GDTADManager.showFullScreen(host, posId, new Runnable() {
            @Override public void run() { listener.onADClicked(); }
        }, new Runnable() {
            @Override public void run() {
                if (mediaListener != null) mediaListener.onVideoPageClose();
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null && patternType == 2) {
            mediaListener.onVideoStart();
            GDTADManager.post(new Runnable() {
                @Override public void run() { mediaListener.onVideoComplete(); }
            });
        }
    }

    public void destroy() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
