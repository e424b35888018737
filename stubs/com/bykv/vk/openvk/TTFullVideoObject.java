// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

import android.app.Activity;

/** Full-screen video: a dialog; the placeholder video ends at once. */
public class TTFullVideoObject {
    private final String codeId;
    private FullVideoVsInteractionListener listener;

    public interface FullVideoVsInteractionListener {
        void onShow();
        void onVideoBarClick();
        void onClose();
        void onVideoComplete();
        void onSkippedVideo();
    }

    TTFullVideoObject(String codeId) { this.codeId = codeId; }

    /** 2: opens a page, no app download. */
    public int getInteractionType() { return 2; }

    /**
     * The listener is dropped, so no download callback ever comes, whereas the SDK reports
     * app-download progress to it.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) { this.listener = listener; }

    public void showFullVideoVs(Activity activity, TTVfConstant.RitScenes scene, String sceneName) {
        TTVfSdk.showFullScreen(activity, codeId, new Runnable() {
            @Override public void run() { if (listener != null) listener.onVideoBarClick(); }
        }, new Runnable() {
            @Override public void run() { if (listener != null) listener.onClose(); }
        });
        if (listener == null) return;
        listener.onShow();
        TTVfSdk.post(new Runnable() {
            @Override public void run() { listener.onVideoComplete(); }
        });
    }
}
