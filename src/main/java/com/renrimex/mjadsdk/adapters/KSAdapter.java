package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.mjdy.utilcode.util.LogUtils2;
import com.mjdy.utilcode.util.ScreenSizeUtils;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.view.MJAdView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter that turns one ad slot description (MJAdConfig plus AdDataModel) into a load on the
 * matching SDK and relays that SDK's callbacks to an MJAdListener and to AdReporter. Its maps tie
 * the SDK objects to the activity that requested them: per-load keys for the com.qq.e reward,
 * interstitial and banner instances, and bare class-name keys for the objects touched by onResume
 * and onDestroy.
 */
public class KSAdapter extends BaseAdapter {
    private String appId;
    /**
     * Interstitial instances by per-load key. interstitialTemplate stores an instance before
     * loading it, its callbacks and the wrapper's onShow look it up again by key, and onDestroy
     * drops every key that starts with the activity's class name.
     */
    HashMap<String, UnifiedInterstitialAD> unifiedInterstitialADHashMap = new HashMap<>();

    /**
     * Returns null for a key that was never stored or has already been cleared; each caller turns
     * null into an error 86 or skips the show.
     */
    private RewardVideoAD getRewardVideoAD(String key) {
        return rewardVideoADHashMap.get(key);
    }

    private void setRewardVideoAD(String key, RewardVideoAD rewardVideoAD) {
        this.rewardVideoADHashMap.put(key, rewardVideoAD);
    }

    /**
     * Called from onADClose, so once a reward ad is dismissed its wrapper's onShow finds nothing
     * and reports error 86 instead of showing it a second time.
     */
    private void clearRewardVideoAD(String key) {
        if (rewardVideoADHashMap.containsKey(key)) {
            rewardVideoADHashMap.remove(key);
        }
    }

    /**
     * Reward video instances by per-load key, filled by showVideoRewardAd and read back by its
     * callbacks and by the wrapper's onShow.
     */
    HashMap<String, RewardVideoAD> rewardVideoADHashMap = new HashMap<>();

    /**
     * Stores a banner under its load key; bannerTemplate does this right after creating the view,
     * before any loadAD call, so onADClosed and onShow can find it.
     */
    private void setUnifiedBannerView(String key, UnifiedBannerView unifiedBannerView) {
        this.unifiedBannerViewHashMap.put(key, unifiedBannerView);
    }

    private UnifiedBannerView getUnifiedBannerView(String key) {
        return unifiedBannerViewHashMap.get(key);
    }

    /**
     * Called from onADClosed after the banner is destroyed, so a later onShow on the same wrapper
     * fails with error 86 instead of reusing a destroyed view.
     */
    private void clearUnifiedBannerView(String key) {
        if (unifiedBannerViewHashMap.containsKey(key)) {
            unifiedBannerViewHashMap.remove(key);
        }
    }


    /**
     * Banner views by per-load key, used only by bannerTemplate and pruned by prefix in onDestroy.
     */
    HashMap<String, UnifiedBannerView> unifiedBannerViewHashMap = new HashMap<>();

    private UnifiedInterstitialAD getUnifiedInterstitialAD(String key) {
        return unifiedInterstitialADHashMap.get(key);
    }

    private void setUnifiedInterstitialAD(String key, UnifiedInterstitialAD unifiedInterstitialAD) {
        this.unifiedInterstitialADHashMap.put(key, unifiedInterstitialAD);
    }

    private void clearUnifiedInterstitialAD(String key) {
        if (unifiedInterstitialADHashMap.containsKey(key)) {
            unifiedInterstitialADHashMap.remove(key);
        }
    }

    // -1 means no count was configured; one ad is requested then
    private int getAdCount(MJAdConfig adConfig) {
        // Any other value is passed through unchanged, for example 5 gives 5; only -1 is replaced.
        // feedTemplate and showCustom use the result directly as the scene's ad count, and
        // showDrawAd raises a result of 1 to 3.
        return -1 != adConfig.getAdCount() ? adConfig.getAdCount() : 1;
    }

    @Override
    protected int getPlatform() {
        return 6;
    }

    @Override
    public void init(Context applicationContext, String appId) {
        super.init(applicationContext, appId);
        this.appId = appId;
        // All com.kwad loaders below call KsAdSDK.getLoadManager(), which depends on this
        // initialization having run.
        KsAdSDK.init(applicationContext, new SdkConfig.Builder()
                .appId(appId)
                .showNotification(true)
                .debug(true)
                .build());
        LogUtils2.info("init ks " + appId);
    }

