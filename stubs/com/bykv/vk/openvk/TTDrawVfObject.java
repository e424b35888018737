// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

import android.content.Context;
import android.view.View;

/** A draw (vertical video) ad; a tap on its view is a click. */
public class TTDrawVfObject extends TTVfObject {
    private DrawVideoListener drawListener;

    public interface DrawVideoListener {
        void onClickRetry();
        void onClick();
    }

    TTDrawVfObject(Context context, String codeId) { super(context, codeId); }

    public void setDrawVideoListener(DrawVideoListener listener) { drawListener = listener; }

    public void setCanInterruptVideoPlay(boolean can) {}

    @Override
    public View getAdView() {
        // Only onClick ever fires here; onClickRetry never does, whereas the SDK calls it when a
        // failed video is retried.
        return TTVfSdk.creative(context, codeId, new Runnable() {
            @Override public void run() { if (drawListener != null) drawListener.onClick(); }
        });
    }
}
