// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;

/** A template feed ad. render() draws it; it is exposed when it reaches a window. */
public class NativeExpressADView extends FrameLayout {
    private final ADSize size;
    private final String title;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean exposed;

    /** What the ad shows. */
    public class AdData {
        public String getTitle() { return "GDT ad " + title; }
        public String getDesc() { return "Placeholder feed ad"; }
    }

    NativeExpressADView(Context context, ADSize size, String title, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.title = title;
        this.listener = listener;
    }

    public AdData getBoundData() { return new AdData(); }

    public void render() {
        removeAllViews();
        addView(GDTADManager.creative(getContext(), title, new Runnable() {
            @Override public void run() { listener.onADClicked(NativeExpressADView.this); }
        }), new LayoutParams(size.width, size.height));
        GDTADManager.post(new Runnable() {
            @Override public void run() { listener.onRenderSuccess(NativeExpressADView.this); }
        });
    }

    /**
     * Counts exposure at first attach in this stub, while the GDT SDK waits until the ad is
     * visible on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }

    public void destroy() { removeAllViews(); }
}
