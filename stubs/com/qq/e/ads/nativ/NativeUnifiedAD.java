// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Loads native (self-rendered) ads: picture ads with a title, a text and a call to action. */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * These setters are ignored here, while the GDT SDK applies them to video ads.
     */
    public void setVideoPlayPolicy(int policy) {}
    public void setMinVideoDuration(int seconds) {}
    public void setMaxVideoDuration(int seconds) {}
    public void setVideoADContainerRender(int render) {}

    public void loadData(final int count) {
        GDTADManager.post(new Runnable() {
            @Override public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(AdError.noSlot());
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) ads.add(new NativeUnifiedADData(posId + " #" + (i + 1)));
                listener.onADLoaded(ads);
            }
        });
    }
}
