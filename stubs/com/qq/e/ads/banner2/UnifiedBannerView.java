// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/** A banner that shows the placeholder creative once loaded. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** Refresh interval in ms; the placeholder never changes. */
    public void setRefresh(int refresh) {}

    /**
     * Every non-empty slot id fills at once in this stub, while the GDT SDK can answer onNoAD when
     * it has no ad.
     */
    public void loadAD() {
        GDTADManager.post(new Runnable() {
            @Override public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(AdError.noSlot());
                    return;
                }
                removeAllViews();
                addView(GDTADManager.creative(getContext(), posId, new Runnable() {
                    @Override public void run() { listener.onADClicked(); }
                }));
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() { removeAllViews(); }
}