    @Override
    public void showAd(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        super.showAd(adConfig, adDataModel, adListener);
        if (2 == adDataModel.method) {
            showCustom(adConfig, adDataModel, adListener);
            return;
        }
        switch (adDataModel.type) {

            case 6:
                showFeedAd(adConfig, adDataModel, adListener);
                break;
            case 9:
                showFullScreenVideoAd(adConfig, adDataModel, adListener);
                break;
            case 2:
                showSplashAd(adConfig, adDataModel, adListener);
                break;
            case 8:
                showDrawAd(adConfig, adDataModel, adListener);
                break;
            default:
                break;
        }
    }

    /**
     * Per-activity maps keyed by the activity's local class name, so each name holds one banner
     * and one interstitial and a later put replaces the earlier one; the two list maps are walked
     * by onResume and onDestroy.
     */
    HashMap<String, UnifiedBannerView> bannerMaps = new HashMap<>();
    HashMap<String, UnifiedInterstitialAD> interstitialMaps = new HashMap<>();
    HashMap<String, MJAdView> feedCacheViewMaps = new HashMap<>();
    HashMap<String, List<NativeUnifiedADData>> feedMaps = new HashMap<>();
    HashMap<String, List<NativeExpressADView>> feedViewsMaps = new HashMap<>();

    @Override
    public void onResume(Activity activity) {
        String localClassName = activity.getLocalClassName();
        if (feedMaps.containsKey(localClassName)) {
            List<NativeUnifiedADData> nativeUnifiedADData = feedMaps.get(localClassName);
            for (NativeUnifiedADData data : nativeUnifiedADData) {
                if (data != null) data.resume();
            }
        }

    }

    @Override
    public void onDestroy(Activity activity) {
        String localClassName = activity.getLocalClassName();
        // The null check is needed because interstitialTemplate puts whatever
        // getUnifiedInterstitialAD returns, which can be null once its key is gone.
        if (bannerMaps.containsKey(localClassName)) {
            if (bannerMaps.get(localClassName) != null) {
                bannerMaps.get(localClassName).destroy();

            }
            bannerMaps.remove(localClassName);
        }
        if (interstitialMaps.containsKey(localClassName)) {
            if (interstitialMaps.get(localClassName) != null) {
                interstitialMaps.get(localClassName).destroy();

            }
            interstitialMaps.remove(localClassName);
        }

        // Each non-null feed object in the list is destroyed.
        if (feedMaps.containsKey(localClassName)) {
            List<NativeUnifiedADData> nativeUnifiedADData = feedMaps.get(localClassName);
            for (NativeUnifiedADData data : nativeUnifiedADData) {
                if (data != null) data.destroy();
            }

        }

        if (feedViewsMaps.containsKey(localClassName)) {
            List<NativeExpressADView> nativeUnifiedADData = feedViewsMaps.get(localClassName);
            for (NativeExpressADView data : nativeUnifiedADData) {
                if (data != null) data.destroy();
            }

        }
        // every key belonging to this activity is removed from each map
        if (unifiedInterstitialADHashMap != null) {
            // The loops walk a copy of the key set, so removing keys does not disturb them.
            List<String> strings = new ArrayList<>(unifiedInterstitialADHashMap.keySet());
            for (String key : strings) {
                if (key.startsWith(localClassName)) {
                    unifiedInterstitialADHashMap.remove(key);
                }
            }
        }
        if (rewardVideoADHashMap != null) {
            List<String> strings = new ArrayList<>(rewardVideoADHashMap.keySet());
            for (String key : strings) {
                if (key.startsWith(localClassName)) {
                    rewardVideoADHashMap.remove(key);
                }
            }
        }

        if (unifiedBannerViewHashMap != null) {
            List<String> strings = new ArrayList<>(unifiedBannerViewHashMap.keySet());
            for (String key : strings) {
                if (key.startsWith(localClassName)) {
                    unifiedBannerViewHashMap.remove(key);
                }
            }
        }
    }

    /**
     * 横幅广告
     */
    public void showBannerAd(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        if (1 == adDataModel.method) {
            bannerTemplate(adConfig, adDataModel, adListener);
        } else if (2 == adDataModel.method) {
            showCustom(adConfig, adDataModel, adListener);
        }

    }

