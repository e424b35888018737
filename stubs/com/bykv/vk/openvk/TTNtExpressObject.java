// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A template ad: render() draws it; shown when attached, or as a dialog (showInteractionExpress). */
public class TTNtExpressObject {
    private final FrameLayout view;
    private final VfSlot slot;
    private ExpressNtInteractionListener listener;

    public interface ExpressNtInteractionListener {
        void onClicked(View view, int type);
        void onShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface NtInteractionListener extends ExpressNtInteractionListener {
        void onDismiss();
    }

    TTNtExpressObject(Context context, VfSlot slot) {
        this.slot = slot;
        view = new FrameLayout(context) {
            @Override protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) listener.onShow(this, 2);
            }
        };
    }

    /** 2: opens a page, no app download. */
    public int getInteractionType() { return 2; }

    /**
     * The listener is dropped, so download callbacks never fire, unlike in the SDK.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void setExpressInteractionListener(ExpressNtInteractionListener listener) { this.listener = listener; }

    /**
     * This is ignored, so the placeholder never rotates, whereas the SDK rotates carousel ads at
     * this interval.
     */
    public void setSlideIntervalTime(int millis) {}

    public void setCanInterruptVideoPlay(boolean can) {}

    public View getExpressNtView() { return view; }

    public void render() {
        view.removeAllViews();
        view.addView(TTVfSdk.creative(view.getContext(), slot.codeId, new Runnable() {
            @Override public void run() { if (listener != null) listener.onClicked(view, 2); }
        }));
        TTVfSdk.post(new Runnable() {
            @Override public void run() { if (listener != null) listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight); }
        });
    }

    public void showInteractionExpress(Activity activity) {
        TTVfSdk.showFullScreen(activity, slot.codeId, new Runnable() {
            @Override public void run() { if (listener != null) listener.onClicked(view, 2); }
        }, new Runnable() {
            @Override public void run() { if (listener instanceof NtInteractionListener) ((NtInteractionListener) listener).onDismiss(); }
        });
        if (listener != null) listener.onShow(view, 2);
    }

    public void destroy() { view.removeAllViews(); }
}
