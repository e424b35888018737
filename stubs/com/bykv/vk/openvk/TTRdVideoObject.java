// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

import android.app.Activity;

/** Reward video: a dialog; the placeholder video ends at once and earns the reward. */
public class TTRdVideoObject {
    private final String codeId;
    private RdVrInteractionListener listener;

    public interface RdVrInteractionListener {
        void onShow();
        void onVideoBarClick();
        void onClose();
        void onVideoComplete();
        void onVideoError();
        void onRdVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);
        void onSkippedVideo();
    }

    TTRdVideoObject(String codeId) { this.codeId = codeId; }

    /** 2: opens a page, no app download. */
    public int getInteractionType() { return 2; }

    /**
     * The listener is dropped, so download callbacks never fire, unlike in the SDK.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void setRdVrInteractionListener(RdVrInteractionListener listener) { this.listener = listener; }

    public void showRdVideoVr(Activity activity) {
        TTVfSdk.showFullScreen(activity, codeId, new Runnable() {
            @Override public void run() { if (listener != null) listener.onVideoBarClick(); }
        }, new Runnable() {
            @Override public void run() { if (listener != null) listener.onClose(); }
        });
        if (listener == null) return;
        listener.onShow();
        TTVfSdk.post(new Runnable() {
            @Override public void run() {
                listener.onVideoComplete();
                // The reward is always verified here, with amount 1 named "coin", whereas the SDK
                // passes the reward configured for the ad and its real check result.
                listener.onRdVerify(true, 1, "coin", 0, "");
            }
        });
    }
}