    /**
     * 激励广告
     */
    public void showVideoRewardAd(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        // Stops here when isContextToActivity returns false, before anything is created; the cast
        // to Activity below runs only after it returned true.
        if (!isContextToActivity(adConfig, adDataModel, adListener)) return;

        String codeId = adDataModel.codeId;
        ViewGroup viewGroup = adConfig.getContainer();
        Activity activity = (Activity) adConfig.getActivity();
        PingBackModel pingBackModel = getPingBackModel(activity, adDataModel);
        // The key is the activity's local class name, then the load's number, then the current
        // time in milliseconds. For example, "MainActivity", 4 and 1234567 give
        // "MainActivity41234567". onDestroy finds these entries by that class-name prefix.
        String key = newLoadKey(activity.getLocalClassName());
        MJAdView mjAdView = new MJAdView(activity);
        // The deferred-show listener is attached only when there is no container, because with a
        // container the video is shown straight from onVideoCached.
        if (viewGroup == null) {
            mjAdView.setOnViewListener(new IOnViewListener() {
                @Override
                public void onShow(ViewGroup viewGroup) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    // The instance is fetched by key at show time, not captured, so a dismissed ad
                    // (its key cleared in onADClose) ends in error 86 rather than a second showAD.
                    RewardVideoAD rewardVideoAD = getRewardVideoAD(key);


                    if (rewardVideoAD != null) {
                        if (isActivitySafe(activity)) {
                            rewardVideoAD.showAD();
                        } else {
                            if (adListener != null)
                                adListener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));

                        }
                    } else {
                        if (adListener != null)
                            adListener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                    }

                }

                @Override
                public void onDestroy() {

                }
            });
        }


        // The container is only used to pick a path; the reward video itself is shown by showAD
        // and never added to the container.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, codeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils2.debug("onADLoad");

                // With a container, success is reported here with null as soon as the ad loads,
                // before the video is cached; without a container success waits for onVideoCached
                // so the wrapper is handed out only once the video is ready.
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                if (viewGroup != null && adListener != null) {
                    adListener.onAdLoadSuccess(null);
                }

            }

            @Override
            public void onVideoCached() {
                LogUtils2.debug("onVideoCached");
                if (adListener != null) {
                    adListener.onAdVideoCached();
                }
                // Fetched again by key; it is null if the key was cleared in the meantime, which
                // ends in error 86.
                final RewardVideoAD rewardVideoAD = getRewardVideoAD(key);
                if (viewGroup == null) {
                    if (adListener != null) {
                        adListener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }
                } else {
                    // Container path: shows immediately after caching, reporting error 85 when
                    // isActivitySafe rejects the activity.
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    if (rewardVideoAD != null) {
                        if (isActivitySafe(activity)) {
                            rewardVideoAD.showAD();
                        } else {
                            if (adListener != null)
                                adListener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));


                        }

                    } else {
                        if (adListener != null)
                            adListener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                    }

                }


            }

            @Override
            public void onADShow() {
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);
                LogUtils2.debug("onADShow");

                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                LogUtils2.debug("onADExpose");


            }

            @Override
            public void onReward() {
                if (adListener != null) {
                    // The reward is reported with fixed arguments whatever the SDK's reward
                    // details are.
                    adListener.onAdReward(true, 1, "gdt");
                }
            }

            @Override
            public void onADClick() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);

            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onAdVideoPlayFinish();
                }

            }

            @Override
            public void onADClose() {
                if (adListener != null) {
                    adListener.onAdDismiss(null);
                }
                // Clearing the key after dismissal means the same wrapper cannot show this ad
                // again.
                clearRewardVideoAD(key);

            }

            @Override
            public void onError(AdError adError) {
                // The retry listener hears about the failure first, then handleError receives the
                // same code and message.
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, adError.getErrorCode(), adError.getErrorMsg()));

                }
                handleError(pingBackModel, adError.getErrorCode(), adError.getErrorMsg());
            }


        });
        // Callbacks and onShow reach the instance only through this map, so it is stored before
        // loading starts.
        setRewardVideoAD(key, rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    /**
     * 插屏广告
     */
    private void showInterstitialAd(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        if (1 == adDataModel.method) {
            interstitialTemplate(adConfig, adDataModel, adListener);

        }

    }


    /**
     * 信息流广告
     */
    public void showFeedAd(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        if (1 == adDataModel.method) {
            feedTemplate(adConfig, adDataModel, adListener);
        } else if (2 == adDataModel.method) {
            showCustom(adConfig, adDataModel, adListener);
        }
    }

    /**
     * 开屏广告
     */
    public void showSplashAd(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        if (!isContextToActivity(adConfig, adDataModel, adListener)) return;
        // The splash ad arrives as a Fragment committed through the support FragmentManager, so
        // anything other than a FragmentActivity fails with error 87 before loading.
        if (!(adConfig.getActivity() instanceof FragmentActivity)) {
            if (adListener != null) {
                adListener.onAdLoadFail(getErrorModel(null, 87, "context must be fragment activity in splash"));

            }
            return;
        }
        // A codeId that does not parse as a long, such as "abc", leaves posId at 0, as does "0"
        // itself; "12345" gives 12345.
        long posId = 0;
        try {
            posId = Long.parseLong(adDataModel.codeId);

        } catch (Exception e) {

        }
        // A posId of 0 reports error 88 to the retry listener and to AdReporter and returns; the
        // regular MJAdListener is not called.
        if (posId == 0) {
            if (retryListener != null) {
                retryListener.onRetry(getErrorModel(null, 88, "error codeId:" + adDataModel.codeId));

            }
            AdReporter.reportSdkError("error codeId:" + adDataModel.codeId);
            return;
        }

        ViewGroup container = adConfig.getContainer();
        Activity activity = (Activity) adConfig.getActivity();
        PingBackModel pingBackModel = getPingBackModel(activity, adDataModel);

        KsScene scene = new KsScene.Builder(posId)
                .build();
        // One splash ad is requested for the position; the callback runs later, after this method
        // has returned.
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils2.error("ks error " + code + " " + msg);
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));

                }
                handleError(pingBackModel, code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                // The fragment is created once in the load callback and shared by both display
                // paths below.
                Fragment splashFragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                        pingBackModel.act = 2;
                        AdReporter.trackAction(pingBackModel);
                    }


                    // A show error goes to the listener as a load failure and to handleError; the
                    // retry listener is not called here.
                    @Override
                    public void onAdShowError(int code, String msg) {
                        if (adListener != null) {
                            adListener.onAdLoadFail(getErrorModel(pingBackModel, code, msg));
                        }
                        handleError(pingBackModel, code, msg);
                    }

                    @Override
                    public void onAdShowStart() {
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                        pingBackModel.act = 1;
                        AdReporter.trackAction(pingBackModel);
                    }

                    // Both the normal end and a skip report a dismissal with a null view, so the
                    // caller cannot tell them apart.
                    @Override
                    public void onAdShowEnd() {
                        if (adListener != null) {
                            adListener.onAdDismiss(null);
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        if (adListener != null) {
                            adListener.onAdDismiss(null);
                        }
                    }


                });
                // No container: the caller receives a wrapper, and its onShow swaps the splash
                // fragment into whatever view it is given.
                if (container == null) {
                    MJAdView mjAdView = new MJAdView(activity);
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onShow(ViewGroup viewGroup) {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            // replace uses this view's id, so the view needs an id that resolves
                            // to a view in this activity's layout for the fragment to attach.
                            viewGroup.setVisibility(View.VISIBLE);
                            viewGroup.removeAllViews();
                            ((FragmentActivity) activity).getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(viewGroup.getId(), splashFragment)
                                    .commitAllowingStateLoss();
                        }

                        @Override
                        public void onDestroy() {

                        }
                    });
                    if (adListener != null) {
                        adListener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }
                } else {
                    // Container path: the container is made visible and cleared before the
                    // fragment replaces its contents; commitAllowingStateLoss lets the commit go
                    // through even if the activity has already saved its state.
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    container.setVisibility(View.VISIBLE);
                    container.removeAllViews();

                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .beginTransaction()
                            .replace(container.getId(), splashFragment)
                            .commitAllowingStateLoss();

                    if (adListener != null) {
                        adListener.onAdLoadSuccess(null);
                    }
                }



            }
        });

    }

    /**
     * 插屏点睛
     */
    public void interstitialTemplate(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        // Returns early when isContextToActivity returns false, before any key or instance is
        // created.
        if (!isContextToActivity(adConfig, adDataModel, adListener)) return;
        String codeId = adDataModel.codeId;
        ViewGroup viewGroup = adConfig.getContainer();
        Activity activity = (Activity) adConfig.getActivity();
        PingBackModel pingBackModel = getPingBackModel(activity, adDataModel);
        String key = newLoadKey(activity.getLocalClassName());
        MJAdView mjAdView = new MJAdView(activity);
        // As in the reward path, the deferred show looks up the instance by key at show time.
        if (viewGroup == null) {
            mjAdView.setOnViewListener(new IOnViewListener() {
                @Override
                public void onShow(ViewGroup viewGroup) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    UnifiedInterstitialAD unifiedInterstitialAD = getUnifiedInterstitialAD(key);

                    if (unifiedInterstitialAD != null) {
                        if (isActivitySafe(activity)) {
                            unifiedInterstitialAD.show();
                        } else {
                            if (adListener != null)
                                adListener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));

                        }
                    } else {
                        if (adListener != null)
                            adListener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                    }

                }

                @Override
                public void onDestroy() {

                }
            });
        }
        UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                LogUtils2.debug("onADExposure");
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);
                if (adListener != null) {
                    adListener.onAdShow();
                }
                UnifiedInterstitialAD unifiedInterstitialAD = getUnifiedInterstitialAD(key);

                interstitialMaps.put(activity.getLocalClassName(), unifiedInterstitialAD);
            }

            @Override
            public void onADReceive() {
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                LogUtils2.debug("onADReceive ");
                final UnifiedInterstitialAD unifiedInterstitialAD = getUnifiedInterstitialAD(key);

                // Without a container, success here is reported only when the instance exists and
                // its pattern type is not 2; a missing instance means no success from this
                // callback.
                if (viewGroup == null) {
                    if (adListener != null && unifiedInterstitialAD != null && 2 != unifiedInterstitialAD.getAdPatternType()) {
                        adListener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }
                } else {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    // Container path: the show is attempted only for a found instance and a
                    // passing isActivitySafe check, but success with null is reported either way.
                    if (unifiedInterstitialAD != null) {
                        if (isActivitySafe(activity)) {
                            unifiedInterstitialAD.show();
                        }
                    }
                    if (adListener != null) {
                        adListener.onAdLoadSuccess(null);
                    }

                }


            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdDismiss(null);
                }

            }

            @Override
            public void onVideoCached() {
                if (adListener != null) {
                    adListener.onAdVideoCached();
                    // Success for pattern type 2 without a container, which onADReceive left out.
                    UnifiedInterstitialAD unifiedInterstitialAD = getUnifiedInterstitialAD(key);
                    if (viewGroup == null && unifiedInterstitialAD != null && 2 == unifiedInterstitialAD.getAdPatternType()) {
                        adListener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }
                }

                LogUtils2.debug("onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils2.error(adError.getErrorCode() + " , " + adError.getErrorMsg());
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, adError.getErrorCode(), adError.getErrorMsg()));

                }
                handleError(pingBackModel, adError.getErrorCode(), adError.getErrorMsg());
            }
        };

        // The instance is created, stored under its key, and only then loaded, so every callback
        // can find it.
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(activity, codeId, unifiedInterstitialADListener);

        setUnifiedInterstitialAD(key, iad);

        iad.loadAD();

    }

    /**
     * 全屏广告
     */
    public void showFullScreenVideoAd(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        // Returns early when isContextToActivity returns false, before the codeId is parsed.
        if (!isContextToActivity(adConfig, adDataModel, adListener)) return;
        long posId = 0;
        try {
            posId = Long.parseLong(adDataModel.codeId);
        } catch (Exception e) {

        }
        // A codeId that fails to parse ends here with error 88 sent to the retry listener and
        // AdReporter.
        if (posId == 0) {
            if (retryListener != null) {
                retryListener.onRetry(getErrorModel(null, 88, "error codeId:" + adDataModel.codeId));

            }
            AdReporter.reportSdkError("error codeId:" + adDataModel.codeId);
            return;
        }

        ViewGroup viewGroup = adConfig.getContainer();
        Activity activity = (Activity) adConfig.getActivity();
        PingBackModel pingBackModel = getPingBackModel(activity, adDataModel);
        KsScene scene = new KsScene.Builder(posId)
                .build();
        // Callbacks arrive after this method returns; everything they need is captured from the
        // local variables above.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils2.error("ks error " + code + " " + msg);
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));

                }
                handleError(pingBackModel, code, msg);

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // Any ads after the first in the list are ignored.
                if (list != null && !list.isEmpty()) {
                    pingBackModel.act = 102;
                    AdReporter.trackAction(pingBackModel);
                    KsFullScreenVideoAd mFullScreenVideoAd = list.get(0);
                    // The ad must also report isAdEnable before listeners are attached and a show
                    // path chosen.
                    if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
                        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                                pingBackModel.act = 2;
                                AdReporter.trackAction(pingBackModel);
                            }

                            @Override
                            public void onPageDismiss() {
                                if (adListener != null) {
                                    adListener.onAdDismiss(null);
                                }
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                if (adListener != null) {
                                    adListener.onAdLoadFail(getErrorModel(pingBackModel, code, "" + extra));
                                }
                                handleError(pingBackModel, code, "" + extra);

                            }

                            @Override
                            public void onVideoPlayEnd() {
                                if (adListener != null) {
                                    adListener.onAdVideoPlayFinish();
                                }
                            }

                            @Override
                            public void onVideoPlayStart() {
                                pingBackModel.act = 1;
                                AdReporter.trackAction(pingBackModel);
                                if (adListener != null) {
                                    adListener.onAdShow();
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });

                        // No container: the wrapper is returned and playback starts only when its
                        // onShow runs, subject to isActivitySafe.
                        if (viewGroup == null) {
                            MJAdView mjAdView = new MJAdView(activity);
                            mjAdView.setOnViewListener(new IOnViewListener() {
                                @Override
                                public void onShow(ViewGroup viewGroup) {
                                    pingBackModel.act = 16;
                                    AdReporter.trackAction(pingBackModel);

                                    if (mFullScreenVideoAd != null) {

                                        if (isActivitySafe(activity)) {
                                            // Playback uses a default KsVideoPlayConfig with no
                                            // options set.
                                            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
                                            mFullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
                                        } else {
                                            if (adListener != null)
                                                adListener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));

                                        }

                                    } else {
                                        if (adListener != null)
                                            adListener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                                    }


                                }

                                @Override
                                public void onDestroy() {

                                }
                            });


                            if (adListener != null) {
                                adListener.onAdLoadSuccess(getListFromMJ(mjAdView));
                            }
                        } else {
                            // Container path: success with null is reported before the show
                            // attempt, so a later error 85 or 86 can follow a success.
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            if (adListener != null) {
                                adListener.onAdLoadSuccess(null);
                            }
                            if (mFullScreenVideoAd != null) {

                                if (isActivitySafe(activity)) {
                                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
                                    mFullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
                                } else {
                                    if (adListener != null)
                                        adListener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));

                                }

                            } else {
                                if (adListener != null)
                                    adListener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                            }
                        }


                    } else {
                        // An ad that is null or not enabled fails like an empty list.
                        reportNoAd(pingBackModel);
                    }
                } else {
                    // A null or empty list is reported as no ad; adListener is not called. The
                    // feed, native and draw loaders below do the same.
                    reportNoAd(pingBackModel);
                }
            }
        });

    }

    /**
     * 点睛信息流广告
     */
    public void feedTemplate(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        long posId = 0;
        try {
            posId = Long.parseLong(adDataModel.codeId);
        } catch (Exception e) {

        }
        // An unparseable codeId fails here with error 88 before any request is made.
        if (posId == 0) {
            if (retryListener != null) {
                retryListener.onRetry(getErrorModel(null, 88, "error codeId:" + adDataModel.codeId));
            }
            AdReporter.reportSdkError("error codeId:" + adDataModel.codeId);
            return;
        }

        ViewGroup viewGroup = adConfig.getContainer();
        Context context = adConfig.getActivity();
        PingBackModel pingBackModel = getPingBackModel(context, adDataModel);

        // The scene asks for getAdCount ads, so an unset count (-1) requests one.
        KsScene scene = new KsScene.Builder(posId)
                .adNum(getAdCount(adConfig))
                .build();

        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils2.error("ks error " + code + " " + msg);
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));

                }
                handleError(pingBackModel, code, msg);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // The act is set to 102 once per load, not once per returned ad.
                if (list != null && !list.isEmpty()) {
                    pingBackModel.act = 102;
                    AdReporter.trackAction(pingBackModel);
                    ArrayList<MJAdView> mjAdViews = new ArrayList<>();
                    // Each ad gets its own wrapper and listeners; since the anonymous classes
                    // capture that iteration's wrapper, a dislike on one ad dismisses exactly its
                    // own MJAdView.
                    for (int i = 0; i < list.size(); i++) {
                        KsFeedAd ksFeedAd = list.get(i);
                        MJAdView mjAdView = new MJAdView(context);
                        mjAdView.setOnViewListener(new IOnViewListener() {
                            @Override
                            public void onShow(ViewGroup viewGroup) {
                                pingBackModel.act = 16;
                                AdReporter.trackAction(pingBackModel);

                                showMjView(pingBackModel, mjAdView, viewGroup);
                            }

                            @Override
                            public void onDestroy() {

                            }
                        });
                        // The SDK's feed view is added to the wrapper now, so the wrapper already
                        // holds the ad when handed out or shown.
                        View view = ksFeedAd.getFeedView(context);
                        mjAdView.addView(view);

                        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                                pingBackModel.act = 2;
                                AdReporter.trackAction(pingBackModel);
                            }

                            @Override
                            public void onAdShow() {
                                LogUtils2.info("onAdShow");
                                pingBackModel.act = 1;
                                AdReporter.trackAction(pingBackModel);
                                if (adListener != null) {
                                    adListener.onAdShow();
                                }
                            }

                            @Override
                            public void onDislikeClicked() {
                                if (adListener != null) {
                                    adListener.onAdDismiss(mjAdView);
                                }
                            }
                        });


                        mjAdViews.add(mjAdView);
                    }

                    // Without a container, every wrapper goes to the listener; with one, only the
                    // first is shown and the rest are dropped.
                    if (viewGroup == null) {

                        if (adListener != null) {
                            adListener.onAdLoadSuccess(mjAdViews);
                        }
                    } else {
                        pingBackModel.act = 16;
                        AdReporter.trackAction(pingBackModel);
                        if (mjAdViews.size() > 0) {

                            showMjView(pingBackModel, mjAdViews.get(0), viewGroup);
                        }
                        if (adListener != null) {
                            adListener.onAdLoadSuccess(null);
                        }
                    }

                } else {
                    reportNoAd(pingBackModel);
                }
            }

        });

    }

    /**
     * 自渲染信息流广告
     */
    private void showCustom(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        long posId = 0;
        try {
            posId = Long.parseLong(adDataModel.codeId);
        } catch (Exception e) {

        }
        // An unparseable codeId fails here with error 88 before any request is made.
        if (posId == 0) {
            if (retryListener != null) {
                retryListener.onRetry(getErrorModel(null, 88, "error codeId:" + adDataModel.codeId));
            }
            AdReporter.reportSdkError("error codeId:" + adDataModel.codeId);
            return;
        }

        ViewGroup viewGroup = adConfig.getContainer();
        Context context = adConfig.getActivity();
        PingBackModel pingBackModel = getPingBackModel(context, adDataModel);
        KsScene scene = new KsScene.Builder(posId)
                .adNum(getAdCount(adConfig))
                .build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils2.error("ks error " + code + " " + msg);
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));

                }
                handleError(pingBackModel, code, msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    pingBackModel.act = 102;
                    AdReporter.trackAction(pingBackModel);
                    ArrayList<MJAdView> mjAdViews = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        KsNativeAd ksFeedAd = list.get(i);
                        MJAdView mjAdView = new MJAdView(context);
                        // The wrapper receives the retry listener and the shared pingback model as
                        // well, so events inside the custom view can report through the same
                        // model.
                        mjAdView.handlerKSCustomView(adConfig, adDataModel, adListener, retryListener, ksFeedAd, pingBackModel);
                        mjAdView.setOnViewListener(new IOnViewListener() {
                            @Override
                            public void onShow(ViewGroup viewGroup) {
                                pingBackModel.act = 16;
                                AdReporter.trackAction(pingBackModel);

                                showMjView(pingBackModel, mjAdView, viewGroup);

                            }

                            @Override
                            public void onDestroy() {

                            }
                        });
                        mjAdViews.add(mjAdView);
                    }

                    // Without a container all wrappers go to the listener; with one, the first
                    // wrapper is shown and success is reported with null.
                    if (viewGroup == null) {
                        if (adListener != null) {
                            adListener.onAdLoadSuccess(mjAdViews);
                        }
                    } else {
                        pingBackModel.act = 16;
                        AdReporter.trackAction(pingBackModel);
                        showMjView(pingBackModel, mjAdViews.get(0), viewGroup);
                        if (adListener != null) {
                            adListener.onAdLoadSuccess(null);
                        }
                    }
                } else {
                    reportNoAd(pingBackModel);
                }
            }
        });
    }

    /**
     * draw 广告
     */
    private void showDrawAd(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        // Returns early when isContextToActivity returns false, before the codeId is parsed.
        if (!isContextToActivity(adConfig, adDataModel, adListener)) return;
        long posId = 0;
        try {
            posId = Long.parseLong(adDataModel.codeId);
        } catch (Exception e) {

        }
        if (posId == 0) {
            if (retryListener != null) {
                retryListener.onRetry(getErrorModel(null, 88, "error codeId:" + adDataModel.codeId));

            }
            AdReporter.reportSdkError("error codeId:" + adDataModel.codeId);
            return;
        }

        adConfig.getContainer();
        Activity activity = (Activity) adConfig.getActivity();
        PingBackModel pingBackModel = getPingBackModel(activity, adDataModel);
        // For example, a configured count of 1 or no count (-1, which getAdCount turns into 1)
        // both end as 3, while a count of 5 stays 5.
        int adCount = getAdCount(adConfig);
        // A count of 1 is raised to 3, so asking for one draw ad, or for none set, requests three.
        if (adCount == 1) adCount = 3;
        KsScene scene = new KsScene.Builder(posId)
                .adNum(adCount)
                .build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils2.error("ks error " + code + " " + msg);
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                }

                handleError(pingBackModel, code, msg);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                if (list != null && !list.isEmpty()) {
                    List<MJAdView> mjAdViews = new ArrayList<MJAdView>();
                    // Null entries are skipped, so fewer wrappers than ads can come back; if every
                    // entry is null the listener receives an empty list.
                    for (final KsDrawAd ad : list) {
                        if (ad == null) {
                            continue;
                        }

                        //配置广告交互监听器
                        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                pingBackModel.act = 16;
                                AdReporter.trackAction(pingBackModel);
                            }

                            @Override
                            public void onAdClicked() {
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                }
                                pingBackModel.act = 2;
                                AdReporter.trackAction(pingBackModel);
                            }

                            @Override
                            public void onVideoPlayError() {

                            }

                            @Override
                            public void onVideoPlayStart() {

                            }

                            @Override
                            public void onVideoPlayEnd() {
                                if (adListener != null) {
                                    adListener.onAdVideoPlayFinish();
                                }
                            }

                            @Override
                            public void onVideoPlayPause() {

                            }

                            @Override
                            public void onVideoPlayResume() {

                            }
                        });

                        // The draw view is built with the activity and added to the wrapper, which
                        // has no IOnViewListener attached.
                        View drawView = ad.getDrawView(activity);
                        MJAdView mjAdView = new MJAdView(activity);
                        mjAdView.addView(drawView);
                        mjAdViews.add(mjAdView);
                    }
                    if (adListener != null) {
                        adListener.onAdLoadSuccess(mjAdViews);
                    }
                } else {
                    reportNoAd(pingBackModel);
                }
            }
        });
    }

    /**
     * 横幅广告模板
     */
    public void bannerTemplate(MJAdConfig adConfig, ConfigModel.AdDataModel adDataModel, MJAdListener adListener) {
        // Returns early when isContextToActivity returns false, before the banner view is created.
        if (!isContextToActivity(adConfig, adDataModel, adListener)) return;
        String codeId = adDataModel.codeId;
        final ViewGroup viewGroup = adConfig.getContainer();
        Activity activity = (Activity) adConfig.getActivity();
        PingBackModel pingBackModel = getPingBackModel(activity, adDataModel);
        String key = newLoadKey(activity.getLocalClassName());
        MJAdView mjAdView = new MJAdView(activity);
        UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                LogUtils2.debug("onADReceive");
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                // Only the container path reports success here; the wrapper path already reported
                // success when the wrapper was returned, so nothing more is sent.
                if (viewGroup != null) {
                    if (adListener != null) {
                        adListener.onAdLoadSuccess(null);
                    }
                }
            }

            @Override
            public void onADExposure() {
                LogUtils2.debug("onADExposure");
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdDismiss(null);
                }
                UnifiedBannerView unifiedBannerView = getUnifiedBannerView(key);
                if (unifiedBannerView != null) {

                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                    }
                    unifiedBannerView.destroy();
                }
                clearUnifiedBannerView(key);

            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onNoAD(AdError adError) {
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, adError.getErrorCode(), adError.getErrorMsg()));

                }
                LogUtils2.error(adError.getErrorCode() + " " + adError.getErrorMsg());
                handleError(pingBackModel, adError.getErrorCode(), adError.getErrorMsg());
            }
        };
        // The view is stored under its key before loadAD is called on either path.
        UnifiedBannerView bannerView = new UnifiedBannerView(activity, codeId, unifiedBannerADListener);
        setUnifiedBannerView(key, bannerView);
        // A positive refresh time is capped at 30000, so 45000 becomes 30000 and 15000 stays
        // 15000; zero or a negative value leaves setRefresh uncalled.
        int refreshTime = adConfig.getRefreshTime();
        if (refreshTime > 0) {
            if (refreshTime > 30000) {
                refreshTime = 30000;
            }
            bannerView.setRefresh(refreshTime);
        }
        if (viewGroup != null) {
            pingBackModel.act = 16;
            AdReporter.trackAction(pingBackModel);
            // A negative width falls back to the screen width; zero is kept as is.
            int width = adConfig.getWidth();
            if (width < 0) {
                width = ScreenSizeUtils.getScreenWidth();
            }
            // Height is width divided by 6.4, rounded: a width of 1080 gives 168.75, rounded to
            // 169.
            int height = Math.round(width / 6.4f);
            viewGroup.addView(bannerView, new FrameLayout.LayoutParams(width, height));
            bannerView.loadAD();
            // Recorded under the activity's class name so onDestroy destroys it; a later banner
            // for the same activity replaces this entry.
            bannerMaps.put(activity.getLocalClassName(), bannerView);
        } else {
            mjAdView.setOnViewListener(new IOnViewListener() {
                @Override
                public void onShow(ViewGroup viewGroup) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    UnifiedBannerView unifiedBannerView = getUnifiedBannerView(key);
                    // A closed banner has dropped its key and cannot be shown again.
                    if (unifiedBannerView == null) {
                        if (adListener != null)
                            adListener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                        return;
                    }
                    // This viewGroup is the onShow parameter, not the outer container; a null
                    // argument does nothing.
                    if (viewGroup != null) {
                        int width = adConfig.getWidth();
                        if (width < 0) {
                            width = ScreenSizeUtils.getScreenWidth();
                        }
                        // The target view is cleared before the banner is added, then the banner
                        // is loaded and recorded for onDestroy just as on the container path.
                        viewGroup.removeAllViews();
                        int height = Math.round(width / 6.4f);
                        viewGroup.addView(unifiedBannerView, new FrameLayout.LayoutParams(width, height));
                        unifiedBannerView.loadAD();
                        bannerMaps.put(activity.getLocalClassName(), unifiedBannerView);
                    }
                }

                @Override
                public void onDestroy() {

                }
            });
            // Success is reported before the banner has loaded; on this path load failures reach
            // the caller only through onNoAD.
            if (adListener != null) {
                adListener.onAdLoadSuccess(getListFromMJ(mjAdView));
            }

        }


    }


}
