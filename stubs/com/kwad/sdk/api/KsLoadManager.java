// Plain stand-in of the Kuaishou ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

/** Loads ads; every listener gets onError for a slot id that is not positive. */
public class KsLoadManager {
    static final int NO_SLOT = 40003;

    KsLoadManager() {}

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);
        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    private interface Failure { void fail(); }

    private static void load(final KsScene scene, final Failure failure, final Runnable success) {
        KsAdSDK.post(new Runnable() {
            @Override public void run() {
                if (scene.posId <= 0) failure.fail();
                else success.run();
            }
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        load(scene, new Failure() { public void fail() { listener.onError(NO_SLOT, "bad slot id"); } }, new Runnable() {
            @Override public void run() { listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId)); }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        load(scene, new Failure() { public void fail() { listener.onError(NO_SLOT, "bad slot id"); } }, new Runnable() {
            @Override public void run() {
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsFullScreenVideoAd(scene.posId));
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
        load(scene, new Failure() { public void fail() { listener.onError(NO_SLOT, "bad slot id"); } }, new Runnable() {
            @Override public void run() {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsFeedAd(scene.posId));
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        load(scene, new Failure() { public void fail() { listener.onError(NO_SLOT, "bad slot id"); } }, new Runnable() {
            @Override public void run() {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsNativeAd(scene.posId));
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        load(scene, new Failure() { public void fail() { listener.onError(NO_SLOT, "bad slot id"); } }, new Runnable() {
            @Override public void run() {
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) ads.add(new KsDrawAd(scene.posId));
                listener.onDrawAdLoad(ads);
            }
        });
    }
}
