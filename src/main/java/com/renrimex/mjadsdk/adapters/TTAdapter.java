/*
 * Connects the ad SDK's loaders to this library's MJAdListener and AdReporter. init sets up
 * TTVfSdk with the app key and creates the shared TTVfNative loader. showAd picks a format method
 * from dataModel.type, and most format methods then branch on adModel.method. Each one builds a
 * VfSlot, starts an asynchronous load and turns the SDK callbacks into listener calls and tracked
 * actions. When the config has a container, the ad is placed or shown as soon as it is ready.
 * Without one, the caller receives MJAdView wrappers whose onShow callback shows the ad later.
 * Loaded express ads and video objects are held in three maps keyed by the activity class name, or
 * by a key that starts with it, so that onDestroy can release them when that activity ends.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTDrawVfObject;
import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfConstant;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.mjdy.utilcode.util.LogUtils2;
import com.mjdy.utilcode.util.ScreenUtils2;
import com.mjdy.utilcode.util.SizeUtils2;
import com.renrimex.mjadsdk.R;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.util.AppGlobals;
import com.renrimex.mjadsdk.util.ScreenUtil;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.view.MJAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reports platform 4 through getPlatform. It uses retryListener, handleError, getErrorModel,
 * getPingBackModel, isActivitySafe, showMjView and getListFromMJ from BaseAdapter. Every show
 * method returns at once and delivers its results later through SDK callbacks. Each request reuses
 * one PingBackModel, and its act field is overwritten before each AdReporter.trackAction call.
 */
public class TTAdapter extends BaseAdapter {

    /**
     * Set in init from TTVfSdk.getVfManager(). It stays null until init has run.
     */
    TTVfManager ttVfManager = null;
    /**
     * The shared loader created in init from the context given there. It serves the reward,
     * full-screen, splash, banner, feed template and draw loads. It is null before init, so any of
     * those methods called earlier throws a NullPointerException. The interstitial and custom feed
     * paths create their own loader per request.
     */
    TTVfNative mTTVfNative = null;
    /**
     * Holds loaded reward-video objects under keys from newLoadKey. onRdVideoVrLoad writes an
     * entry, the show paths read it at display time, and the entry is removed on close or by the
     * activity-prefix sweep in onDestroy.
     */
    HashMap<String, TTRdVideoObject> rdVideoObjectMaps = new HashMap<>();
    /**
     * The same lifecycle as the reward map, for full-screen video objects: written on load, read
     * when shown, removed on close or in onDestroy.
     */
    HashMap<String, TTFullVideoObject> fullVideoObjectMaps = new HashMap<>();
    /**
     * Holds express ads keyed by the plain activity local class name. Loads from the same activity
     * append their ads to the list already stored under that name. onDestroy destroys every object
     * in the list and then removes the key.
     */
    HashMap<String, List<TTNtExpressObject>> expressViewMaps = new HashMap<>();

    @Override
    public void init(Context context, String appKey) {
        // Base initialisation runs before the SDK is set up, so base-class state is in place
        // before any loader exists.
        super.init(context, appKey);
        // The appKey is used as the SDK app id, and the app name comes from the app_name string
        // resource. The SDK must be initialised before getVfManager is called on the following
        // lines.
        TTVfSdk.init(context, new TTVfConfig.Builder()
                .appId(appKey)
                .useTextureView(false)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build());

        ttVfManager = TTVfSdk.getVfManager();

        // The loader is bound to the context passed to init. Every later request made through
        // mTTVfNative uses this one instance.
        mTTVfNative = TTVfSdk.getVfManager().createVfNative(context);
        LogUtils2.debug("init tt " + appKey);
    }


