// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/** Reward video: shown as a dialog; the placeholder video ends at once and earns the reward. */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.post(new Runnable() {
            @Override public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onError(AdError.noSlot());
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (!loaded || !(context instanceof Activity)) {
            listener.onError(new AdError(4014, "ad not loaded"));
            return;
        }
        GDTADManager.showFullScreen((Activity) context, posId, new Runnable() {
            @Override public void run() { listener.onADClick(); }
        }, new Runnable() {
            @Override public void run() { listener.onADClose(); }
        });
        listener.onADShow();
        listener.onADExpose();
        // Completion and reward come at once here, while the GDT SDK gives them only after the
        // video plays.
        GDTADManager.post(new Runnable() {
            @Override public void run() {
                listener.onVideoComplete();
                listener.onReward();
            }
        });
    }
}
