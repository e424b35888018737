/*
 * Callback base class for ad events. Only onAdLoadSuccess must be written; every other event has
 * an empty default, so a subclass overrides just the ones it needs.
 */
package com.renrimex.mjadsdk.adline.interfaces;

import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.view.MJAdView;

import java.util.List;

/**
 * Ad events. onAdLoadSuccess gets the views to show with MJAdView.show, or null when the ad went
 * into the config's container.
 */
public abstract class MJAdListener {

    public abstract void onAdLoadSuccess(List<MJAdView> views);

    public void onAdLoadFail(ErrorModel error) {
    }

    public void onAdClicked() {
    }

    public void onAdShow() {
    }

    public void onAdDismiss(MJAdView view) {
    }

    public void onAdReward(boolean verify, int amount, String name) {
    }

    public void onAdVideoCached() {
    }

    public void onAdVideoPlayFinish() {
    }

    public void onAdVideoSkip() {
    }
}
