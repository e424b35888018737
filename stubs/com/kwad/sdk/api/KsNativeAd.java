// Plain stand-in of the Kuaishou ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/** A native (self-rendered) single-picture ad that opens a page; registering views is the exposure. */
public class KsNativeAd {
    private final long posId;

    public interface VideoPlayListener {
        void onVideoPlayStart();
        void onVideoPlayComplete();
        void onVideoPlayError(int what, int extra);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
    }

    KsNativeAd(long posId) { this.posId = posId; }

    public String getAppName() { return "KS ad " + posId; }
    public String getAdDescription() { return "Placeholder native ad"; }
    public String getAppIconUrl() { return ""; }
    public List<KsImage> getImageList() { return Collections.singletonList(new KsImage()); }

    /** 2: single picture. */
    public int getMaterialType() { return 2; }

    /** 2: opens a page, no app download. */
    public int getInteractionType() { return 2; }

    public String getActionDescription() { return "查看详情"; }

    public void setDownloadListener(KsAppDownloadListener listener) {}

    /** A picture ad plays no video. */
    public void setVideoPlayListener(VideoPlayListener listener) {}

    /** A picture ad has no video view. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) { return null; }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { listener.onAdClicked(v, KsNativeAd.this); }
            });
        }
        KsAdSDK.post(new Runnable() {
            @Override public void run() { listener.onAdShow(KsNativeAd.this); }
        });
    }
}