    @Override
    protected int getPlatform() {
        // The same value is written directly into pingBackModel.platform in drawCustom, which
        // builds its own PingBackModel.
        return 4;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // With a null activity there is no class name to match, so nothing is released.
        if (activity != null) {
            String localClassName = activity.getLocalClassName();
            // Destroys every express ad cached for this class, whatever type loaded it, then drops
            // the list from the map.
            if (expressViewMaps != null && expressViewMaps.containsKey(localClassName)) {
                for (TTNtExpressObject object : expressViewMaps.get(localClassName)) {
                    if (object != null) {
                        object.destroy();
                    }
                }
                // The key is removed only after every object in its list has been destroyed, so no
                // destroyed ad stays reachable from the map.
                expressViewMaps.remove(localClassName);
            }
            // cached video objects are keyed by the activity class name, every match is dropped
            if (rdVideoObjectMaps != null) {
                // Removing through the iterator keeps the loop going over the changed map.
                Iterator<String> iterator = rdVideoObjectMaps.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Matching is by prefix, not by equality. With class names "ui.Main" and
                    // "ui.MainDetail", destroying ui.Main also drops any key that starts with
                    // "ui.MainDetail", because that key starts with "ui.Main" too. The entries are
                    // only removed from the map; nothing is called on the video objects
                    // themselves.
                    if (key != null && key.startsWith(localClassName)) {
                        iterator.remove();
                    }
                }
            }
            // Applies the same prefix sweep as above to the full-screen video map.
            if (fullVideoObjectMaps != null) {
                Iterator<String> iterator = fullVideoObjectMaps.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key != null && key.startsWith(localClassName)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void showAd(MJAdConfig adConfig, ConfigModel.AdDataModel dataModel, MJAdListener listener) {
        // Base handling runs first. The format method is only reached after it returns.
        super.showAd(adConfig, dataModel, listener);
        // Each listed type maps to one format method. Any other type value, such as 3 or 5, falls
        // through with no request and no listener callback, so the caller hears nothing.
        switch (dataModel.type) {
            case 1:
                showBannerAd(adConfig, dataModel, listener);
                break;
            case 2:
                showSplashAd(adConfig, dataModel, listener);
                break;
            case 4:
                showInterstitialAd(adConfig, dataModel, listener);
                break;
            case 6:
                showFeedAd(adConfig, dataModel, listener);
                break;
            case 7:
                showVideoRewardAd(adConfig, dataModel, listener);
                break;
            case 8:
                showDrawAd(adConfig, dataModel, listener);
                break;
            case 9:
                showFullScreenVideoAd(adConfig, dataModel, listener);
                break;
        }
    }

    private int getAdCount(MJAdConfig config) {
        // Treats -1 as "not set" and asks for one ad. Any other value, including 0 or another
        // negative number, is passed straight to the slot. For example, a config count of 3 gives
        // 3, and -1 gives 1.
        return -1 != config.getAdCount() ? config.getAdCount() : 1;
    }

    private TTAppDownloadListener getDownloadListener(PingBackModel pingBackModel) {
        // Returns null for every input, so each setDownloadListener call in this class receives
        // null.
        return null;
    }

    private TTRdVideoObject getTTRdVideoObject(String key) {
        return rdVideoObjectMaps.get(key);
    }

    private void setTTRdVideoObject(String key, TTRdVideoObject object) {
        rdVideoObjectMaps.put(key, object);
    }

    private void clearTTRdVideoObject(String key) {
        // The containsKey check means a key that is already gone, for example one swept by
        // onDestroy, is simply skipped.
        if (rdVideoObjectMaps.containsKey(key)) {
            rdVideoObjectMaps.remove(key);
        }
    }

    private TTFullVideoObject getTTFullVideoObject(String key) {
        return fullVideoObjectMaps.get(key);
    }

    private void setTTFullVideoObject(String key, TTFullVideoObject object) {
        fullVideoObjectMaps.put(key, object);
    }

    private void clearTTFullVideoObject(String key) {
        // Mirrors clearTTRdVideoObject for the full-screen map. It is called from the close
        // callback.
        if (fullVideoObjectMaps.containsKey(key)) {
            fullVideoObjectMaps.remove(key);
        }
    }


    public void showVideoRewardAd(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        // When the check fails, the method returns before any request is made. The cast to
        // Activity below only runs after this check passes.
        if (!(isContextToActivity(config, adModel, listener))) {
            return;
        }
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();

        Activity activity = (Activity) config.getActivity();
        config.getRefreshTime();
        // This one model is captured by every callback of this load. Each report first sets act,
        // so the value sent is whatever the latest callback wrote.
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);
        String localClassName = activity.getLocalClassName();
        // key starts with the activity class name so onDestroy can find it
        String mapKey = newLoadKey(localClassName);


        LogUtils2.debug("load posid " + codeId);

        VfSlot.Builder builder = new VfSlot.Builder();

        // With method 1 (template), the slot also asks for a 500 by 500 express view. Any other
        // method sends only the code id and the deep-link flag.
        if (1 == adModel.method) {
            builder.setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500);
        } else {
            builder.setCodeId(codeId)
                    .setSupportDeepLink(true);
        }
        // The user id and the orientation value 1 are added on both branches before the slot is
        // built.
        VfSlot adSlot = builder
                .setUserID("user123")
                .setOrientation(1)
                .build();

        MJAdView view = new MJAdView(activity);
        // Without a container, success is reported at once with the wrapper view, before
        // loadRdVideoVr is even called. Showing is deferred to the wrapper's onShow. If onShow
        // fires before onRdVideoVrLoad has stored the object, the lookup finds nothing and the
        // listener gets error 86.
        if (container == null) {
            view.setOnViewListener(new IOnViewListener() {
                @Override
                public void onShow(ViewGroup container) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    // The map is read at show time rather than at capture time, so this callback
                    // picks up whatever the load callback stored later under mapKey.
                    TTRdVideoObject rdVideoObject = rdVideoObjectMaps.get(mapKey);
                    if (null != rdVideoObject) {
                        // The activity is checked before the video is shown. An activity that is
                        // no longer safe produces error 85 instead of a show call.
                        if (isActivitySafe(activity)) {
                            rdVideoObject.showRdVideoVr(activity);
                        } else {
                            if (null != listener) {
                                listener.onAdLoadFail(getErrorModel(pingBackModel, 85, "activity is null"));
                            }
                        }

                    } else {
                        //加载广告没有回调，导致没加载成功
                        if (null != listener) {
                            listener.onAdLoadFail(getErrorModel(pingBackModel, 86, "ad instance is null"));
                        }
                    }
                }

                @Override
                public void onDestroy() {

                }
            });

            if (null != listener) {
                listener.onAdLoadSuccess(getListFromMJ(view));
            }

        }

        //请求广告，调用激励视频广告异步请求接口
        mTTVfNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {
            @Override
            public void onError(int code, String msg) {
                // On a load error, retryListener (when set) is told first, then handleError is
                // called with the same code and message.
                LogUtils2.warn(code + " ," + msg);
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                }
                handleError(pingBackModel, code, msg);
            }

            //视频广告缓存成功
            @Override
            public void onRdVideoCached() {
                LogUtils2.info("rewardVideoAd video cached");
                // This depends on onRdVideoVrLoad having stored the object first. If it has not,
                // the cached event is only logged, and neither showing nor onAdVideoCached
                // happens.
                TTRdVideoObject rdVideoObject = rdVideoObjectMaps.get(mapKey);
                if (null != rdVideoObject) {
                    //弹窗等待时当前activity是否还存在
                    if (container != null) {
                        pingBackModel.act = 16;
                        AdReporter.trackAction(pingBackModel);
                        if (isActivitySafe(activity)) {
                            rdVideoObject.showRdVideoVr(activity);
                        }
                    }
                    //视频全部缓存成功
                    if (null != listener) {
                        listener.onAdVideoCached();
                    }
                } else {
                    LogUtils2.info("请先加载广告");
                }
            }

