// Plain stand-in of the "openvk" ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.bykv.vk.openvk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/** A native (self-rendered) large-picture ad; registering its views is the exposure. */
public class TTNtObject {
    final Context context;
    final String codeId;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNtObject ad);
        void onAdCreativeClick(View view, TTNtObject ad);
        void onAdShow(TTNtObject ad);
    }

    TTNtObject(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    /** 2: opens a page, no app download. */
    public int getInteractionType() { return 2; }

    /**
     * The listener is dropped, so download callbacks never fire, unlike in the SDK.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {}

    public void setActivityForDownloadApp(Activity activity) {}

    public String getTitle() { return "TT ad " + codeId; }

    public String getDescription() { return "Placeholder native ad"; }

    /**
     * The one image has an empty URL, so its isValid() is false, unlike the SDK, which lists the
     * ad's real pictures.
     */
    public List<TTImage> getImageList() { return Collections.singletonList(new TTImage("")); }

    public TTImage getIcon() { return new TTImage(""); }

    /** 3: large picture. */
    public int getImageMode() { return 3; }

    public View getAdView() {
        return TTVfSdk.creative(context, codeId, new Runnable() {
            @Override public void run() {}
        });
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener listener) {
        bindClicks(clickViews, listener, false);
        bindClicks(creativeViews, listener, true);
        TTVfSdk.post(new Runnable() {
            @Override public void run() { listener.onAdShow(TTNtObject.this); }
        });
    }

    private void bindClicks(List<View> views, final AdInteractionListener listener, final boolean creative) {
        if (views == null) return;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (creative) listener.onAdCreativeClick(v, TTNtObject.this);
                    else listener.onAdClicked(v, TTNtObject.this);
                }
            });
        }
    }
}
