// Plain stand-in of the Kuaishou ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** A template feed ad; shown when its view is attached, a tap clicks. */
public class KsFeedAd {
    private final long posId;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
    }

    KsFeedAd(long posId) { this.posId = posId; }

    public void setAdInteractionListener(AdInteractionListener listener) { this.listener = listener; }

    public View getFeedView(Context context) {
        return KsAdSDK.shownOnAttach(context, posId, new Runnable() {
            @Override public void run() { if (listener != null) listener.onAdShow(); }
        }, new Runnable() {
            @Override public void run() { if (listener != null) listener.onAdClicked(); }
        });
    }
}
