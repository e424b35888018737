// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.List;

/** One native picture ad (pattern 1), not an app download. Bound views report clicks; binding is the exposure. */
public class NativeUnifiedADData {
    private final String title;
    private NativeADEventListener eventListener;

    NativeUnifiedADData(String title) { this.title = title; }

    public String getTitle() { return "GDT ad " + title; }
    public String getDesc() { return "Placeholder native ad"; }
    /**
     * Icon and image URLs are empty in this stub, while the GDT SDK gives the ad's own URLs.
     */
    public String getIconUrl() { return ""; }
    public String getImgUrl() { return ""; }
    public int getPictureWidth() { return 640; }
    public int getPictureHeight() { return 360; }
    public List<String> getImgList() { return new ArrayList<>(); }
    public int getAdPatternType() { return 1; }
    public String getCTAText() { return "查看详情"; }
    public boolean isAppAd() { return false; }
    public int getAppStatus() { return 0; }
    public int getProgress() { return 0; }

    public void setNativeAdEventListener(NativeADEventListener listener) { eventListener = listener; }

    /**
     * Reports exposure right after binding, while the GDT SDK waits for the container to be shown.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        bindCTAViews(clickViews);
        GDTADManager.post(new Runnable() {
            @Override public void run() { if (eventListener != null) eventListener.onADExposed(); }
        });
    }

    public void bindCTAViews(List<View> views) {
        if (views == null) return;
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { if (eventListener != null) eventListener.onADClicked(); }
            });
        }
    }

    /** Picture ads have no video: nothing plays in the media view. */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {}

    public void resume() {}

    public void destroy() { eventListener = null; }
}
