/*
 * Keeps one shared ad manager per process: it loads the ad configuration from a local copy and
 * then from the server, and hands each ad request to a platform adapter chosen by weight. `init`
 * must run first; until a configuration parses, `loadState` stays 2 and every request fails with
 * code 1001. A successful parse replaces `adPositions`, and `pickAdItem`/`pickWeighted` then draw
 * entries for a position from `remainingWeights`, retrying through the adapter's retry listener
 * until one loads or none remain. Preloaded views wait in `adViewCache`, and `preLoadHandler`
 * reloads them on a timer. `mainHandler` runs the message-driven chain of config, activation and
 * retry-upload requests, and its counters cap the retries.
 */
package com.renrimex.mjadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.alibaba.fastjson.JSON;
import com.mjdy.utilcode.util.Utils;
import com.mjdy.utilcode.util.b;
import com.mjdy.utilcode.util.c;
import com.mjdy.utilcode.util.f;
import com.mjdy.utilcode.util.LogUtils;
import com.mjdy.utilcode.util.StringUtils;
import com.renrimex.mjadsdk.config.ApiUrls;
import com.renrimex.mjadsdk.config.StoragePaths;
import com.renrimex.mjadsdk.adapters.BaseAdapter;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.adline.interfaces.OnMJRetryListener;
import com.renrimex.mjadsdk.bean.ActiveInfoModel;
import com.renrimex.mjadsdk.bean.CacheHttpModel;
import com.renrimex.mjadsdk.bean.DeviceInfoModel;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.net.NetworkChecker;
import com.renrimex.mjadsdk.net.RequestCallback;
import com.renrimex.mjadsdk.net.RequestPool;
import com.renrimex.mjadsdk.util.AdSdkLoader;
import com.renrimex.mjadsdk.util.ClassChecker;
import com.renrimex.mjadsdk.util.DeviceInfo2;
import com.renrimex.mjadsdk.util.FileUtils;
import com.renrimex.mjadsdk.util.ProcessUtil;
import com.renrimex.mjadsdk.util.PrefsStore;
import com.renrimex.mjadsdk.util.SecureCipher;
import com.renrimex.mjadsdk.view.MJAdView;
import com.renrimex.mjadsdk.worker.RetryFailWorker;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.BroadcastNetwork;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Loads the ad configuration and hands ad requests to the platform adapters.
 */
class AdManager {
    /**
     * Created on the first call only; the context passed on later calls is ignored.
     */
    private static AdManager instance;
    private Context context;
    private String appId;
    /**
     * 2 while loading, 1 once a configuration has parsed, -1 after message 1 throws; `checkPosId`
     * reads it before anything else.
     */
    private int loadState = 2;
    /**
     * Maps each position id to its candidate entries; the whole map is swapped in by
     * `parseConfig`, never edited in place.
     */
    private Map<String, ArrayList<ConfigModel.AdDataModel>> adPositions = new HashMap<>();
    /**
     * The last preload request; `preLoadHandler` and the cache path in `loadAd` build their reload
     * requests from its activity.
     */
    private MJAdConfig config;

    /**
     * Adapter of the first app in the configuration whose class check passed; only it receives
     * `onResume` and `onDestroy`.
     */
    BaseAdapter adapter;

    protected static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * With a null context the value of `Utils.a()` is kept instead, and the logger setup below is
     * skipped.
     */
    private AdManager(Context context) {
        adapter = null;
        if (context == null) {
            LogUtils.e("init mjad  context is null");
            this.context = Utils.a();
        } else {
            this.context = context;
            Utils.a(this.context);
            LogUtils.a().a(5).a(false).b(false);

        }
    }

    /**
     * Error for the current pick: `checkPosId` clears it to null and sets it on failure, and
     * `pickAdItem` passes it on or builds a fallback.
     */
    ErrorModel lastError = new ErrorModel();