            //rewardVideoAd的无缓存的回调
            @Override
            public void onRdVideoVrLoad(TTRdVideoObject rdVideoObject) {
                LogUtils2.info("rewardVideoAd loaded");

                // A null object is treated as a failure with code 1002. Nothing is stored, so
                // later show attempts report error 86.
                if (null == rdVideoObject) {
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 1002, "ad is null"));
                    }
                    handleError(pingBackModel, 1002, "");
                    return;
                }
                // act 102 is reported after the null check, so it is sent only when a real object
                // arrived.
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                //缓存广告对象
                setTTRdVideoObject(mapKey, rdVideoObject);

                if (rdVideoObject.getInteractionType() == 4) {
                    rdVideoObject.setDownloadListener(getDownloadListener(pingBackModel));
                }

                if (listener != null) {
                    // Load success is reported here only for the container path. The no-container
                    // path already reported success with its wrapper view.
                    if (container != null) {
                        listener.onAdLoadSuccess(null);

                    }
                }

                //设置激励视频广告交互回调
                rdVideoObject.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
                    //视频播放页面打开回调
                    @Override
                    public void onShow() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                        pingBackModel.act = 1;
                        AdReporter.trackAction(pingBackModel);
                    }

                    //视频播放完毕的回调
                    @Override
                    public void onVideoComplete() {
                        LogUtils2.info("rewardVideoAd complete");
                        if (null != listener) {
                            listener.onAdVideoPlayFinish();
                        }
                    }

                    //视频关闭的回调
                    @Override
                    public void onClose() {
                        LogUtils2.info("rewardVideoAd close");
                        //移除缓存对象
                        if (null != listener) {
                            listener.onAdDismiss(null);
                        }
                        // The cache entry is cleared after the dismiss callback, so a listener
                        // reacting to onAdDismiss can still reach the object through the map at
                        // that moment.
                        clearTTRdVideoObject(mapKey);
                    }

                    //视频出错的回调
                    @Override
                    public void onVideoError() {
                        LogUtils2.info("rewardVideoAd error");
                        // A playback error goes to the retry path with code 84. The object stays
                        // cached until close or until onDestroy removes it.
                        if (retryListener != null) {
                            retryListener.onRetry(getErrorModel(pingBackModel, 84, "onVideoError"));
                        }
                        handleError(pingBackModel, 84, "");
                    }

                    //奖励验证回调
                    @Override
                    public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        LogUtils2.info("verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        //下发奖励
                        if (listener != null) {
                            // Only the verify flag, amount and name are passed on. The SDK's
                            // errorCode and errorMsg are logged nowhere and dropped.
                            listener.onAdReward(rewardVerify, rewardAmount, rewardName);
                        }
                    }

                    //视频广告点击回调
                    @Override
                    public void onVideoBarClick() {
                        LogUtils2.info("rewardVideoAd bar click");
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                        pingBackModel.act = 2;
                        AdReporter.trackAction(pingBackModel);
                    }

                    //视频跳过回调
                    @Override
                    public void onSkippedVideo() {
                        if (listener != null) {
                            listener.onAdVideoSkip();
                        }
                    }
                });
            }
        });
    }


    public void showFullScreenVideoAd(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        // Uses the same guard-then-cast order as the reward path. A failed check means no request
        // and no cast.
        if (!(isContextToActivity(config, adModel, listener))) {
            return;
        }
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();
        Activity activity = (Activity) config.getActivity();
        config.getRefreshTime();
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);
        // key starts with the activity class name so onDestroy can find it
        String mapKey = newLoadKey(activity.getLocalClassName());

        VfSlot.Builder builder = new VfSlot.Builder();
        // Method 1 adds a 500 by 500 express size. Both branches then add deep link, full screen
        // image size and orientation 1 below.
        if (1 == adModel.method) {
            builder.setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500);
        } else {
            builder.setCodeId(codeId);
        }
        // The image size is the current screen width and height from ScreenUtils2, read when the
        // request is built.
        VfSlot adSlot = builder
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight())
                .setOrientation(1)
                .build();

        // Unlike the reward path, nothing is handed to the caller before load. The wrapper view is
        // only built inside onFullVideoVsLoad, after the object has been stored.
        mTTVfNative.loadFullVideoVs(adSlot, new TTVfNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                }
                handleError(pingBackModel, code, msg);
            }

            @Override
            public void onFullVideoCached() {
                LogUtils2.info("Callback --> onFullScreenVideoCached");
                // With a container, the video plays as soon as it is cached, which relies on
                // onFullVideoVsLoad having stored it earlier. The activity is checked before the
                // object, so if both fail, error 85 is reported.
                if (container != null) {
                    TTFullVideoObject fullVideoObject = getTTFullVideoObject(mapKey);
                    if (isActivitySafe(activity)) {
                        if (null != fullVideoObject) {
                            fullVideoObject.showFullVideoVs(activity, TTVfConstant.RitScenes.GAME_GIFT_BONUS, null);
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
                // onAdVideoCached fires in every case, even right after onAdLoadFail was reported
                // above.
                if (null != listener) {
                    listener.onAdVideoCached();
                }
            }

            @Override
            public void onFullVideoVsLoad(TTFullVideoObject fullVideoObject) {
                // A null object gives code 83. No object is stored, no wrapper is built, and
                // success is not reported.
                if (null == fullVideoObject) {
                    LogUtils2.warn("ad is null");
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 83, "ad is null"));
                    }
                    handleError(pingBackModel, 83, "");
                    return;
                }
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                // The object is stored before any show path can run, so the cached callback and
                // the wrapper's onShow can both find it under mapKey.
                setTTFullVideoObject(mapKey, fullVideoObject);

                if (fullVideoObject.getInteractionType() == 4) {
                    fullVideoObject.setDownloadListener(getDownloadListener(pingBackModel));
                }

                fullVideoObject.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {
                    @Override
                    public void onClose() {
                        if (listener != null) {
                            listener.onAdDismiss(null);
                        }
                        // The map entry is dropped once the video closes. A second show through
                        // the same wrapper then reports error 86.
                        clearTTFullVideoObject(mapKey);
                    }

                    @Override
                    public void onShow() {
                        pingBackModel.act = 1;
                        AdReporter.trackAction(pingBackModel);
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (listener != null) {
                            listener.onAdVideoSkip();
                        }
                    }

                    @Override
                    public void onVideoBarClick() {
                        pingBackModel.act = 2;
                        AdReporter.trackAction(pingBackModel);
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (listener != null) {
                            listener.onAdVideoPlayFinish();
                        }
                    }
                });

                // Without a container, the caller gets a wrapper view. Playback waits for its
                // onShow and uses the same checks as the cached callback.
                if (container == null) {
                    // If activity is null, the application context from AppGlobals is used to
                    // build the view.
                    Context context = (activity == null) ? AppGlobals.getApplication() : activity;
                    MJAdView mjAdView = new MJAdView(context);
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onShow(ViewGroup container) {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            TTFullVideoObject object = getTTFullVideoObject(mapKey);
                            if (isActivitySafe(activity)) {
                                if (null != object) {
                                    object.showFullVideoVs(activity, TTVfConstant.RitScenes.GAME_GIFT_BONUS, null);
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

                        @Override
                        public void onDestroy() {

                        }
                    });

                    // With no listener, the wrapper is built but never delivered, so the video
                    // cannot be shown through it.
                    if (listener == null) return;
                    listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                } else {
                    // In the container path, this callback only reports act 16 and success. The
                    // video itself is shown from onFullVideoCached.
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    if (listener == null) return;
                    listener.onAdLoadSuccess(null);
                }
            }
        });
    }


    public void showSplashAd(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        if (!(isContextToActivity(config, adModel, listener))) {
            return;
        }
        Activity activity = (Activity) config.getActivity();
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();
        // When this flag is set, the splash goes into a full-screen window of its own. The
        // container is then used only to choose between the deferred path and the immediate path.
        boolean isSdkContainer = config.getIsSdkContainer();
        // The timeout is passed to loadSphVs as its last argument. When it runs out, onTimeout
        // reports code 80.
        int timeout = config.getTimeout();
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);

        VfSlot.Builder builder = new VfSlot.Builder();
        // The template method asks for an express view the size of the screen. Both branches
        // request 1080 by 1920 images.
        if (1 == adModel.method) {
            float width = ScreenUtil.getScreenWidth(activity);
            float height = ScreenUtil.getScreenHeight(activity);
            builder.setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(width, height);

        } else {
            builder.setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920);
        }
        VfSlot vfSlot = builder.build();

        // with an sdk container the splash is shown in a window of its own
        WindowManager windowManager = null;
        ViewGroup sdkContainer = null;
        if (isSdkContainer) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            sdkContainer = new FrameLayout(activity);

        }
        // The anonymous listeners can only capture effectively final locals. windowManager and
        // sdkContainer are assigned twice, so final copies are taken here.
        final WindowManager finalWindowManager = windowManager;
        final ViewGroup finalSdkContainer = sdkContainer;

        mTTVfNative.loadSphVs(vfSlot, new TTVfNative.SphVfListener() {

            @MainThread
            @Override
            public void onError(int code, String message) {
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, message));
                }
                handleError(pingBackModel, code, message);
            }

            @MainThread
            @Override
            public void onSphVsLoad(TTSphObject ttSphObject) {

                LogUtils2.info("load splash ad success");

                // A null object or a null splash view is a failure. It is sent to retryListener as
                // 1002 but reported to AdReporter directly with act 104 and errCode 83, and
                // handleError is not called.
                if (ttSphObject == null || ttSphObject.getSplashView() == null) {
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 1002, "ad is null"));
                    }
                    pingBackModel.act = 104;
                    pingBackModel.errCode = 83;
                    AdReporter.trackAction(pingBackModel);
                    return;
                }

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                View view = ttSphObject.getSplashView();

                // A final copy of the object so that onShow below can set the download listener on
                // it.
                final TTSphObject finalObj = ttSphObject;

                ttSphObject.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
                    @Override
                    public void onClicked(View view, int type) {
                        LogUtils2.info("onAdClicked");
                        if (listener != null) listener.onAdClicked();
                        pingBackModel.act = 2;
                        AdReporter.trackAction(pingBackModel);
                    }

                    @Override
                    public void onShow(View view, int type) {
                        LogUtils2.info("onAdShow");

                        if (listener != null) listener.onAdShow();
                        pingBackModel.act = 1;
                        AdReporter.trackAction(pingBackModel);

                        // The download listener is set when the splash shows, not when it loads,
                        // unlike the other formats.
                        if (finalObj.getInteractionType() == 4) {
                            finalObj.setDownloadListener(getDownloadListener(pingBackModel));
                        }
                    }

                    @Override
                    public void onSkip() {
                        LogUtils2.info("onAdSkip");
                        // Skipping removes the overlay window when one was used. Any exception
                        // from removeView, such as when the view was never attached, is ignored so
                        // that the skip and dismiss callbacks still run.
                        try {
                            if (isSdkContainer) {
                                if (finalWindowManager != null && finalSdkContainer != null) {
                                    finalWindowManager.removeView(finalSdkContainer);
                                }
                            }
                        } catch (Exception e) {

                        }
                        if (listener != null) {
                            // Skip is reported before dismiss, so the listener gets both events,
                            // in that order.
                            listener.onAdVideoSkip();
                            listener.onAdDismiss(null);
                        }
                    }

                    @Override
                    public void onTimeOver() {
                        LogUtils2.info("onAdTimeOver");
                        // The same window removal as onSkip. Here a failure is logged, and dismiss
                        // still follows.
                        try {
                            if (isSdkContainer) {
                                if (finalWindowManager != null && finalSdkContainer != null) {
                                    finalWindowManager.removeView(finalSdkContainer);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils2.error(e.getMessage());
                        }

                        if (listener != null) listener.onAdDismiss(null);
                    }
                });

                // Without a container, the splash view goes into a wrapper now. Whether it ends up
                // in the window or in the container passed to onShow is decided when onShow fires.
                if (container == null) {

                    MJAdView mjAdView = new MJAdView(activity);
                    mjAdView.addView(ttSphObject.getSplashView());
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onShow(ViewGroup container) {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            LogUtils2.debug("show splash isSdkContainer " + isSdkContainer);
                            if (isSdkContainer) {
                                if (finalWindowManager != null && finalSdkContainer != null) {
                                    // The window is added with full-screen parameters first. Then
                                    // the sdk container is cleared and the wrapper is placed
                                    // inside it.
                                    finalWindowManager.addView(finalSdkContainer, getWindowParams());
                                    finalSdkContainer.removeAllViews();
                                    finalSdkContainer.addView(mjAdView);
                                }

                            } else {
                                showMjView(pingBackModel, mjAdView, container);
                            }
                        }

                        @Override
                        public void onDestroy() {

                        }
                    });

                    if (listener != null) {
                        listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }

                    // Returns here so that the immediate display below runs only when a container
                    // was given.
                    return;
                }


                pingBackModel.act = 16;
                AdReporter.trackAction(pingBackModel);

                ViewGroup adContainer;
                if (isSdkContainer) {
                    // Both finals are non-null here, because isSdkContainer set them before the
                    // load. In this branch the caller's container is left untouched.
                    finalWindowManager.addView(finalSdkContainer, getWindowParams());
                    finalSdkContainer.removeAllViews();
                    adContainer = finalSdkContainer;
                } else {
                    // Views already in the container are cleared first, so only this splash view
                    // remains in it.
                    container.removeAllViews();
                    adContainer = container;
                }
                adContainer.addView(view);

                if (listener != null) {
                    listener.onAdLoadSuccess(null);
                }


            }

            @MainThread
            @Override
            public void onTimeout() {
                LogUtils2.warn("time out");
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, 80, "load ad time out"));
                }
                handleError(pingBackModel, 80, "");
            }
        }, timeout);
    }

    /**
     * Builds parameters for a full-screen application window anchored at the top-left corner, at
     * offset 0,0. FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows behind
     * it, and FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE events for them. Because the window
     * matches its parent in both directions, it covers the screen.
     */
    private WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWindowParams.format = PixelFormat.RGBA_8888;
        //设置flag
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        //设置重力
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
        mWindowParams.x = 0;
        mWindowParams.y = 0;
        //设置悬浮窗口长宽数据
        mWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        return mWindowParams;
    }


    public void showInterstitialAd(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        // Method 1 uses the template path. Every other value, not just 2, goes to the custom path.
        if (1 == adModel.method) {
            interstitialAdTemplate(config, adModel, listener);
        } else {
            interstitialAdCustom(config, adModel, listener);
        }
    }


    private void interstitialAdTemplate(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        if (!(isContextToActivity(config, adModel, listener))) {
            return;
        }
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();
        Activity activity = (Activity) config.getActivity();
        config.getRefreshTime();
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);

        //创建TTVfNative对象
        TTVfNative ttvn = TTVfSdk.getVfManager().createVfNative(activity);

        int width = config.getWidth();

        // A negative config width means the screen width is used instead.
        if (width < 0) {
            width = (int) ScreenUtil.getScreenWidth(activity);
        }
        int height = 0;

        // The height keeps the ad's aspect ratio with integer division. For width 1080, adWidth
        // 600 and adHeight 400, the height is 1080*400/600 = 720. If either ad dimension is not
        // positive, the height stays 0.
        if (adModel.adWidth > 0 && adModel.adHeight > 0){
            height = width * adModel.adHeight / adModel.adWidth;
        }

        LogUtils2.info("width " + width + ", " + height);
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(getAdCount(config))
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .build();

        ttvn.loadItExpressVi(adSlot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {


                // An empty or null list reports code 83 to handleError first, then notifies
                // retryListener with 1002.
                if (ads == null || ads.size() == 0) {

                    handleError(pingBackModel, 83, "");

                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 1002, "ad is null"));
                    }
                    return;
                }

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                // Only the first ad is rendered and shown, but the whole list is cached below for
                // onDestroy.
                TTNtExpressObject mTTAd = ads.get(0);
                if (mTTAd.getInteractionType() != 4) {
                    mTTAd.setDownloadListener(getDownloadListener(pingBackModel));
                }

                //将广告缓存起来
                String keyClassName = activity.getLocalClassName();

                // The list is stored under the activity class name. A later load from the same
                // activity appends its ads to the list already stored there.
                if (expressViewMaps.containsKey(keyClassName)) {
                    expressViewMaps.get(keyClassName).addAll(ads);
                } else {
                    expressViewMaps.put(keyClassName, ads);
                }


                //设置广告互动监听回调
                mTTAd.setExpressInteractionListener(new TTNtExpressObject.NtInteractionListener() {
                    @Override
                    public void onClicked(View view, int type) {
                        if (null != listener) {
                            listener.onAdClicked();
                        }
                        pingBackModel.act = 2;
                        AdReporter.trackAction(pingBackModel);
                    }

                    @Override
                    public void onShow(View view, int type) {
                        pingBackModel.act = 1;
                        AdReporter.trackAction(pingBackModel);
                        if (null != listener) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure uses the SDK code for retry, then reports act 9 with
                        // that code as errCode.
                        if (retryListener != null) {
                            retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                        }

                        pingBackModel.act = 9;
                        pingBackModel.errCode = code;
                        AdReporter.trackAction(pingBackModel);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Without a container, a wrapper is only built when a listener exists. The
                        // rendered view passed in is not added to it, because onShow calls
                        // showInteractionExpress, which displays the ad itself.
                        if (container == null) {
                            if (null != listener) {
                                MJAdView mjAdView = new MJAdView(activity);
                                mjAdView.setOnViewListener(new IOnViewListener() {
                                    @Override
                                    public void onShow(ViewGroup container) {
                                        //显示interaction广告
                                        pingBackModel.act = 16;
                                        AdReporter.trackAction(pingBackModel);
                                        if (null != mTTAd) {
                                            if (isActivitySafe(activity)) {
                                                mTTAd.showInteractionExpress(activity);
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

                                    @Override
                                    public void onDestroy() {

                                    }
                                });


                                listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                            }
                        } else {
                            // With a container, the ad is shown right after rendering.
                            // onAdLoadSuccess(null) is then called whatever the show attempt did,
                            // even after onAdLoadFail.
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            //显示interaction广告
                            if (isActivitySafe(activity)) {
                                if (null != mTTAd) {
                                    mTTAd.showInteractionExpress(activity);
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

                            if (listener != null) listener.onAdLoadSuccess(null);
                        }

                    }

                    @Override
                    public void onDismiss() {
                        if (listener != null) listener.onAdDismiss(null);
                    }
                });

                //调用render方法进行渲染
                mTTAd.render();


            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, errorCode, errorMsg));
                }
                handleError(pingBackModel, errorCode, errorMsg);
            }
        });
    }


    /**
     * This path has no isContextToActivity guard. The context stays a plain Context, and
     * isActivitySafe decides later which context builds the view.
     */
    private void interstitialAdCustom(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();
        Context activity = config.getActivity();
        config.getRefreshTime();
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);

        int width = config.getWidth();
        if (width < 0) {
            // A negative width falls back to ScreenUtils2's screen width. The height is derived
            // from the ad's aspect ratio, as in the template path.
            width = ScreenUtils2.getScreenWidth();
        }
        int height = 0;

        if (adModel.adWidth > 0 && adModel.adHeight > 0){
            height = width * adModel.adHeight / adModel.adWidth;
        }

        // Uses a per-call loader and native ad type 2. The loaded ads arrive through onDrawVfLoad
        // on this NtVfListener.
        TTVfSdk.getVfManager().createVfNative(activity).loadNativeVn(new VfSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setNativeAdType(2)
                .build(), new TTVfNative.NtVfListener() {
            @Override
            public void onDrawVfLoad(List<TTNtObject> ads) {
                // A null or empty list, or a null first entry, is treated as a failure with code
                // 83.
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 83, "ad is null"));
                    }
                    handleError(pingBackModel, 83, "");
                    return;
                }
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                TTNtObject ad = ads.get(0);
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(getDownloadListener(pingBackModel));
                }

                // If the activity is not safe, the view is built on the application context.
                Context mActivity = (isActivitySafe(activity) ? activity : AppGlobals.getApplication());
                MJAdView mjAdView = new MJAdView(mActivity);
                // MJAdView turns the native ad into a view here. Only the first ad in the list is
                // used.
                mjAdView.handlerTTCustomView(config, adModel, listener, ad, pingBackModel);
                List<MJAdView> views = new ArrayList<>();
                views.add(mjAdView);

                // Without a container, the caller receives a one-element list, and showMjView runs
                // when onShow gives the target container.
                if (container == null) {
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onShow(ViewGroup container) {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            showMjView(pingBackModel, mjAdView, container);
                        }

                        @Override
                        public void onDestroy() {

                        }
                    });

                    if (null != listener) {
                        listener.onAdLoadSuccess(views);
                    }

                } else {
                    // With a container, the view is placed right away, before success is reported.
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    showMjView(pingBackModel, mjAdView, container);
                    if (null != listener) {
                        listener.onAdLoadSuccess(null);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                }
                handleError(pingBackModel, code, msg);
            }
        });
    }


    public void showBannerAd(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        // Methods 1 and 2 are handled. Any other value makes no request and calls no listener.
        if (1 == adModel.method) {
            bannerPlatform(config, adModel, listener);
        } else if (2 == adModel.method) {
            bannerCustom(config, adModel, listener);
        }
    }

    private void bannerPlatform(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();
        Context activity = config.getActivity();
        // The refresh time is read once here. It is compared with the 30000 ms cap further down.
        int timeout = config.getRefreshTime();
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);

        // The container is emptied before the load starts, so an old banner disappears even if
        // this load then fails.
        if (container != null) {
            container.removeAllViews();
        }

        int adCount = getAdCount(config);

        int width = config.getWidth();

        if (width < 0) {
            width = (int) ScreenUtil.getScreenWidth(activity);
        }
        int height = 0;

        if (adModel.adWidth > 0 && adModel.adHeight > 0){
            height = width * adModel.adHeight / adModel.adWidth;
        }

        LogUtils2.info("config width "  + config.getWidth()  + " , result " + width+ ", height" + height);

        // The express size comes from the width and the ratio-derived height, as in the
        // interstitial. The image size is fixed at 640 by 320.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(width, height)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();


        //请求广告，加载到广告后渲染
        mTTVfNative.loadBnExpressVb(adSlot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils2.warn(code + " ," + msg);
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                }
                handleError(pingBackModel, code, msg);
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                if (ads == null || ads.size() == 0) {
                    LogUtils2.warn("ad load fail , null ");
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 83, "ad is null"));
                    }
                    handleError(pingBackModel, 83, "");
                    return;
                }

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                LogUtils2.info("ad load  " + ads.size());

                TTNtExpressObject mTTAd = ads.get(0);

                // Ads are cached only when the context is an Activity, because the map key is its
                // local class name.
                if (activity instanceof Activity) {
                    String keyClassName = ((Activity) activity).getLocalClassName();

                    if (expressViewMaps.containsKey(keyClassName)) {
                        expressViewMaps.get(keyClassName).addAll(ads);
                    } else {
                        expressViewMaps.put(keyClassName, ads);
                    }
                }

                // carousel interval, capped at 30 seconds
                int slideIntervalTime = config.getRefreshTime();
                if (timeout > 30000){
                    slideIntervalTime = 30000;
                }
                // The interval is only set for a positive refresh time. For example, 45000 gives
                // 30000 and 10000 stays 10000, while 0 or a negative value leaves the SDK default.
                if (timeout > 0){
                    mTTAd.setSlideIntervalTime(slideIntervalTime);
                }

                mTTAd.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
                    @Override
                    public void onClicked(View view, int type) {
                        if (null != listener) {
                            listener.onAdClicked();
                        }
                        pingBackModel.act = 2;
                        AdReporter.trackAction(pingBackModel);
                    }

                    @Override
                    public void onShow(View view, int type) {
                        pingBackModel.act = 1;
                        AdReporter.trackAction(pingBackModel);
                        if (null != listener) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (retryListener != null) {
                            retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                        }
                        pingBackModel.act = 9;
                        pingBackModel.errCode = code;
                        AdReporter.trackAction(pingBackModel);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        LogUtils2.info("render suc:" + width + " ," + height);

                        // With a container, the rendered view replaces whatever the container
                        // holds, and success is reported with null.
                        if (container != null) {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            container.removeAllViews();
                            container.addView(view);
                            if (null != listener) {
                                listener.onAdLoadSuccess(null);
                            }
                        } else {
                            // Without a container, a wrapper holding the rendered view is
                            // delivered, but only when a listener exists.
                            if (null != listener) {
                                MJAdView mjAdView = new MJAdView(activity);
                                mjAdView.addView(view);
                                mjAdView.setOnViewListener(new IOnViewListener() {
                                    @Override
                                    public void onShow(ViewGroup container) {
                                        pingBackModel.act = 16;
                                        AdReporter.trackAction(pingBackModel);
                                        showMjView(pingBackModel, mjAdView, container);
                                    }

                                    @Override
                                    public void onDestroy() {

                                    }
                                });

                                listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                            }
                        }

                    }
                });
                // render is called after the listener is attached, so the render outcome is
                // delivered to that listener.
                mTTAd.render();

                if (mTTAd.getInteractionType() == 4) {
                    mTTAd.setDownloadListener(getDownloadListener(pingBackModel));
                }

            }


        });
    }


    private void bannerCustom(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();
        Context activity = config.getActivity();
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);

        if (config.getWidth() < 0) {
            ScreenUtils2.getScreenWidth();
        }

        // The size comes from the ad model. When adWidth is 0, the screen width is used and the
        // height is a third of it, so 1080 gives 360. When adWidth is non-zero, adHeight is used
        // as given, even if it is 0.
        int width = adModel.adWidth;
        int height = adModel.adHeight;
        if (width == 0) {
            width = ScreenUtils2.getScreenWidth();
            height = width / 3;
        }


        // Native ad type 1 is requested, and the ad count comes from getAdCount, so -1 becomes 1.
        VfSlot vfSlot = new VfSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setNativeAdType(1)
                .setAdCount(getAdCount(config))
                .build();

        mTTVfNative.loadNativeVn(vfSlot, new TTVfNative.NtVfListener() {
            @Override
            public void onDrawVfLoad(List<TTNtObject> ads) {
                // The NtVfListener delivers loads through onDrawVfLoad. This forwards them to the
                // local handler below.
                onNativeVnLoad(ads);
            }

            @Override
            public void onError(int code, String message) {
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, message));
                }
                handleError(pingBackModel, code, message);
            }

            // Handles the ads that onDrawVfLoad passes on.
            public void onNativeVnLoad(List<TTNtObject> ads) {
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 83, "ad is null"));
                    }

                    handleError(pingBackModel, 83, "");

                    return;
                }

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                // The activity is checked after act 102 has been reported. An unsafe activity
                // turns the result into a load failure with code 1006.
                if (!isActivitySafe(activity)) {
                    if (null != listener) {
                        listener.onAdLoadFail(getErrorModel(pingBackModel, 1006, "activity is null"));
                    }
                    return;
                }

                TTNtObject ad = ads.get(0);
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(getDownloadListener(pingBackModel));
                }

                MJAdView mjAdView = new MJAdView(activity);
                mjAdView.handlerTTCustomView(config, adModel, listener, ad, pingBackModel);
                List<View> views = new ArrayList<>();
                views.add(mjAdView);

                if (container == null) {
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onShow(ViewGroup container) {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            showMjView(pingBackModel, mjAdView, container);
                        }

                        @Override
                        public void onDestroy() {

                        }
                    });

                    if (null != listener) {
                        listener.onAdLoadSuccess(getListFromMJ(mjAdView));
                    }

                } else {
                    // With a container, the view is added only inside the listener check, so with
                    // no listener nothing is placed.
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    if (null != listener) {
                        listener.onAdLoadSuccess(null);
                        container.addView(mjAdView);
                    }
                }

            }
        });
    }


    public void showFeedAd(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        // Method 2 is custom and method 1 is template. Any other value makes no request.
        if (adModel.method == 2) {

            showFeedCustomAd(config, adModel, listener);

        } else if (adModel.method == 1) {
            showFeedTemplate(config, adModel, listener);
        }
    }

    private void showFeedTemplate(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();
        Context activity = config.getActivity();
        config.getRefreshTime();
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);


        int screenWidth = config.getWidth();

        if (screenWidth < 0) {
            screenWidth = (int) ScreenUtil.getScreenWidth(activity);
        }
        int height = 0;
        // The height uses the same aspect-ratio rule. For width 720 and an ad of 640 by 360, the
        // height is 720*360/640 = 405. It stays 0 when either ad dimension is not positive.
        if (adModel.adWidth > 0 && adModel.adHeight > 0){
            height = screenWidth * adModel.adHeight / adModel.adWidth;
        }

        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(screenWidth, height)
                .setAdCount(getAdCount(config))
                .build();
        LogUtils2.info("feed width " + screenWidth + " ,height  " + height + " ad " + adModel.adWidth + " " + adModel.adHeight);

        mTTVfNative.loadNtExpressVn(adSlot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String msg) {


                LogUtils2.debug("error " + code + "  msg " + msg);
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                }

                handleError(pingBackModel, code, msg);
            }


            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                if (ads == null || ads.isEmpty()) {
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 83, "load fail , no ad"));
                    }
                    handleError(pingBackModel, 83, "");
                    return;
                }

                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);

                List<MJAdView> views = new ArrayList<>();

                // Every ad gets its own full-width, wrap-content wrapper. Its express view is
                // added before render, so the wrapper already holds the view when rendering
                // finishes.
                for (TTNtExpressObject ad : ads) {
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(getDownloadListener(pingBackModel));
                    }

                    MJAdView mjAdView = new MJAdView(activity);
                    mjAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    mjAdView.addView(ad.getExpressNtView());
                    views.add(mjAdView);


                    // The deferred-show listener is attached only when no container was given.
                    if (container == null) {
                        mjAdView.setOnViewListener(new IOnViewListener() {
                            @Override
                            public void onShow(ViewGroup container) {
                                pingBackModel.act = 16;
                                AdReporter.trackAction(pingBackModel);
                                showMjView(pingBackModel, mjAdView, container);
                            }

                            @Override
                            public void onDestroy() {

                            }
                        });
                    }

                    ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
                        @Override
                        public void onClicked(View view, int type) {
                            pingBackModel.act = 2;
                            AdReporter.trackAction(pingBackModel);
                            if (null != listener) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onShow(View view, int type) {
                            pingBackModel.act = 1;
                            AdReporter.trackAction(pingBackModel);
                            if (null != listener) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            LogUtils2.debug("error " + code + "  msg " + msg);
                            pingBackModel.act = 9;
                            pingBackModel.errCode = code;
                            AdReporter.trackAction(pingBackModel);

                            if (retryListener != null) {
                                retryListener.onRetry(getErrorModel(pingBackModel, code, msg));
                            }
                        }

                        // Nothing to do here, because the express view is already inside the
                        // wrapper.
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }
                    });

                    ad.render();
                }

                // All loaded ads are cached under the activity name when the context is an
                // Activity.
                String keyClassName = "";
                if (activity instanceof Activity) {
                    keyClassName = ((Activity) activity).getLocalClassName();
                    if (expressViewMaps.containsKey(keyClassName)) {
                        expressViewMaps.get(keyClassName).addAll(ads);
                    } else {
                        expressViewMaps.put(keyClassName, ads);
                    }
                }

                // Without a container, all the wrappers go to the caller. With one, success is
                // reported first and only the first wrapper is placed.
                if (container == null) {
                    if (listener != null) {
                        listener.onAdLoadSuccess(views);
                    }
                } else {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);

                    if (listener != null) {
                        listener.onAdLoadSuccess(null);
                    }
                    showMjView(pingBackModel, views.get(0), container);
                }
            }
        });
    }

    private void showFeedCustomAd(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        String codeId = adModel.codeId;
        ViewGroup container = config.getContainer();
        Context activity = config.getActivity();
        config.getRefreshTime();
        int adCount = getAdCount(config);
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);
        LogUtils2.info("ad count " + adCount);

        VfSlot feedAdSlot = null;

        // A negative width becomes the screen width. Any other value is converted from px to dp.
        // Either way the slot below uses a fixed 640 by 320 image size.
        int expectWidth = config.getWidth();

        if (expectWidth < 0) {
            expectWidth = ScreenUtils2.getScreenWidth();
        } else {
            expectWidth = SizeUtils2.px2dp(expectWidth);
        }
        LogUtils2.debug("expect width " + expectWidth);
        int imageWidth = 640;
        int imageHeight = 320;

        feedAdSlot = new VfSlot.Builder()
                .setCodeId(codeId) //信息流广告代码位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(adCount)
                .build();


        // A loader is created per call from the given context, even if it is not an Activity.
        TTVfSdk.getVfManager().createVfNative(activity)
                .loadVfList(feedAdSlot, new TTVfNative.VfListListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (retryListener != null) {
                            retryListener.onRetry(getErrorModel(pingBackModel, code, message));
                        }
                        handleError(pingBackModel, code, message);
                    }

                    @Override
                    public void onVfListLoad(List<TTVfObject> ads) {
                        if (ads == null || ads.isEmpty()) {
                            if (retryListener != null) {
                                retryListener.onRetry(getErrorModel(pingBackModel, 83, "ad is null"));
                            }
                            handleError(pingBackModel, 83, "");
                            return;
                        }

                        pingBackModel.act = 102;
                        AdReporter.trackAction(pingBackModel);

                        List<MJAdView> mjAdViews = new ArrayList<>();
                        // Falls back to the application context when none was given, so that the
                        // wrappers can still be built.
                        Context context = (activity == null) ? AppGlobals.getApplication() : activity;

                        for (TTVfObject ad : ads) {
                            MJAdView mjAdView = new MJAdView(context);
                            if (container == null) {
                                mjAdView.setOnViewListener(new IOnViewListener() {
                                    @Override
                                    public void onShow(ViewGroup container) {
                                        pingBackModel.act = 16;
                                        AdReporter.trackAction(pingBackModel);
                                        showMjView(pingBackModel, mjAdView, container);
                                    }

                                    @Override
                                    public void onDestroy() {

                                    }
                                });
                            }
                            // Each loaded ad gets its own wrapper, filled by handlerTTCustomView.
                            // The onShow listener is attached before this call.
                            mjAdView.handlerTTCustomView(config, adModel, listener, ad, pingBackModel);
                            mjAdViews.add(mjAdView);
                        }

                        // As in the template feed, all wrappers go to the caller, or only the
                        // first one is placed in a given container.
                        if (container == null) {
                            if (listener == null) return;
                            listener.onAdLoadSuccess(mjAdViews);
                        } else {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            showMjView(pingBackModel, mjAdViews.get(0), container);
                            if (listener == null) return;
                            listener.onAdLoadSuccess(null);
                        }
                    }
                });
    }


    public void showDrawAd(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        // Method 1 uses express draw ads and method 2 uses custom ones. Any other value makes no
        // request.
        if (1 == adModel.method) {
            drawTemplate(config, adModel, listener);
        } else if (2 == adModel.method) {
            drawCustom(config, adModel, listener);
        }

    }

    private void drawCustom(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        if (!(isContextToActivity(config, adModel, listener))) {
            return;
        }

        String codeId = adModel.codeId;
        config.getContainer();
        Activity activity = (Activity) config.getActivity();
        config.getRefreshTime();
        // The model is built by hand with posId, codeId and platform 4, instead of through
        // getPingBackModel.
        PingBackModel pingBackModel = new PingBackModel();
        pingBackModel.posId = adModel.posId;
        pingBackModel.codeId = adModel.codeId;
        pingBackModel.platform = 4;
        // The raw count is used without getAdCount, so an unset -1 is passed to the slot as it is.
        int adCount = config.getAdCount();
        VfSlot mSlotAd = new VfSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight())
                .setAdCount(adCount)
                .build();
        mTTVfNative.loadDrawVfList(mSlotAd, new TTVfNative.DrawVfListListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, errorCode, errorMsg));
                }
                handleError(pingBackModel, errorCode, errorMsg);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawVfObject> ads) {
                // An empty result goes to retry and handleError with 83. On success no act 102 is
                // reported in this path.
                if (ads == null || ads.isEmpty()) {
                    LogUtils2.warn("ad is null");
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 83, "ad is null"));
                    }
                    handleError(pingBackModel, 83, "");
                    return;
                }
                LogUtils2.debug("ad loads");
                List<MJAdView> views = new ArrayList<>();
                for (TTDrawVfObject ad : ads) {
                    // Each ad gets the activity for download handling and a listener that tracks
                    // clicks as act 2.
                    ad.setActivityForDownloadApp(activity);
                    ad.setDrawVideoListener(new TTDrawVfObject.DrawVideoListener() {
                        @Override
                        public void onClickRetry() {
                            LogUtils2.debug("onClickRetry");
                        }

                        @Override
                        public void onClick() {
                            LogUtils2.debug("onClick");
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                            pingBackModel.act = 2;
                            AdReporter.trackAction(pingBackModel);
                        }
                    });
                    ad.setCanInterruptVideoPlay(true);
                    MJAdView mjAdView = new MJAdView(activity);

                    mjAdView.addView(ad.getAdView());
                    views.add(mjAdView);

                }

                // All wrappers are returned. The config container is never used for draw ads.
                if (listener != null) {
                    listener.onAdLoadSuccess(views);
                }
            }
        });
    }

    private void drawTemplate(MJAdConfig config, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        if (!(isContextToActivity(config, adModel, listener))) {
            return;
        }

        String codeId = adModel.codeId;
        config.getContainer();
        Activity activity = (Activity) config.getActivity();
        config.getRefreshTime();
        PingBackModel pingBackModel = getPingBackModel(activity, adModel);
        // As in drawCustom, the raw ad count is passed to the slot without the -1 fallback.
        int adCount = config.getAdCount();

        // The express size is the full screen, read as floats from ScreenUtil for this activity.
        final float width = ScreenUtil.getScreenWidth(activity);
        final float height = ScreenUtil.getScreenHeight(activity);

        VfSlot mSlotAd = new VfSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(adCount)
                .build();
        mTTVfNative.loadExpressDrawVf(mSlotAd, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                if (ads == null || ads.isEmpty()) {
                    LogUtils2.warn("ad is null");
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(pingBackModel, 83, "ad is null"));
                    }
                    handleError(pingBackModel, 83, "");
                    return;
                }
                // The wrappers are built and the ads rendered only when a listener exists. Without
                // one, the loaded ads are never rendered.
                if (listener != null) {
                    List<MJAdView> views = new ArrayList<>();
                    for (TTNtExpressObject ad : ads) {
                        MJAdView mjAdView = new MJAdView(activity);
                        mjAdView.addView(ad.getExpressNtView());
                        views.add(mjAdView);
                        ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
                            @Override
                            public void onClicked(View view, int type) {
                                if (null != listener) {
                                    listener.onAdClicked();
                                }
                                pingBackModel.act = 2;
                                AdReporter.trackAction(pingBackModel);
                            }

                            @Override
                            public void onShow(View view, int type) {
                                // Shows are tracked as act 1, but listener.onAdShow is not called
                                // for draw template ads.
                                pingBackModel.act = 1;
                                AdReporter.trackAction(pingBackModel);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                LogUtils2.debug("render fail " + code + " " + msg);
                                pingBackModel.act = 9;
                                pingBackModel.errCode = code;
                                AdReporter.trackAction(pingBackModel);
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                LogUtils2.debug("render " + width + " " + height);
                            }
                        });
                        ad.setCanInterruptVideoPlay(true);
                        // Each ad is rendered after its listener and interrupt flag are set, so
                        // its render result reaches that listener.
                        ad.render();
                    }
                    listener.onAdLoadSuccess(views);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (retryListener != null) {
                    retryListener.onRetry(getErrorModel(pingBackModel, errorCode, errorMsg));
                }
                handleError(pingBackModel, errorCode, errorMsg);
            }
        });
    }
}
