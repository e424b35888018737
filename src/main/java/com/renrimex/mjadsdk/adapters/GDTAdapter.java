/*
 * Loads and shows ads from the GDT SDK under com.qq.e, routing each request by its method and type
 * to a banner, native feed, splash, interstitial, full-screen video or rewarded video flow. Each
 * flow builds one PingBackModel, sends its progress to AdReporter, and then either shows the ad at
 * once in the config's container or hands the listener MJAdView wrappers whose onShow hook shows
 * it later. Loaded SDK objects are kept in per-load maps, keyed by a string that starts with the
 * activity's local class name, and in per-activity maps keyed by that name alone; onDestroy and
 * onResume walk both kinds by class name. Load failures go first to retryListener and then to
 * handleError, with GDT's code 6000 unpacked by getRealErrorCode. init has to run before any show,
 * because only init hands the app id to the SDK manager.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mjdy.utilcode.util.Utils;
import com.mjdy.utilcode.util.e;
import com.mjdy.utilcode.util.g;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.view.MJAdView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GDTAdapter extends BaseAdapter {
    /**
     * Interstitial objects per load, keyed by the newLoadKey string. Both interstitialTemplate and
     * showFullScreenVideoAd store the ad here before loading it, so their SDK callbacks and onShow
     * hooks can look it up by the captured key. onDestroy drops entries by class-name prefix
     * without destroying them.
     */
    HashMap<String, UnifiedInterstitialAD> unifiedInterstitialADHashMap = new HashMap<>();
    /**
     * Rewarded videos per load, keyed the same way; an entry leaves on onADClose or by prefix in
     * onDestroy.
     */
    HashMap<String, RewardVideoAD> rewardVideoADHashMap = new HashMap<>();
    /**
     * Banners per load. onADClosed removes the entry, and that removal is how a later onShow
     * learns the banner can no longer be shown.
     */
    HashMap<String, UnifiedBannerView> unifiedBannerViewHashMap = new HashMap<>();
    /**
     * Kept from init; none of the load paths read it again.
     */
    private String appId;
    /**
     * One banner per activity local class name, for onDestroy to destroy. Every banner placed in a
     * view overwrites the entry for its activity, so only the most recent banner of that activity
     * is reached from here.
     */
    HashMap<String, UnifiedBannerView> bannerMaps = new HashMap<>();
    /**
     * One interstitial per activity class name, written on exposure or on a full-screen show; the
     * last write for an activity is the one onDestroy destroys.
     */
    HashMap<String, UnifiedInterstitialAD> interstitialMaps = new HashMap<>();
    /**
     * Wrappers of express feed views keyed by feedCacheKey, so a close callback that only receives
     * the SDK view can give the listener the matching wrapper.
     */
    HashMap<String, MJAdView> feedCacheViewMaps = new HashMap<>();
    /**
     * Native data items from showCustom per activity class name; onDestroy destroys them and
     * onResume resumes them.
     */
    HashMap<String, List<NativeUnifiedADData>> feedMaps = new HashMap<>();
    /**
     * Express views from feedTemplate per activity class name, destroyed in onDestroy.
     */
    HashMap<String, List<NativeExpressADView>> feedViewsMaps = new HashMap<>();

    /**
     * The feedCacheViewMaps key of an express view: its title, ";" and its description.
     */
    private static String feedCacheKey(NativeExpressADView nativeExpressADView) {
        // Two ads with the same title and description produce the same key, so a later wrapper
        // replaces the earlier one, and one close or destroy drops the shared entry.
        return nativeExpressADView.getBoundData().getTitle() + ";" + nativeExpressADView.getBoundData().getDesc();
    }

    /**
     * Returns null for a key that was never stored or was already cleared, which the show paths
     * turn into error 86.
     */
    private UnifiedInterstitialAD getUnifiedInterstitialAD(String key) {
        return unifiedInterstitialADHashMap.get(key);
    }

    private void setUnifiedInterstitialAD(String key, UnifiedInterstitialAD unifiedInterstitialAD) {
        unifiedInterstitialADHashMap.put(key, unifiedInterstitialAD);
    }

    /**
     * Removal only; the ad object itself is not destroyed here.
     */
    private void clearUnifiedInterstitialAD(String key) {
        if (unifiedInterstitialADHashMap.containsKey(key)) {
            unifiedInterstitialADHashMap.remove(key);
        }
    }

    private RewardVideoAD getRewardVideoAD(String key) {
        return rewardVideoADHashMap.get(key);
    }

    private void setRewardVideoAD(String key, RewardVideoAD rewardVideoAD) {
        rewardVideoADHashMap.put(key, rewardVideoAD);
    }

    private void clearRewardVideoAD(String key) {
        if (rewardVideoADHashMap.containsKey(key)) {
            rewardVideoADHashMap.remove(key);
        }
    }

    private UnifiedBannerView getUnifiedBannerView(String key) {
        return unifiedBannerViewHashMap.get(key);
    }

    private void setUnifiedBannerView(String key, UnifiedBannerView unifiedBannerView) {
        unifiedBannerViewHashMap.put(key, unifiedBannerView);
    }
    private void clearUnifiedBannerView(String key) {
        if (unifiedBannerViewHashMap.containsKey(key)) {
            unifiedBannerViewHashMap.remove(key);
        }
    }

    @Override
    protected int getPlatform() {
        return 1;
    }

    @Override
    public void init(Context context, String appId) {
        super.init(context, appId);
        this.appId = appId;
        // super.init runs first, then the same app id goes to the GDT manager singleton. No show
        // path initializes the manager, so every load depends on this call having been made.
        GDTADManager.getInstance().initWith(context, this.appId);
        e.b("init gdt " + appId);
    }

    @Override
    public void showAd(final MJAdConfig config, ConfigModel.AdDataModel adData, final MJAdListener listener) {
        super.showAd(config, adData, listener);
        // Method 2 takes priority over type: every method-2 request goes to showCustom whatever
        // its type, so the switch below only sees other methods.
        if (2 == adData.method) {
            showCustom(config, adData, listener);
            return;
        }

        // An unlisted type falls to default, so nothing is loaded and the listener hears nothing
        // from this adapter.
        switch (adData.type) {
            case 1:
                showBannerAd(config, adData, listener);
                break;
            case 6:
                showFeedAd(config, adData, listener);
                break;
            case 2:
                showSplashAd(config, adData, listener);
                break;
            case 9:
                showFullScreenVideoAd(config, adData, listener);
                break;
            case 7:
                showVideoRewardAd(config, adData, listener);
                break;
            case 4:
                showInterstitialAd(config, adData, listener);
                break;
            default:
                break;
        }
    }

    private int getAdCount(MJAdConfig config) {
        // A config value of -1 means no count was set and becomes 3; any other value, even 0,
        // reaches the SDK unchanged. Example: 5 loads 5 ads, -1 loads 3.
        return -1 != config.getAdCount() ? config.getAdCount() : 3;
    }

    // error 6000 carries the real code after the full-width colon of its message
    private int getRealErrorCode(AdError adError) {

        // Every other code is returned unchanged, and so is 6000 whenever its message cannot be
        // unpacked.
        if (6000 == adError.getErrorCode() ) {
            try {
                String errMsg = adError.getErrorMsg();
                // A null or empty message keeps 6000.
                if (errMsg != null && errMsg.length() > 0) {
                    // Trace: for the message "load failed：4011" indexOf finds the colon, and the
                    // substring from the next character is "4011", which parses to 4011. Without a
                    // colon indexOf gives -1, so substring(0) tries to parse the whole message.
                    // Text, a space or an empty tail throws, and the catch returns 6000.
                    String errMsgCode = errMsg.substring(errMsg.indexOf("\uff1a") + 1);
                    return Integer.parseInt(errMsgCode);
                } else {
                    return adError.getErrorCode();
                }
            } catch (Exception ex) {
                return adError.getErrorCode();
            }
        } else {
            return adError.getErrorCode();
        }
    }


    /**
     * Self-rendered native flow. Every returned item gets an MJAdView that handlerGDTCustomView
     * fills. The batch either goes to the listener, or its first item is shown in the config's
     * container.
     */
    private void showCustom(final MJAdConfig config, ConfigModel.AdDataModel adData, final MJAdListener listener) {
        final String posId = adData.posId;
        final ViewGroup container = config.getContainer();
        final Context activity = config.getActivity();
        // This one model is shared by every callback of the load. act is overwritten just before
        // each trackAction call, so each report carries the value set right before it.
        final PingBackModel pingBackModel = getPingBackModel(activity, adData);
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty list goes to reportNoAd and returns; neither retryListener nor
                // handleError is called on this path.
                if (null == list || list.isEmpty()) {
                    reportNoAd(pingBackModel);
                    return;
                }
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                ArrayList<MJAdView> mjAdViewList = new ArrayList<>();
                // With no activity in the config, the wrappers are built on the Context that
                // Utils.a() returns.
                Context context = activity;
                if (null == context) {
                    context = Utils.a();
                }
                for (int i = 0; i < list.size(); i++) {
                    final NativeUnifiedADData nativeUnifiedADData = list.get(i);
                    final MJAdView mjAdView = new MJAdView(context);
                    // retryListener is passed into the wrapper along with the data item. Each
                    // wrapper's own onDestroy hook destroys only its own item.
                    mjAdView.handlerGDTCustomView(config, adData, listener, retryListener, nativeUnifiedADData, pingBackModel);
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onDestroy() {
                            if (null != nativeUnifiedADData) {
                                nativeUnifiedADData.destroy();
                            }
                        }

                        @Override
                        public void onShow(ViewGroup viewGroup) {
                            // Each wrapper reports act 16 at show time and then goes through
                            // showMjView into whatever viewGroup the caller passes.
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            showMjView(pingBackModel, mjAdView, viewGroup);
                        }
                    });
                    mjAdViewList.add(mjAdView);
                }

                // Items are recorded only for an Activity context, so items built on the fallback
                // context are never reached by onDestroy or onResume. The first list stored for a
                // class name is the SDK's list object itself, and later loads from that activity
                // append into that same list.
                if (null != activity && activity instanceof Activity) {
                    String localClassName = ((Activity)activity).getLocalClassName();
                    if (feedMaps.containsKey(localClassName)) {
                        feedMaps.get(localClassName).addAll(list);
                    } else {
                        feedMaps.put(localClassName, list);
                    }
                }

                // Without a container, every wrapper goes to the listener. With a container, act
                // 16 is reported and success is sent with null before only the first wrapper is
                // shown; the other wrappers are built but handed to no one.
                if (null == container) {
                    if (null != listener) {
                        listener.onAdLoadSuccess(mjAdViewList);
                    }
                } else {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    if (null != listener) {
                        listener.onAdLoadSuccess(null);
                    }
                    showMjView(pingBackModel, mjAdViewList.get(0), container);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // retryListener hears first, then handleError. getRealErrorCode is evaluated again
                // for each of the two calls.
                if (null != retryListener) {
                    retryListener.onRetry(getErrorModel(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg()));
                }
                handleError(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg());
            }
        });

        // The default VideoOption only supplies its auto-play policy, which getVideoPlayPolicy
        // then maps for this context.
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption = builder.build();
        nativeUnifiedAD.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), activity));
        // The minimum of 10, the maximum of 60 and render mode 1 are passed to the SDK as given.
        nativeUnifiedAD.setMinVideoDuration(10);
        nativeUnifiedAD.setMaxVideoDuration(60);
        nativeUnifiedAD.setVideoADContainerRender(1);
        // The count comes from getAdCount, so it is 3 when the config leaves it unset.
        nativeUnifiedAD.loadData(getAdCount(config));
    }

    /**
     * Method 1 uses the SDK's template banner, method 2 the native self-rendered flow, and any
     * other method does nothing.
     */
    public void showBannerAd(MJAdConfig config, ConfigModel.AdDataModel adData, MJAdListener listener) {
        if (1 == adData.method) {
            bannerTemplate(config, adData, listener);
        } else if (2 == adData.method) {
            showCustom(config, adData, listener);
        }
    }

    public void showFeedAd(MJAdConfig config, ConfigModel.AdDataModel adData, MJAdListener listener) {
        if (1 == adData.method) {
            feedTemplate(config, adData, listener);
        } else if (2 == adData.method) {
            showCustom(config, adData, listener);
        }
    }

    /**
     * Only method 1 is handled; any other method gets no load and no callback.
     */
    private void showInterstitialAd(MJAdConfig config, ConfigModel.AdDataModel adData, MJAdListener listener) {
        if (1 == adData.method) {
            interstitialTemplate(config, adData, listener);
        }
    }

    /**
     * Template banner flow. With a container the banner is sized, added and loaded at once.
     * Without one, the listener gets a wrapper straight away, and the banner loads only when that
     * wrapper's onShow puts it into a view.
     */
    public void bannerTemplate(final MJAdConfig config, ConfigModel.AdDataModel adData, final MJAdListener listener) {
        // Every step below casts the context to Activity, so a context that is not an Activity
        // stops the flow here.
        if (!isContextToActivity(config, adData, listener)) {
            return;
        }
        final String posId = adData.posId;
        final ViewGroup container = config.getContainer();
        final Activity activity = (Activity) config.getActivity();
        final PingBackModel pingBackModel = getPingBackModel(activity, adData);
        // This is a per-load key, for example "MainActivity" + "4" + the current millis, where 4 is
        // the load's number. The class-name prefix is what onDestroy matches on.
        final String key = newLoadKey(activity.getLocalClassName());
        final MJAdView mjAdView = new MJAdView(activity);
        // The listener captures key, so its callbacks find this banner through
        // unifiedBannerViewHashMap, not through the local variable.
        final UnifiedBannerView unifiedBannerView = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                e.a("onADReceive");

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                // Success is sent here only in container mode; without a container, success was
                // already sent with the wrapper before any load started.
                if (null != container) {
                    if (null != listener) {
                        listener.onAdLoadSuccess(null);
                    }
                }
            }

            @Override
            public void onADExposure() {
                e.a("onADExposure");
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);
                if (null != listener) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADClosed() {
                if (null != listener) {
                    listener.onAdDismiss(null);
                }
                UnifiedBannerView banner = getUnifiedBannerView(key);
                if (banner != null) {
                    if (null != container) {
                        // removeAllViews clears every child of the container, not just this
                        // banner.
                        container.removeAllViews();
                    }
                    banner.destroy();
                }
                clearUnifiedBannerView(key);
            }

            @Override
            public void onADClicked() {
                if (null != listener) {
                    listener.onAdClicked();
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
                if (null != retryListener) {
                    retryListener.onRetry(getErrorModel(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg()));
                }
                e.d(getRealErrorCode(adError) + " " + adError.getErrorMsg());
                handleError(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg());
            }
        });
        // Stored before any loadAD call, so callbacks and onShow can find the banner by key.
        setUnifiedBannerView(key, unifiedBannerView);
        int refreshTime = config.getRefreshTime();
        // Zero or a negative value leaves setRefresh uncalled; larger values are capped. Example:
        // 45000 becomes 30000, and 20000 stays 20000.
        if (refreshTime > 0) {
            if (refreshTime > 30000) {
                refreshTime = 30000;
            }
            unifiedBannerView.setRefresh(refreshTime);
        }
        if (null != container) {
            pingBackModel.act = 16;
            AdReporter.trackAction(pingBackModel);

            // Only a negative width is replaced, by the value of g.a(); a width of 0 stays 0 and
            // gives a height of 0.
            int width = config.getWidth();
            if (width < 0) {
                width = g.a();
            }
            // The height keeps a 6.4 to 1 ratio: a width of 1080 gives 168.75, which rounds to
            // 169.
            int height = Math.round(width / 6.4f);
            container.addView(unifiedBannerView, new FrameLayout.LayoutParams(width, height));
            unifiedBannerView.loadAD();
            bannerMaps.put(activity.getLocalClassName(), unifiedBannerView);
        } else {
            // The onDestroy hook is empty here, so destruction happens through onADClosed or
            // through bannerMaps in the adapter's onDestroy.
            mjAdView.setOnViewListener(new IOnViewListener() {
                @Override
                public void onDestroy() {

                }

                @Override
                public void onShow(ViewGroup viewGroup) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);

                    UnifiedBannerView banner = getUnifiedBannerView(key);
                    // A closed banner has dropped its key and cannot be shown again.
                    if (null == banner) {
                        if (null != listener) {
                            listener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                        }
                        return;
                    }

                    // With a null viewGroup, act 16 has already been reported, yet nothing is
                    // added or loaded.
                    if (null != viewGroup) {

                        int width = config.getWidth();
                        if (width < 0) {
                            width = g.a();
                        }
                        // Clearing the target first means a second show into the same group
                        // re-adds the banner, not a duplicate. An Android view takes only one
                        // parent, so showing into a different group while the banner still sits in
                        // the first one makes addView throw.
                        viewGroup.removeAllViews();
                        int height = Math.round(width / 6.4f);
                        viewGroup.addView(banner, new FrameLayout.LayoutParams(width, height));
                        banner.loadAD();
                        bannerMaps.put(activity.getLocalClassName(), banner);
                    }
                }
            });

            // Success comes before any request reaches the SDK, so it says nothing about whether
            // an ad will be received.
            if (null != listener) {
                listener.onAdLoadSuccess(getListFromMJ(mjAdView));
            }
        }
    }

    /**
     * Template express feed flow: views are rendered by the SDK, wrapped, cached by title and
     * description, and either returned or shown.
     */
    public void feedTemplate(MJAdConfig config, ConfigModel.AdDataModel adData
            , final MJAdListener listener) {
        final String posId = adData.posId;
        final ViewGroup container = config.getContainer();
        final Context activity = config.getActivity();
        final PingBackModel pingBackModel = getPingBackModel(activity, adData);
        // The requested size is the parent's full width with a height that follows the content.
        ADSize adSize = new ADSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(final List<NativeExpressADView> list) {
                // As in showCustom, an empty result only reaches reportNoAd.
                if (list == null || list.isEmpty()) {
                    reportNoAd(pingBackModel);
                    return;
                }
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                ArrayList<MJAdView> mjAdViewList = new ArrayList<>();
                Context context = activity;
                if (null == context) {
                    context = Utils.a();
                }
                for (int i = 0; i < list.size(); i++) {
                    final NativeExpressADView nativeExpressADView = list.get(i);
                    MJAdView mjAdView = new MJAdView(context);
                    // The view goes into its wrapper before render, and the result of rendering
                    // comes back through onRenderSuccess or onRenderFail.
                    mjAdView.addView(nativeExpressADView);
                    nativeExpressADView.render();
                    // Each wrapper is cached under its view's key, so onADClosed can find it
                    // later.
                    feedCacheViewMaps.put(feedCacheKey(nativeExpressADView), mjAdView);
                    mjAdViewList.add(mjAdView);
                }

                // Same rules as feedMaps: only an Activity context records views, and the first
                // list for a class name is stored itself, with later loads appending to it. That
                // first load's onDestroy hook iterates that same list.
                if (null != activity && activity instanceof Activity) {
                    String localClassName = ((Activity)activity).getLocalClassName();
                    if (feedViewsMaps.containsKey(localClassName)) {
                        feedViewsMaps.get(localClassName).addAll(list);
                    } else {
                        feedViewsMaps.put(localClassName, list);
                    }
                }

                // Only the first wrapper gets the show and destroy hooks. Its onDestroy destroys
                // every view from this load, not just its own, and drops their wrappers from the
                // cache.
                final MJAdView mjAdView = mjAdViewList.get(0);
                // Without a container, all wrappers go to the listener. With a container, only the
                // first wrapper is shown; the others stay in feedCacheViewMaps but are shown by no
                // one.
                if (null == container) {
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onDestroy() {
                            if (null != list) {
                                for (NativeExpressADView nativeExpressADView : list) {
                                    if (null != nativeExpressADView) {
                                        feedCacheViewMaps.remove(feedCacheKey(nativeExpressADView));
                                        nativeExpressADView.destroy();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onShow(ViewGroup viewGroup) {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);

                            showMjView(pingBackModel, mjAdView, viewGroup);
                        }
                    });
                    if (null != listener) {
                        listener.onAdLoadSuccess(mjAdViewList);
                    }
                } else {
                    // Here the wrapper is shown before success with null is sent, the reverse of
                    // the order in showCustom.
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    showMjView(pingBackModel, mjAdView, container);
                    if (null != listener) {
                        listener.onAdLoadSuccess(null);
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (null != retryListener) {
                    retryListener.onRetry(getErrorModel(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg()));
                }
                handleError(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                e.d("onRenderFail");
                // A render failure reports act 9 with errCode 82 and tells retryListener the code
                // -1. handleError and the listener are not called, and the view stays in both
                // maps. Nothing here resets errCode, so later reports from this load's shared
                // model still carry 82.
                pingBackModel.act = 9;
                pingBackModel.errCode = 82;
                AdReporter.trackAction(pingBackModel);
                if (null != retryListener) {
                    retryListener.onRetry(getErrorModel(pingBackModel, -1, "render fail"));
                }

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                e.a("show" + nativeExpressADView.getBoundData().getTitle());
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                e.b("onADExposure");
                // This runs once for each exposed view, so every exposure sends a report and an
                // onAdShow.
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);

                if (null != listener) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);
                if (null != listener) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (null != listener) {
                    // This passes the wrapper saved for this ad, and drops it from the map, or null
                    // when no entry has that title and description.
                    listener.onAdDismiss(feedCacheViewMaps.remove(feedCacheKey(nativeExpressADView)));
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // The count comes from getAdCount, the same rule as showCustom.
        nativeExpressAD.loadAD(getAdCount(config));
    }

    /**
     * Interstitial template flow. With a container, the ad shows itself once received. Without
     * one, a wrapper is delivered, and its onShow calls show(). Pattern type 2 ads deliver that
     * wrapper only after the video is cached.
     */
    public void interstitialTemplate(final MJAdConfig config, ConfigModel.AdDataModel adData, final MJAdListener listener) {
        if (!isContextToActivity(config, adData, listener)) {
            return;
        }
        final String posId = adData.posId;
        final ViewGroup container = config.getContainer();
        final Activity activity = (Activity) config.getActivity();
        final PingBackModel pingBackModel = getPingBackModel(activity, adData);
        // The key is unique per load, and its class-name prefix is what onDestroy matches on.
        final String key = newLoadKey(activity.getLocalClassName());
        final MJAdView mjAdView = new MJAdView(activity);
        // The hook is set only without a container, because in container mode onADReceive shows
        // the ad itself.
        if (null == container) {
            mjAdView.setOnViewListener(new IOnViewListener() {
                @Override
                public void onDestroy() {
                }

                @Override
                public void onShow(ViewGroup viewGroup) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    // After onDestroy has removed the key, the lookup is null and the listener
                    // gets error 86. A failing isActivitySafe gives error 85. Neither case calls
                    // show().
                    UnifiedInterstitialAD interstitialAD = getUnifiedInterstitialAD(key);
                    if (interstitialAD != null) {
                        if (isActivitySafe(activity)) {
                            interstitialAD.show();
                        } else {
                            if (null != listener) {
                                listener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));
                            }
                            return;
                        }
                    } else {
                        if (null != listener) {
                            listener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                        }
                        return;
                    }
                }
            });
        }
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                e.a("onADReceive ");
                UnifiedInterstitialAD interstitialAD = getUnifiedInterstitialAD(key);
                if (null == container) {
                    // With no listener, or with the key's entry already gone, receive stops here
                    // and the wrapper is never delivered.
                    if (null == listener || interstitialAD == null) {
                        return;
                    }
                    if (2 != interstitialAD.getAdPatternType()) {
                        listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }
                } else {
                    // Container mode shows on receive, before any video caching. Success with null
                    // is sent only after show() was called, because both error branches return
                    // first.
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    if (isActivitySafe(activity)) {
                        if (interstitialAD != null) {
                            interstitialAD.show();
                        } else {
                            if (null != listener) {
                                listener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                            }
                            return;
                        }
                    } else {
                        if (null != listener) {
                            listener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));
                        }
                        return;
                    }
                    if (null != listener) {
                        listener.onAdLoadSuccess(null);
                    }
                }
            }

            @Override
            public void onADExposure() {
                e.a("onADExposure");
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);
                if (null != listener) {
                    listener.onAdShow();
                }
                // Recording the ad under the activity's class name is what lets the adapter's
                // onDestroy destroy it. This flow's onADClosed does not clear the key, so the key
                // map entry lasts until onDestroy.
                UnifiedInterstitialAD unifiedInterstitialAD = getUnifiedInterstitialAD(key);
                interstitialMaps.put(activity.getLocalClassName(), unifiedInterstitialAD);
            }

            // The key stays in unifiedInterstitialADHashMap after close, so a later onShow on the
            // same wrapper finds the same ad object again.
            @Override
            public void onADClosed() {
                if (null != listener) {
                    listener.onAdDismiss(null);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClicked() {
                if (null != listener) {
                    listener.onAdClicked();
                }
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onVideoCached() {
                // Success for pattern type 2 without a container, which onADReceive left out.
                if (null != listener) {
                    listener.onAdVideoCached();
                    UnifiedInterstitialAD interstitialAD = getUnifiedInterstitialAD(key);
                    if (null == container && interstitialAD != null && 2 == interstitialAD.getAdPatternType()) {
                        listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }
                }

                e.a("onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                e.d(getRealErrorCode(adError) + " , " + adError.getErrorMsg());
                if (null != retryListener) {
                    retryListener.onRetry(getErrorModel(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg()));
                }
                handleError(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg());
            }
        };
        // The ad is stored under its key before options are set and before loadAD, so every
        // callback can look it up.
        final UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(activity, posId, adListener);
        setUnifiedInterstitialAD(key, unifiedInterstitialAD);
        setVideoOption(activity, unifiedInterstitialAD);
        unifiedInterstitialAD.loadAD();
    }

    /**
     * Applies a default VideoOption, fixed duration limits of 10 and 60, and the play policy
     * mapped from the option's own auto-play policy for this activity.
     */
    private void setVideoOption(Activity activity, UnifiedInterstitialAD iad) {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption = builder.build();
        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(10);
        iad.setMaxVideoDuration(60);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), activity));
    }

    /**
     * Maps the option's policy 1 to 1, 0 to 1 or 2 depending on the Wi-Fi state, 2 to 2, and any
     * other value to 0.
     */
    public int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 0) {
            // autoplay only over wifi
            NetworkInfo networkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo for Wi-Fi counts as not connected, so the result is 2. The
            // context must not be null, because getSystemService is called on it.
            return networkInfo == null || !networkInfo.isConnected() ? 2 : 1;
        } else {
            // Example: 2 returns 2, while 5 or -1 returns 0.
            return autoPlayPolicy == 2 ? 2 : 0;
        }
    }

    /**
     * Full-screen video flow built on UnifiedInterstitialAD. Success is sent at receive in both
     * modes. In container mode the ad shows once its video is cached; otherwise it shows when the
     * wrapper's onShow runs.
     */
    public void showFullScreenVideoAd(final MJAdConfig config, ConfigModel.AdDataModel adData, final MJAdListener listener) {
        if (!isContextToActivity(config, adData, listener)) {
            return;
        }
        final String posId = adData.posId;
        final ViewGroup container = config.getContainer();
        final Activity activity = (Activity) config.getActivity();

        final PingBackModel pingBackModel = getPingBackModel(activity, adData);
        final String key = newLoadKey(activity.getLocalClassName());
        final MJAdView mjAdView = new MJAdView(activity);
        // Without a container, the wrapper's hook shows the ad full screen and records it for the
        // adapter's onDestroy.
        if (null == container) {
            mjAdView.setOnViewListener(new IOnViewListener() {
                @Override
                public void onDestroy() {
                }

                @Override
                public void onShow(ViewGroup viewGroup) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    UnifiedInterstitialAD interstitialAD = getUnifiedInterstitialAD(key);
                    if (isActivitySafe(activity)) {
                        if (interstitialAD != null) {
                            // Recording here and again in onADExposure writes the same object
                            // under the same class name, so the two writes agree.
                            interstitialAD.showFullScreenAD(activity);
                            interstitialMaps.put(activity.getLocalClassName(), interstitialAD);
                        } else {
                            if (null != listener) {
                                listener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                            }
                        }
                    } else {
                        if (null != listener) {
                            listener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));
                        }
                    }
                }
            });
        }

        UnifiedInterstitialAD interstitialAD = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                e.a("onADReceive");

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                // Unlike interstitialTemplate, both modes send success at receive, null with a
                // container and the wrapper without one.
                if (null != container) {
                    if (null != listener) {
                        listener.onAdLoadSuccess(null);
                    }
                } else {
                    if (null != listener) {
                        listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }
                }
                // The media listener is attached only once the ad is received and still stored
                // under its key; of its callbacks, only video completion is forwarded to the
                // listener.
                UnifiedInterstitialAD interstitialAD = getUnifiedInterstitialAD(key);
                if (null != interstitialAD) {
                    interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoReady(long duration) {

                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoComplete() {
                            if (null != listener) {
                                listener.onAdVideoPlayFinish();
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {

                        }

                        @Override
                        public void onVideoPageOpen() {

                        }

                        @Override
                        public void onVideoPageClose() {

                        }

                        @Override
                        public void onVideoInit() {

                        }
                    });
                }
            }

            @Override
            public void onADExposure() {
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);

                // Exposure records the ad by class name so the adapter's onDestroy can destroy it.
                UnifiedInterstitialAD unifiedInterstitialAD = getUnifiedInterstitialAD(key);
                interstitialMaps.put(activity.getLocalClassName(), unifiedInterstitialAD);
            }

            @Override
            public void onADClosed() {
                if (null != listener) {
                    listener.onAdDismiss(null);
                }
                // Clearing the key on close means a later onShow on the same wrapper gets error 86
                // rather than a second show.
                clearUnifiedInterstitialAD(key);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClicked() {
                if (null != listener) {
                    listener.onAdClicked();
                }
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onVideoCached() {
                e.a("onVideoCached");
                UnifiedInterstitialAD interstitialAD = getUnifiedInterstitialAD(key);
                if (null != listener) {
                    listener.onAdVideoCached();
                }
                // In container mode the ad is shown once the video is cached, not at receive.
                if (null != container) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    if (interstitialAD != null) {
                        if (isActivitySafe(activity)) {
                            interstitialAD.showFullScreenAD(activity);
                            interstitialMaps.put(activity.getLocalClassName(), interstitialAD);
                        } else {
                            if (null != listener) {
                                listener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));
                            }
                        }
                    } else {
                        if (null != listener) {
                            listener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                        }
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (null != retryListener) {
                    retryListener.onRetry(getErrorModel(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg()));
                }
                handleError(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg());
            }
        });

        // Only the unmuted auto-play option is set here. setVideoOption is not called in this
        // flow, so no duration limits or play policy are set for this ad.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build();
        interstitialAD.setVideoOption(videoOption);
        // The ad is stored under its key before loadFullScreenAD, so onADReceive and onVideoCached
        // can find it.
        setUnifiedInterstitialAD(key, interstitialAD);
        interstitialAD.loadFullScreenAD();

    }

    /**
     * Splash flow. The ad goes either into the caller's container or, in SDK container mode, into
     * a full-window FrameLayout added through the WindowManager. Without a container, the ad is
     * only fetched at first and is shown when the wrapper's onShow runs.
     */
    public void showSplashAd(final MJAdConfig config,
                             ConfigModel.AdDataModel adData,
                             final MJAdListener listener) {
        if (!isContextToActivity(config, adData, listener)) {
            return;
        }
        final String posId = adData.posId;
        final ViewGroup container = config.getContainer();
        final Activity activity = (Activity) config.getActivity();
        // This flag alone picks the window frame over the caller's view; with a container present,
        // the container is then ignored.
        final boolean isSdkContainer = config.getIsSdkContainer();

        final PingBackModel pingBackModel = getPingBackModel(activity, adData);
        final MJAdView mjAdView = new MJAdView(activity);
        WindowManager windowManager = null;
        ViewGroup sdkContainer = null;
        // The window manager and frame exist only in SDK container mode; otherwise both stay null,
        // and the removal guards in onADDismissed and onNoAD then skip removeView.
        if(isSdkContainer) {
            windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            sdkContainer = new FrameLayout(activity);
        }
        final WindowManager finalWindowManager = windowManager;
        final ViewGroup finalSdkContainer = sdkContainer;
        final SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADExposure() {
                // Exposure calls the listener before it reports, the reverse of the banner and
                // feed flows.
                if (null != listener) {
                    listener.onAdShow();
                }
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);
            }

            @Override
            public void onADClicked() {
                if (null != listener) {
                    listener.onAdClicked();
                }
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);
            }

            @Override
            public void onADDismissed() {
                if (null != listener) {
                    listener.onAdDismiss(null);
                }
                // 一定要记得调用removeView把sdkContainer从WindowManager窗口移除
                try{
                    if (isSdkContainer && null != finalWindowManager && null != finalSdkContainer) {
                        finalWindowManager.removeView(finalSdkContainer);
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onNoAD(AdError adError) {
                e.d("gdt error " + getRealErrorCode(adError) + " " + adError.getErrorMsg());
                // The frame added to the window for this splash is taken away again.
                try {
                    if (isSdkContainer && null != finalWindowManager && null != finalSdkContainer) {
                        finalWindowManager.removeView(finalSdkContainer);
                    }
                } catch (Exception ex) {}
                if (null != retryListener) {
                    retryListener.onRetry(getErrorModel(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg()));
                }
                handleError(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg());
            }

            // Success is always sent with the wrapper list, including in container mode, where the
            // other flows send null.
            @Override
            public void onADLoaded(long expireTimestamp) {
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                if (null != listener) {
                    listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                }
            }
        };
        // The splash object is built before the hook so that onShow can capture it.
        final SplashAD splashAD = new SplashAD(activity, posId, splashADListener);
        if (null == container) {
            mjAdView.setOnViewListener(new IOnViewListener() {
                @Override
                public void onDestroy() {

                }

                @Override
                public void onShow(ViewGroup viewGroup) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    // In SDK container mode the frame is added to the window first, then the ad is
                    // shown in it. The viewGroup passed in is not used.
                    if (isSdkContainer){
                        // In SDK container mode the manager and the frame are created together, so
                        // these checks guard only against both being absent; act 16 has already
                        // been reported by then.
                        if ( null == finalWindowManager)
                        {
                            return ;
                        }
                        if ( finalSdkContainer == null)
                        {
                            return ;
                        }
                        WindowManager.LayoutParams windowParams = getWindowParams();
                        // A second show finds the frame already on the window and does not add it
                        // again.
                        if (null == finalSdkContainer.getParent()) {
                            finalWindowManager.addView(finalSdkContainer, windowParams);
                        }
                        if (null != splashAD) {
                            splashAD.showAd(finalSdkContainer);
                        }
                    } else {
                        if (null != splashAD && null != viewGroup) {
                            viewGroup.setVisibility(View.VISIBLE);
                            splashAD.showAd(viewGroup);
                        }
                    }

                }
            });
            // fetchAdOnly loads without showing, and showing waits until the hook's onShow calls
            // showAd.
            splashAD.fetchAdOnly();
        } else {

            // Container mode reports act 16 before the fetch starts, since fetchAndShowIn loads
            // and shows in one step.
            pingBackModel.act = 16;
            AdReporter.trackAction(pingBackModel);
            if (isSdkContainer){
                WindowManager.LayoutParams windowParams = getWindowParams();
                // This path adds the frame without the parent check, which holds because the frame
                // was created new for this call and has no parent yet.
                finalWindowManager.addView(finalSdkContainer, windowParams);
                splashAD.fetchAndShowIn(finalSdkContainer);
            } else {
                splashAD.fetchAndShowIn(container);
            }
        }

    }

    /**
     * Window settings for the splash frame: an application window that fills the screen from the
     * top-left corner.
     */
    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still reports them as outside events; with full width and
        // height, little area lies outside.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }

    /**
     * Rewarded video flow. Without a container, a wrapper goes out at once and its onShow calls
     * showAD. With a container, success is sent on load, and the ad shows itself once its video is
     * cached.
     */
    public void showVideoRewardAd(final MJAdConfig config, ConfigModel.AdDataModel adData, final MJAdListener listener) {
        if (!isContextToActivity(config, adData, listener)) {
            return;
        }
        final String posId = adData.posId;
        final ViewGroup container = config.getContainer();
        final Activity activity = (Activity) config.getActivity();

        final PingBackModel pingBackModel = getPingBackModel(activity, adData);
        final String key = newLoadKey(activity.getLocalClassName());
        final MJAdView mjAdView = new MJAdView(activity);
        // The hook is set only without a container, because in container mode onVideoCached does
        // the showing.
        if (container == null) {
            mjAdView.setOnViewListener(new IOnViewListener() {
                @Override
                public void onDestroy() {
                }

                @Override
                public void onShow(ViewGroup viewGroup) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    RewardVideoAD rewardVideoAD = getRewardVideoAD(key);
                    if (null != rewardVideoAD) {
                        if (isActivitySafe(activity)) {
                            rewardVideoAD.showAD();
                        } else {
                            if (null != listener) {
                                listener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));
                            }
                        }
                    } else {
                        if (null != listener) {
                            listener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                        }
                    }
                }
            });
            // Success is sent before the RewardVideoAD is even created, so it says nothing about
            // whether an ad will load.
            if (null != listener) {
                listener.onAdLoadSuccess(getListFromMJ(mjAdView));
            }
        }

        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                e.a("onADLoad");

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                // Only container mode sends success here, because the other mode already sent it
                // above.
                if (null != container) {
                    if (null != listener) {
                        listener.onAdLoadSuccess(null);
                    }
                }
            }

            @Override
            public void onVideoCached() {
                e.a("onVideoCached");
                if (null != listener) {
                    listener.onAdVideoCached();
                }
                RewardVideoAD rewardVideoAD = getRewardVideoAD(key);
                // Container mode shows once the video is cached; a missing entry gives 86, and a
                // failing isActivitySafe gives 85.
                if (null != container) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    if (rewardVideoAD != null) {
                        if (isActivitySafe(activity)) {
                            rewardVideoAD.showAD();
                        } else {
                            if (null != listener) {
                                listener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));
                            }
                        }
                    } else {
                        if (null != listener) {
                            listener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                        }
                    }
                }
            }

            @Override
            public void onADShow() {
                pingBackModel.act = 1;
                AdReporter.trackAction(pingBackModel);

                e.a("onADShow");
                if (null != listener) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                e.a("onADExpose");
            }

            @Override
            public void onReward() {
                if (null != listener) {
                    // Every reward callback passes the same fixed arguments: true, 1 and "gdt".
                    listener.onAdReward(true, 1, "gdt");
                }
            }

            @Override
            public void onADClick() {
                if (null != listener) {
                    listener.onAdClicked();
                }
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);
            }

            @Override
            public void onVideoComplete() {
                if (null != listener) {
                    listener.onAdVideoPlayFinish();
                }
            }

            @Override
            public void onADClose() {
                if (null != listener) {
                    listener.onAdDismiss(null);
                }
                // Clearing the key on close makes any later onShow on the same wrapper report 86.
                clearRewardVideoAD(key);
            }

            @Override
            public void onError(AdError adError) {
                if (null != retryListener) {
                    retryListener.onRetry(getErrorModel(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg()));
                }
                handleError(pingBackModel, getRealErrorCode(adError), adError.getErrorMsg());
            }
        });
        // The ad is stored before loadAD, so onVideoCached and onShow can find it by key.
        setRewardVideoAD(key, rewardVideoAD);
        rewardVideoAD.loadAD();
    }

    /**
     * Everything is matched by the activity's local class name. Banners, interstitials, native data
     * and express views are destroyed and removed from their maps, and the express views' wrappers
     * leave feedCacheViewMaps. The per-load maps only lose entries and destroy nothing.
     */
    @Override
    public void onDestroy(Activity activity) {
        // A null activity does nothing.
        if (null != activity) {
            String key = activity.getLocalClassName();
            // Only the one banner recorded for this class name is destroyed; banners it replaced
            // in bannerMaps are not reached here.
            if (null != bannerMaps && bannerMaps.containsKey(key)) {
                if (null != bannerMaps.get(key)) {
                    bannerMaps.get(key).destroy();
                }
                bannerMaps.remove(key);
            }
            if (null != interstitialMaps && interstitialMaps.containsKey(key)) {
                if (null != interstitialMaps.get(key)) {
                    interstitialMaps.get(key).destroy();
                }
                interstitialMaps.remove(key);
            }

            // Destroys every native item gathered for this class name, including items appended by
            // later loads into the first stored list.
            if (null != feedMaps && feedMaps.containsKey(key)) {
                for (NativeUnifiedADData nativeUnifiedADData : feedMaps.get(key)) {
                    if (null != nativeUnifiedADData) {
                        nativeUnifiedADData.destroy();
                    }
                }
                feedMaps.remove(key);
            }

            if (null != feedViewsMaps && feedViewsMaps.containsKey(key)) {
                for (NativeExpressADView nativeExpressADView : feedViewsMaps.get(key)) {
                    if (null != nativeExpressADView) {
                        feedCacheViewMaps.remove(feedCacheKey(nativeExpressADView));
                        nativeExpressADView.destroy();
                    }
                }
                feedViewsMaps.remove(key);
            }

            // The per-load maps below only lose entries here; the ad objects in them are not
            // destroyed by these loops.
            if (null != unifiedInterstitialADHashMap) {
                if (unifiedInterstitialADHashMap != null) {
                    // Keys in this map were built as the activity's local class name, then the
                    // load's number, then a millisecond time, so a prefix match finds loads started
                    // from this activity. Every match is removed; the loop walks a copy of the key
                    // set, so the removals do not disturb it.
                    for (String interstitialADKey : new ArrayList<>(unifiedInterstitialADHashMap.keySet())) {
                        if (null != interstitialADKey) {
                            if (interstitialADKey.startsWith(key)) {
                                unifiedInterstitialADHashMap.remove(interstitialADKey);
                            }
                        }
                    }
                }
            }

            if (null != rewardVideoADHashMap) {
                if (rewardVideoADHashMap != null) {
                    // Same prefix rule and removals over a copy as the interstitial map above.
                    for (String rewardDilkey : new ArrayList<>(rewardVideoADHashMap.keySet())) {
                        if (null != rewardDilkey) {
                            if (rewardDilkey.startsWith(key)) {
                                rewardVideoADHashMap.remove(rewardDilkey);
                            }
                        }
                    }
                }
            }

            if (null != unifiedBannerViewHashMap) {
                if (unifiedBannerViewHashMap != null) {
                    // Same prefix rule and removals as above. The banner itself is destroyed
                    // through bannerMaps, not here.
                    for (String bannerKey : new ArrayList<>(unifiedBannerViewHashMap.keySet())) {
                        if (null != bannerKey) {
                            if (bannerKey.startsWith(key)) {
                                unifiedBannerViewHashMap.remove(bannerKey);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onResume(Activity activity) {
        // activity must not be null here, because getLocalClassName is called on it before any
        // check.
        String key = activity.getLocalClassName();

        // Only native data from showCustom is resumed; express views and the other ad types are
        // left as they are.
        if (feedMaps.containsKey(key)) {
            for (NativeUnifiedADData nativeUnifiedADData : feedMaps.get(key)) {
                if (null != nativeUnifiedADData) {
                    nativeUnifiedADData.resume();
                }
            }
        }
    }
}