    /**
     * The checks run in order, so while the configuration is still loading even a valid id gets
     * 1001 before its existence is checked. A known id that was dropped from the configuration
     * gets 1005.
     */
    private boolean checkPosId(String posId) {
        lastError = null;
        if (2 == loadState) {
            lastError = createError(-1, 1001, "ad sdk is loading ,please wait");
            return false;
        }
        if (-1 == loadState) {
            lastError = createError(-1, 1002, "ad sdk is load fail ,please restart app");
            return false;
        }
        if (StringUtils.a(posId)) {
            lastError = createError(-1, 1003, "posId is null");
            return false;
        }
        if (adPositions.containsKey(posId)) {
            return true;
        } else {
            lastError = createError(-1, 1005, "pos id is not ok now, please check posId  or wait for a moment and try again");
            return false;
        }
    }


    private ErrorModel createError(int platform, int code, String msg) {
        ErrorModel e = new ErrorModel();
        e.platform = platform;
        e.code = code;
        e.message = msg;
        return e;
    }


    /**
     * Fails with 1006 when the config has no activity. In preload mode each listed position is
     * loaded in the background into `adViewCache`, and the caller's listener is not used.
     * Otherwise, with no container and cached views present, those views are handed over at once
     * and a new preload starts.
     */
    protected void loadAd(MJAdConfig config, MJAdListener listener) {
        Context context = config.getActivity();
        if (context == null) {
            if (listener != null) {
                listener.onAdLoadFail(createError(-1, 1006, "activity is null"));
            }
            return;
        }
        if (config.isPreLoad()) {
            String[] posIds = config.getPosIds();
            if (posIds == null || posIds.length == 0) {
                LogUtils.d("posIds is null");
                return;
            }
            // Must be stored before preloading, since later timed reloads rebuild their request
            // from it.
            this.config = config;
            for (String posId : posIds) {
                // Resets the untried list and error log, so each preload draws from the full entry
                // list.
                clearPosState(posId);
                MJAdConfig preLoadConfig = new MJAdConfig.Builder().activity(config.getActivity()).posId(config.getPosIds()).build();
                preLoadConfig.setPreLoad(true);
                preLoadConfig.setPosId(posId);
                preLoad(preLoadConfig);
            }
        } else {
            String posId = config.getPosId();
            if (StringUtils.a(posId)) {
                if (listener != null) {
                    listener.onAdLoadFail(createError(-1, 1003, "posId is null"));
                }
                return;
            }

            if (config.getContainer() == null && adViewCache.containsKey(posId)) {
                List<MJAdView> viewList = adViewCache.get(posId);
                if (viewList != null && viewList.size() > 0) {
                    if (listener != null) {
                        LogUtils.b("use cache view");
                        // Registered so that the forwarding listener made in `preLoad` sends this
                        // position's click, show and reward events to this caller.
                        listeners.put(posId, listener);
                        listener.onAdLoadSuccess(viewList);
                        // The cache and the reload counter are cleared, so a position's views are
                        // handed out once and timed reloads are allowed again.
                        adViewCache.remove(posId);
                        preLoadCounts.remove(posId);
                        if (this.config != null) {
                            clearPosState(posId);
                            MJAdConfig preLoadConfig = new MJAdConfig.Builder().activity(this.config.getActivity()).posId(config.getPosId()).build();
                            preLoadConfig.setPreLoad(true);
                            preLoad(preLoadConfig);
                        }
                        return;
                    }
                }
            }
            clearPosState(posId);
            doLoadAd(config, listener);
        }

    }


    /**
     * The listener stores loaded views and forwards later events to whatever listener `listeners`
     * holds for the position at that moment. Load failures and video-cached events are not
     * forwarded.
     */
    private void preLoad(MJAdConfig config) {
        final String posId = config.getPosId();
        this.doLoadAd(config, new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> viewList) {
                String loadedPosId = config.getPosId();
                adViewCache.put(loadedPosId, viewList);
                try {
                    // Only numeric position ids can be used as message codes; for other ids the
                    // views stay cached with no timed reload.
                    int id = Integer.parseInt(loadedPosId);
                    // Removing first leaves at most one pending reload per position; 30 * 60 *
                    // 1000 is 1,800,000 ms, or 30 minutes.
                    preLoadHandler.removeMessages(id);
                    preLoadHandler.sendEmptyMessageDelayed(id, 30 * 60 * 1000);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                MJAdListener listener = listeners.get(posId);
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onAdDismiss(MJAdView view) {
                super.onAdDismiss(view);
                MJAdListener listener = listeners.get(posId);
                if (listener != null) listener.onAdDismiss(view);
            }

            @Override
            public void onAdReward(boolean verify, int amount, String name) {
                super.onAdReward(verify, amount, name);
                MJAdListener listener = listeners.get(posId);
                if (listener != null) listener.onAdReward(verify, amount, name);
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                MJAdListener listener = listeners.get(posId);
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onAdVideoCached() {
                super.onAdVideoCached();
            }

            @Override
            public void onAdVideoPlayFinish() {
                super.onAdVideoPlayFinish();
                MJAdListener listener = listeners.get(posId);
                if (listener != null) listener.onAdVideoPlayFinish();
            }

            @Override
            public void onAdVideoSkip() {
                super.onAdVideoSkip();
                MJAdListener listener = listeners.get(posId);
                if (listener != null) listener.onAdVideoSkip();
            }

            @Override
            public void onAdLoadFail(ErrorModel error) {
                super.onAdLoadFail(error);
            }
        });
    }

    /**
     * Number of timed reloads per position since its cached views were last used.
     */
    HashMap<String, Integer> preLoadCounts = new HashMap<>();
    Handler preLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String pos = msg.what + "";
            // Counts 1, 2, 3 on the first three messages, so the third stops: at most two timed
            // reloads run in a row.
            Integer reloadCount = preLoadCounts.containsKey(pos) ? preLoadCounts.get(pos) + 1 : 1;
            preLoadCounts.put(pos, reloadCount);
            if (reloadCount > 2) {
                LogUtils.b("pre load stop , because too many times");
                return;
            }
            clearPosState(pos);
            LogUtils.b("auto load pre ad " + pos);
            MJAdConfig preLoadConfig = new MJAdConfig.Builder().activity(config.getActivity()).posId(config.getPosIds()).build();
            preLoadConfig.setPreLoad(true);
            preLoadConfig.setPosId(pos);
            preLoad(preLoadConfig);
        }
    };

    /**
     * Each call takes one entry out of the position's untried list. When the adapter reports a
     * failure through `onRetry`, the method calls itself for the next entry. It ends when an
     * adapter succeeds, the network is down (code -404), or `pickAdItem` finds no entries left and
     * reports the collected `errorLog`.
     */
    private void doLoadAd(final MJAdConfig config, final MJAdListener listener) {
        ConfigModel.AdDataModel item = pickAdItem(config.getPosId(), listener);
        if (item != null) {
            BaseAdapter selectedAdapter = BaseAdapter.getInstance(item.adapterName);
            // An adapter that cannot be created fails this entry, and the next one is tried.
            if (selectedAdapter == null) {
                errorLog.append("have error :no adapter " + item.adapterName + ";");
                doLoadAd(config, listener);
                return;
            }
            selectedAdapter.setOnRetryListener(new OnMJRetryListener() {
                @Override
                public void onRetry(ErrorModel e) {
                    LogUtils.d(e.toString());
                    errorLog.append("have error :" + e.toString() + ";");
                    if (!NetworkChecker.isNetworkAvailable()) {
                        if (listener != null) {
                            listener.onAdLoadFail(createError(-1, -404, "network is error"));
                        }
                        return;
                    }
                    doLoadAd(config, listener);
                }
            });
            selectedAdapter.showAd(config, item, listener);
        }
    }

    /**
     * Returns the first cached view without removing it, or null when none is cached.
     */
    protected MJAdView getCachedView(String posId) {
        List<MJAdView> list = adViewCache.get(posId);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Builds `appid,<id>;db,<1 or 2>;log,<encoded>`, where db is 1 when `DeviceInfo2` reports adb
     * enabled.
     */
    private String buildHeaders(String time) {
        StringBuilder builder = new StringBuilder();
        builder.append("appid," + appId);
        builder.append(";db," + (DeviceInfo2.getInstance().isAdbEnabled() ? "1" : "2"));
        // The last character of `time` must be a digit no greater than its length. That digit is
        // how many leading characters to drop: for "123456785" it is 5, leaving "6785" to encode.
        int i = Integer.parseInt("" + time.charAt(time.length() - 1));
        time = time.substring(i);
        time = SecureCipher.getInstance().encodeChars(time);
        builder.append(";log," + time);

        return builder.toString();
    }

    /**
     * Preloaded views per position, waiting for a non-container `loadAd` call to take them.
     */
    HashMap<String, List<MJAdView>> adViewCache = new HashMap<>();
    HashMap<String, MJAdListener> listeners = new HashMap<>();

    /**
     * A null remaining list makes the next pick copy the full entry list again. The error log is
     * shared by all positions, so any reset clears it.
     */
    public void clearPosState(String posId) {
        if (posId != null)
            remainingWeights.put(posId, null);
        errorLog = new StringBuilder();
    }

    /**
     * Returns early without a context, outside the main process, or with an empty app id. The
     * local configuration is parsed first so ads can be served before the server answers. Messages
     * 4 (upload stored records) and 2 (activation) are posted for 30 and 15 seconds later.
     */
    public void init(String appId, String oaId, String channel) {
        if (context == null) {
            LogUtils.e("init context is null");
            return;
        }

        if (!ProcessUtil.isMainProcess()) {
            LogUtils.d("not in main process");
            return;
        }

        Utils.a(new Utils.c() {
            @Override
            public void a(Activity activity) {
                LogUtils.b(activity.getClass().getName() + " destroy");
                AdReporter.onActivityFinish(activity);
            }
        });

        //delete cache
        int version = PrefsStore.getInstance().getInt("key_sdk_version", 0);
        // A stored version that differs from `StoragePaths.mode`, including a first run, deletes
        // the whole record directory before the new value is saved.
        if (StoragePaths.mode != version) {
            File file = new File(StoragePaths.recordFilePath);
            if (file.exists()) {
                FileUtils.deleteRecursively(file);
            }
            PrefsStore.getInstance().putInt("key_sdk_version", StoragePaths.mode);
        }

        if (StringUtils.a(appId)) {
            LogUtils.e("OH NO!!!  CAN'T WORK WITHOUT ID");
            return;
        }
        scheduleRetryWork(context);

        KalleConfig config = KalleConfig.newBuilder().addInterceptor(new LoggerInterceptor("adlog", false)).network(new BroadcastNetwork(context.getApplicationContext())).build();
        Kalle.setConfig(config);
        this.appId = appId;
        PrefsStore.getInstance().putString("key_app_id", this.appId);
        if (!StringUtils.a(oaId)) {
            PrefsStore.getInstance().putString("key_app_oaid", oaId);
        }
        if (!StringUtils.a(channel)) {
            PrefsStore.getInstance().putString("key_app_channel", channel);
        }
        // Saved configuration written by message 1; the file from `readCacheFile` is used only
        // when it is empty.
        String configString = b.a().b("key_config_data");
        if (StringUtils.a(configString)) {
            //read
            configString = readCacheFile();
            LogUtils.a("read file cache " + configString);
        }
        parseConfig(context, configString, true);
        requestConfig();
        mainHandler.sendEmptyMessageDelayed(4, 30 * 1000);
        mainHandler.sendEmptyMessageDelayed(2, 15 * 1000);
    }

    /**
     * Runs only while no worker id is stored. It cancels all of the app's WorkManager work, then
     * enqueues an hourly `RetryFailWorker` that needs a connected network, and saves its id so
     * later inits skip this.
     */
    private void scheduleRetryWork(Context context) {
        String workId = PrefsStore.getInstance().getString("key_worker_id", "");
        LogUtils.b("job id " + workId);
        if (StringUtils.a(workId)) {
            WorkManager workManager = WorkManager.getInstance(context);
            workManager.cancelAllWork();
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            PeriodicWorkRequest work = new PeriodicWorkRequest.Builder(RetryFailWorker.class, 1, TimeUnit.HOURS).setConstraints(constraints).build();
            String id = work.getId().toString();
            PrefsStore.getInstance().putString("key_worker_id", id);
            workManager.enqueue(work);
        }
    }


    /**
     * Message 3 calls `requestConfig` only while this count is below 2, so only the first two
     * failures are retried; the count grows on every message 3.
     */
    int maxLoadConfigRetry = 2;
    int loadConfigRetryCount = 0;

    /**
     * Caps activation requests from message 2. From init, message 2 runs with count 0, then again
     * with count 1, and a third message 2 is ignored.
     */
    int maxUpdateRetry = 2;
    int updateRetryCount = 0;

    /**
     * Message codes: 1 parses a fetched configuration, 2 retries activation, 3 retries the config
     * request, 4 uploads stored records, 5 requests the configuration without any cap.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {//load config
                    try {
                        String configContent = (String) msg.obj;
                        // The parsed text is saved only after it parses, so a bad server answer
                        // leaves the previous saved copy in place.
                        boolean suc = parseConfig(context, configContent, false);
                        if (suc) {
                            PrefsStore.getInstance().putString("key_config_upload_once", "ok");
                            b.a().a("key_config_data", configContent);
                        }
                    } catch (Exception e) {
                        loadState = -1;
                        LogUtils.a(e.toString());
                    }
                    break;
                }

                case 2: {
                    if (updateRetryCount < maxUpdateRetry) {
                        LogUtils.a("update " + updateRetryCount);
                        requestActive();
                    }
                    updateRetryCount++;
                    break;
                }
                case 3: {
                    if (loadConfigRetryCount < maxLoadConfigRetry) {
                        LogUtils.a("loadConfig " + loadConfigRetryCount);
                        requestConfig();
                    }
                    loadConfigRetryCount++;
                    break;
                }
                case 4: {
                    handleLastRetry();
                    break;
                }
                case 5: {
                    requestConfig();
                    break;
                }
            }
        }
    };

    // upload retry cache
    private void handleLastRetry() {
        LogUtils.b("handleLastRetry");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(StoragePaths.recordFilePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                try {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File log : files) {
                            String content = FileUtils.readFile(log);
                            if (!StringUtils.a(content)) {
                                // A file that does not parse is skipped and kept.
                                CacheHttpModel cacheHttpModel;
                                try {
                                    cacheHttpModel = JSON.parseObject(content, CacheHttpModel.class);
                                } catch (Exception e) {
                                    continue;
                                }
                                // Spaces out uploads by half a second each.
                                Thread.sleep(500);
                                AdReporter.uploadCache(cacheHttpModel, log.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The device model is serialised to JSON and encrypted with its own time value, and that same
     * time is sent in `time` and in the headers. mjid is sent only once activation has stored one.
     * Success posts message 1 with the body; failure posts message 3 after 10 seconds.
     */
    private void requestConfig() {
        String mjid = PrefsStore.getInstance().getStringOrEmpty("key_ad_mjid");
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.a(mjid)) {
            params.put("mjid", mjid);
        }
        DeviceInfoModel model = new DeviceInfoModel();
        String json = JSON.toJSONString(model);
        String encodeJson = SecureCipher.getInstance().encrypt(json, model.time);
        params.put("params", encodeJson);
        params.put("time", model.getTime());
        String network = DeviceInfo2.getInstance().getNetworkType() + "";
        params.put("nt", network);
        params.put("key_request_headers", buildHeaders(model.getTime()));
        String url = ApiUrls.getInstance().getConfigUrl() + "?appId=" + getAppId();
        RequestPool.getInstance().requestAsync(url, 1, params, new RequestCallback() {
            @Override
            public void onFail(String e) {
                mainHandler.sendEmptyMessageDelayed(3, 10 * 1000);
            }

            @Override
            public void onLoad(String content) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = content;
                mainHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Returns false, leaving `adPositions` and `loadState` as they were, for empty text, a null
     * parse, or no apps or slots. Apps that cannot be used have their entries stripped from every
     * slot before the positions are built.
     */
    private boolean parseConfig(Context context, String content, boolean needCache) {
        if (StringUtils.a(content)) {
            LogUtils.d("no config , Please wait for a moment");
            return false;
        }
        ConfigModel config = ConfigModel.parseConfig(content, needCache);
        if (config == null) {
            return false;
        }
        if (config.apps == null || config.apps.size() == 0 || config.ads == null || config.ads.size() == 0) {
            return false;
        }
        LogUtils.a("config model is " + config.toString());
        try {

            HashMap<String, ConfigModel.AppModel> maps = new HashMap<>();
            for (ConfigModel.AppModel app : config.apps) {
                // Platform 3 does not use a class check. It is kept only if AdSdkLoader reports
                // its SDK ready; otherwise its entries are removed below like a missing class's.
                if (3 == app.platform && AdSdkLoader.getInstance(context).isSdkReady()) {
                    maps.put(app.appIdentifier, app);
                    BaseAdapter platformAdapter = BaseAdapter.getInstance(app.adapterName);
                    if (platformAdapter != null) platformAdapter.init(context, app.appIdentifier);
                } else {
                    // Two configured class names are swapped for other class names before the
                    // class check.
                    if ("com.bytedance.sdk.openadsdk.TTAdSdk".equals(app.clsName)) {
                        app.clsName = "com.bykv.vk.openvk.TTVfSdk";
                    } else if ("com.baidu.mobads.AppActivity".equals(app.clsName)) {
                        app.clsName = "com.siyiniao.www.mobilesafe.SkyPermissionSettings";
                    }
                    // Platform 3 is forced to false here, so a platform-3 app whose SDK is not
                    // ready falls through to removal.
                    boolean isClassAvailable = 3 != app.platform && ClassChecker.isClassAvailable(app.clsName);
                    if (isClassAvailable) {

                        maps.put(app.appIdentifier, app);
                        BaseAdapter platformAdapter = BaseAdapter.getInstance(app.adapterName);
                        if (platformAdapter != null) platformAdapter.init(context, app.appIdentifier);
                        if (adapter == null) {
                            adapter = BaseAdapter.getInstance(app.adapterName);
                        }
                    } else {
                        //移除
                        for (ConfigModel.AdSlotModel slot : config.ads) {
                            if (slot.adData != null && slot.adData.size() > 0) {
                                // Walks backwards so a removal does not shift entries that are
                                // still to be visited.
                                for (int i = slot.adData.size() - 1; i > -1; i--) {
                                    if (slot.adData.get(i).appIdentifier.equals(app.appIdentifier)) {
                                        LogUtils.a("remove error platform " + app.appIdentifier);
                                        slot.adData.remove(i);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // No usable app at all counts as failure.
            if (maps.size() == 0) return false;

            // Positions are replaced as a whole, once all are built. A slot left with no entries
            // is skipped, so checkPosId answers 1005 for it.
            HashMap<String, ArrayList<ConfigModel.AdDataModel>> positions = new HashMap<>();
            for (ConfigModel.AdSlotModel slot : config.ads) {
                if (slot.adData == null || slot.adData.isEmpty()) {
                    continue;
                }
                String posId = slot.posId;
                String key = "pos_" + posId;
                // Each slot's params are stored under `pos_` plus its id, for example `pos_1001`
                // for id 1001.
                c.a().a(key, slot.params);
                positions.put(posId, slot.adData);
                for (ConfigModel.AdDataModel item : slot.adData) {
                    // Entries whose app id is not among the kept apps keep the adapter name they
                    // were parsed with.
                    if (maps.containsKey(item.appIdentifier)) {
                        item.adapterName = maps.get(item.appIdentifier).adapterName;
                    }
                }
            }
            this.adPositions = positions;
        } catch (Exception e) {
            e.printStackTrace();
            AdReporter.reportSdkError(e.getMessage());
            return false;
        }
        LogUtils.b("maps " + adPositions);
        loadState = 1;
        return true;
    }

    /**
     * Per position, the entries not yet tried in the current load. Null means the next pick starts
     * from a fresh copy.
     */
    HashMap<String, ArrayList<ConfigModel.AdDataModel>> remainingWeights = new HashMap<>();
    Random random = new Random();
    /**
     * Failure reasons from adapters and picks, gathered until `clearPosState`; `pickAdItem` puts
     * them into its fallback error.
     */
    StringBuilder errorLog = new StringBuilder();

    /**
     * On success the chosen entry gets the position id written onto it. On failure the listener
     * gets the error from `checkPosId`; when that is null because the id passed but nothing was
     * left to pick, it gets an error with code -1 that includes the error log.
     */
    private ConfigModel.AdDataModel pickAdItem(String posId, MJAdListener listener) {
        if (checkPosId(posId)) {
            ConfigModel.AdDataModel resultValue = pickWeighted(posId);
            if (resultValue == null) {
                LogUtils.a("config bean is null");
                if (listener != null) {
                    if (lastError == null) {
                        lastError = new ErrorModel(-1, -1, "config is error. detail: " + errorLog.toString());
                    }
                    listener.onAdLoadFail(lastError);
                }
                return null;
            }
            resultValue.posId = posId;
            LogUtils.b("config item bean " + resultValue.toString());
            return resultValue;
        } else {
            if (listener != null) {
                if (lastError == null) {
                    lastError = new ErrorModel(-1, -1, "config is error");
                }
                listener.onAdLoadFail(lastError);
            }
            return null;
        }
    }

    /**
     * Picks one untried entry with chance proportional to its weight and removes it, so retries
     * draw only among the rest. With weights A=1 and B=3 the sum is 4 and `incr` is 0 to 3: 0
     * picks A (0<1), and 1 to 3 pick B (below 4). The weights must sum above zero, because
     * `Random.nextInt` rejects a bound of zero.
     */
    private ConfigModel.AdDataModel pickWeighted(String posId) {
        ArrayList<ConfigModel.AdDataModel> list = adPositions.get(posId);
        if (list == null) {
            errorLog.append("posId " + posId + " ad list is null");
            LogUtils.d("posId " + posId + "ad list is null");
            return null;
        }
        ArrayList<ConfigModel.AdDataModel> remain = remainingWeights.get(posId);
        if (remain == null) {
            LogUtils.b(posId + " : size : " + adPositions.get(posId).size());
            // `ArrayList.clone` copies only the list, so the entries are the same objects as in
            // `adPositions`.
            remain = (ArrayList<ConfigModel.AdDataModel>) adPositions.get(posId).clone();
            remainingWeights.put(posId, remain);
        }
        if (remain.size() == 0) {
            errorLog.append(posId + ":all ad is error");
            LogUtils.d(posId + ":all ad is error");
            return null;
        }
        int weightSum = 0;
        for (ConfigModel.AdDataModel entry : remain) {
            weightSum += entry.weight;
        }
        int incr = random.nextInt(weightSum);
        LogUtils.a("total weight " + weightSum, "this weight " + incr);

        int total = 0;
        for (ConfigModel.AdDataModel item : remain) {
            total += item.weight;
            if (incr < total) {
                remain.remove(item);
                return item;
            }
        }
        return null;
    }


    /**
     * Skipped once the server has answered result 1, when no mjid is stored yet, or when there is
     * neither IMEI nor OAID after the first activation. Message 2 is queued before the request so
     * the retry cap applies either way. Every response or failure then queues message 5, a config
     * request 10 seconds later.
     */
    private void requestActive() {
        if (!PrefsStore.getInstance().getBoolean("key_server_device_update", true)) {
            LogUtils.a("no need update");
            return;
        }
        String mjid = PrefsStore.getInstance().getStringOrEmpty("key_ad_mjid");
        if (StringUtils.a(mjid)) {
            AdReporter.reportSdkError("active no mjid");
            return;
        }
        String imei = DeviceInfo2.getInstance().getSafeImei();
        String oaid = PrefsStore.getInstance().getStringOrEmpty("key_app_oaid");
        if (StringUtils.a(imei) && StringUtils.a(oaid) && !PrefsStore.getInstance().getBoolean("key_active_first", true)) {
            LogUtils.b("no need update , no params");
            return;
        }
        mainHandler.sendEmptyMessageDelayed(2, 30 * 1000);

        ActiveInfoModel model = new ActiveInfoModel();
        HashMap<String, String> params = new HashMap<>();
        String json = JSON.toJSONString(model);
        String encodeJson = SecureCipher.getInstance().encrypt(json, model.time);
        params.put("params", encodeJson);
        params.put("time", model.time + "");
        params.put("key_request_headers", buildHeaders(model.getTime()));
        String url = ApiUrls.getInstance().getActiveUrl() + "?appId=" + getAppId();
        RequestPool.getInstance().requestAsync(url, 1, params, new RequestCallback() {
            @Override
            public void onFail(String e) {
                mainHandler.sendEmptyMessageDelayed(5, 10 * 1000);
            }

            @Override
            public void onLoad(String content) {
                if (!StringUtils.a(content)) {
                    try {
                        // Any non-empty answer ends the first-activation state, even if the JSON
                        // below fails to parse.
                        PrefsStore.getInstance().putBoolean("key_active_first", false);
                        JSONObject contentJObject = new JSONObject(content);
                        int result = contentJObject.optInt("result", -1);
                        String mjid = contentJObject.optString("mjid");
                        if (!StringUtils.a(mjid)) {
                            PrefsStore.getInstance().putString("key_ad_mjid", mjid);
                        }
                        // Result 1 stops later activation requests; any other result, including a
                        // missing one (-1), keeps them on.
                        if (result == 1) {
                            PrefsStore.getInstance().putBoolean("key_server_device_update", false);
                        } else {
                            PrefsStore.getInstance().putBoolean("key_server_device_update", true);
                        }
                    } catch (Exception e) {
                    }
                }
                mainHandler.sendEmptyMessageDelayed(5, 10 * 1000);
            }
        });
    }


    /**
     * Used only when no saved configuration exists; returns what `f.a` yields for
     * `mj_ad_config.json`.
     */
    private String readCacheFile() {
        return f.a("mj_ad_config.json");
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Forwarded only to the single adapter kept in `adapter`; does nothing before a configuration
     * has parsed with a class-checked app.
     */
    public void onResume(Activity activityContext) {
        if (adapter != null) {
            adapter.onResume(activityContext);
        }
    }

    public void onDestroy(Activity activityContext) {
        if (adapter != null) {
            adapter.onDestroy(activityContext);
        }
    }

    /**
     * The result arrives as message 1. Failures are retried only while `loadConfigRetryCount`,
     * shared with earlier failures, is still below 2.
     */
    public void refreshConfig() {
        requestConfig();
    }
}
