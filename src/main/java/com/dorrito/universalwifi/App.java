/*
 * Sets up every process of the application and keeps app-wide activity state. onCreate stores the
 * global context, makes this object the crash handler and gives each non-main process its own
 * WebView data directory. It then runs setup that happens only in the main process (config file
 * copy, SDKs, the permanent notification, periodic work, lifecycle callbacks), followed by setup
 * that every process runs (analytics, database, call-screen hooks, push click handling). Several
 * lifecycle callbacks feed shared state: a static list of live activities that the close-all
 * broadcast walks, the last paused activity, a MainActivity-resumed flag, and a per-class
 * foreground map read by isForeground. An uncaught exception relaunches SplashActivity and ends
 * the process.
 */
package com.dorrito.universalwifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.bumptech.glide.Glide;
import com.keep.model.LauncherInfo;
import com.keep.other.AppKConfig;
import com.keep.other.LiveInterface;
import com.keep.other.LiveNotificationHelper;
import com.keep.other.LiveProcessManager;
import com.library.common.LogUtils;
import com.library.common.ToolKit;
import com.library.common.cache.SPUtils;
import com.miniorm.MiniOrmUtils;
import com.miniorm.dao.builder.Where;
import com.miniorm.debug.DebugLog;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.sdk.clean.CleanSdk;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.activity.SplashActivity;
import com.dorrito.universalwifi.activity.WebViewActivity;
import com.dorrito.universalwifi.base.BaseActivity;
import com.dorrito.universalwifi.bean.PushEntity;
import com.dorrito.universalwifi.bean.SortBean;
import com.dorrito.universalwifi.db.RemoteConfig;
import com.dorrito.universalwifi.kotlin.MainService;
import com.dorrito.universalwifi.locklib.LockLifecycleCallbacks;
import com.dorrito.universalwifi.locklib.LockManager;
import com.dorrito.universalwifi.main.MainActivity;
import com.dorrito.universalwifi.networkmonitor.NetworkMonitorActivity;
import com.dorrito.universalwifi.optimize.WakeHelper;
import com.dorrito.universalwifi.push.UmengPushHandler;
import com.dorrito.universalwifi.receiver.DynamicReceiverHelper;
import com.dorrito.universalwifi.service.work.WorkStarter;
import com.dorrito.universalwifi.util.ActivityUtils;
import com.dorrito.universalwifi.util.AppInfoCache;
import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.GsonUtil;
import com.dorrito.universalwifi.util.NotificationUtils;
import com.dorrito.universalwifi.util.PhoneNumUtil;
import com.dorrito.universalwifi.util.PhoneUtil;
import com.dorrito.universalwifi.util.Utils;
import com.brivonia.phonecall.DefaultCallManager;
import com.brivonia.phonecall.IPermissionPhoneCallStrategy;
import com.brivonia.phonecall.PhoneCallActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class App extends MultiDexApplication implements Configuration.Provider, LiveInterface, Thread.UncaughtExceptionHandler {

    /**
     * Action handled by finishAllActivitiesReceiver, which onCreate registers in every process, so
     * one broadcast reaches the activity list of each process.
     */
    public static final String ACTION_CLOSE_ALL_ACTIVITIES =  "com.demoapp.csqlds" + "_CLOSE_ALL_ACTIVITIES";

    public static final String GLOBAL_CONFIG_FILE_NAME = "guide_config.file";


    /**
     * Set in onCreate; getContext returns null if it is read before onCreate has run.
     */
    private static Context sContext;

    /**
     * 唯一的单例对象
     */
    public static App app;

    public static final String TAG = "App";
    /**
     * 服务器host枚举类
     */
    public enum HOST {
        DEV,//开发
        PRE,//预览
        PRO,//生产
        TEST//测试
    }

    /**
     * 默认绑定生产环境
     */
    public static HOST mCurrentHost = HOST.PRO;

    /**
     * Written on every pause by the stack callbacks and cleared once no MainActivity is left in
     * activity_stack.
     */
    public static Activity lastPausedActivity;

    /**
     * Name and version passed to MiniOrmUtils in initMiniorm.
     */
    public static int DB_VERSION = 2;
    public static String DB_NAME = "selectcontact.db";
    public static String SD_DB_PATH = "/qlds2/sortDB";

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static references are set first so that code run by the later steps can reach the
        // application through getContext or app.
        sContext = this;
        app = this;
        // Installed before any other setup, so an exception thrown by the steps below is routed to
        // uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);

        // From Android 9, processes of one app may not share a WebView data directory. Each
        // process whose name differs from the package name therefore gets its own process name as
        // a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {
                System.out.println("webview:" + processName);
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The flag is stored as text. It becomes "true" only on the run that finds it empty, and
        // "false" on every later run.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("first_open_app"))) {//首次开启app
            SPUtils.getInstance().put("first_open_app", "true");
        } else {
            SPUtils.getInstance().put("first_open_app", "false");
        }
        // Registered in every process and not unregistered in this class.
        registerReceiver(finishAllActivitiesReceiver, new IntentFilter(App.ACTION_CLOSE_ALL_ACTIVITIES));
        // getCurProcessName returns this process's name, so the block runs only in the main
        // process, whose name equals the package name. A null name skips the block.
        if (TextUtils.equals(getCurProcessName(), getPackageName())) {
            // 初始化配置文件
            initializeGlobalConfigFile();
            // initModule initialises ToolKit, whose OAID is read inside it for MJAd.init, so it
            // has to run before the ad steps below.
            initModule();
            initToasty();
            // The permanent notification from NotificationUtils is registered under id 101;
            // onTerminate unregisters WakeHelper.
            WakeHelper.register(this, NotificationUtils.getInstance().
                    createPermanentNotification(), 101);
            registerActivityCallback();
            //注册全局定时
            WorkStarter.startRemindPeriodWork();

            initAdSdk();
            initBaiDuAd();
            // Two more callback sets: one records per-class foreground status for isForeground,
            // the other keeps activity_stack and lastPausedActivity.
            registerActivityLifecycle();
            registerActivityStackCallbacks();
            // 初始预读值
            ActivityUtils.refreshPreReadingValues(this);
            DynamicReceiverHelper.getInstance().registerListener(getApplicationContext());
            // 获取配置表
            ConfigApiUtil.getInstance().getConfigInfo(this);
        }

        // Every process runs the steps from here on, including processes that skipped the block
        // above.
        AnalyticsUtils.init(this,BuildConfig.FLAVOR);
        uMengShare();
        // The database is opened here, before initSetDefaultApp installs the call-screen hooks
        // that query it.
        initMiniorm();
        initSetDefaultApp();
        //注册友盟通知
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {


            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                PushEntity pushEntity = GsonUtil.GsonToBean(msg.custom, PushEntity.class);
                String type = pushEntity.getType();
                int vid = pushEntity.getVid();
                // The custom payload is parsed into PushEntity. Only type "10000" forwards its
                // url; every other type passes an empty url together with its vid.
                if (type.equals("10000")) {

                    UmengPushHandler.onUmengPushMessageClicked(context,
                            type, pushEntity.getUrl(), vid);
                } else {

                    UmengPushHandler.onUmengPushMessageClicked(context,
                            type, "", vid);
                }

                // Logged for every click, whatever the type.
                AnalyticsUtils.log("102");
            }
        });
        AppInfoCache.init(this);
    }

    /**
     * Scans the running processes for the entry whose pid matches this process. Returns null for a
     * null context or when no entry matches.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private void initMiniorm() {

        DebugLog.isDebug = false; // 设置orm输出sql语句的开关，true为输出，false为关闭
        // Opens the database on the calling thread. Table creation runs later on a single
        // background thread, so a query issued right after start can run before the tables exist.
        MiniOrmUtils.getInstance().init(this, DB_NAME, DB_VERSION);

        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MiniOrmUtils.getInstance().createTables();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 第一次打开时复制出来
     */
    private void initializeGlobalConfigFile() {
        // The asset is copied only when the file is missing, so an existing copy, even an edited
        // one, is never overwritten.
        File file = getGlobalConfigFile(this);
        if (!file.exists()) {
            try (InputStream is = getAssets().open(GLOBAL_CONFIG_FILE_NAME);
                 FileOutputStream fos = new FileOutputStream(file)) {
                // Copies in 1024-byte chunks, writing only len bytes each pass. For example, a
                // final short read of 300 bytes writes just those 300; read returns -1 at the end
                // of the stream.
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves to files-dir/guide_config.file, the same path initializeGlobalConfigFile writes.
     */
    public static File getGlobalConfigFile(@NonNull Context context) {
        return new File(context.getFilesDir() + "/" + GLOBAL_CONFIG_FILE_NAME);
    }


    private void registerActivityStackCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each instance is added once and removed in onActivityDestroyed, so the list
                // holds live activities in creation order.
                if (!activity_stack.contains(activity)) {
                    activity_stack.add(activity);
                }

                // The try catches a failure while reading the source extra. The early returns
                // below come after the list update and nothing follows them, so they leave the
                // list unaffected.
                try {
                    if (SplashActivity.class.getName().equals(activity.getIntent().getStringExtra("source"))) {
                        return;
                    }
                } catch (Exception e) {
                }

                if (activity instanceof NetworkMonitorActivity || activity instanceof WebViewActivity || activity instanceof SplashActivity) {
                    return;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resuming the splash screen clears BaseActivity.splashShow, which the close-all
                // receiver sets to true.
                if (activity instanceof SplashActivity) {
                    BaseActivity.splashShow = false;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                lastPausedActivity = activity;

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // After the removal, lastPausedActivity is cleared only when no MainActivity
                // remains. For example, destroying a detail screen while MainActivity is alive
                // keeps the reference.
                activity_stack.remove(activity);
                boolean isMainBackStackNull = true;
                for (Activity up : activity_stack) {
                    if (up instanceof MainActivity) {
                        isMainBackStackNull = false;
                        break;
                    }
                }
                if (isMainBackStackNull) {
                    lastPausedActivity = null;
                }
            }
        });
    }

    private void initAdSdk() {
        // Starts LockManager listening, then stops its polling; LockLifecycleCallbacks is
        // registered last.
        LockManager.getInstance(this).startListening(this);
        LockManager.getInstance(this).stopPolling();
        startMainService();
        registerActivityLifecycleCallbacks(LockLifecycleCallbacks.INSTANCE);
    }

    private void startMainService() {
        Intent intent = new Intent(this, MainService.class);
        intent.setAction(MainService.ACTION_START_OUTSIDE);
        // MainService receives this extra together with that action.
        intent.putExtra("time", 5);
        // From Android 8.0 a process created in the background may not start a service; the main
        // screen starts it again when it opens.
        try {
            startService(intent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void syncDataConfig() {
        RemoteConfig.instance().sync();
    }


    /**
     * 初始化模块
     */
    private void initModule() {
        //日志打印初始化
        LogUtils.setLogEnable(logSwitch());

        // The callback hands each OAID it receives to MJAd.setOaid; the next lines read
        // ToolKit.OAID directly for SPUtils and MJAd.init.
        ToolKit.init(this, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, oaid -> {
            MJAd.setOaid(oaid);
        });
        SPUtils.getInstance().put("oaid", ToolKit.OAID);
        CleanSdk.init(this);
        Utils.initGeneralResultInfos();
        MJAd.init(this, "YOUR_MJAD_APP_KEY", ToolKit.OAID, BuildConfig.FLAVOR);
    }

    /**
     * Same pid lookup as getProcessName, using this application's ActivityManager; returns null
     * when no running entry matches.
     */
    private String getCurProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess :  mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 在sd根目录创建一个名称为22222222的文件夹，即可打开日志显示
     *
     * @return 判断当前是否需要打印日志
     */
    private boolean logSwitch() {
        File folder = null;
        try {
            folder = new File(Environment.getExternalStorageDirectory(),
                    "22222222");
            // An exception while resolving the path turns logging off instead of failing start-up.
            return folder.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate in every process. This App is passed as the LiveInterface that
        // supplies the notification builder and main process name below.
        LiveProcessManager.getInstance().init(this, AppKConfig.newBuilder()
                .isLogEnable(true).isOpenScreenMonitor(true)
                .build(), this);
    }


    @NonNull
    @Override
    public NotificationCompat.Builder getIntentNotificationBuilder(@NonNull Context context) {
        return LiveNotificationHelper.createNotificationBuilder(this);
    }

    @Override
    @NonNull
    public String mainProcessName() {
        // The main process is named after the package, the same test onCreate uses.
        return getPackageName();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        // The previous default handler is not called, so the system crash handling does not run.
        // Instead SplashActivity is started with LauncherInfo source 1021 and this process ends.
        try {
            e.printStackTrace();
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);

            LauncherInfo launcherInfo = new LauncherInfo();
            launcherInfo.source = 1021;

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_bean", launcherInfo);
            Intent splashIntent = new Intent(this, SplashActivity.class);
            splashIntent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);

        } catch (Exception relaunchFailure) {
            relaunchFailure.printStackTrace();
        }
        // The process ends whether or not the relaunch succeeded.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void moveHomeBack() {

    }

    @Override
    public void onTerminate() {
        // Undoes the DynamicReceiverHelper and WakeHelper registrations made in the main-process
        // block of onCreate.
        DynamicReceiverHelper.getInstance().unregisterListener(getApplicationContext());
        super.onTerminate();
        WakeHelper.unRegister();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager takes its setup from this provider and logs at INFO level and above.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(android.util.Log.INFO)
                .build();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Glide's memory caches are released along with the system callback; a Glide failure
            // is printed and swallowed.
            Glide.get(this).onLowMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            Glide.get(this).onTrimMemory(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToasty() {
        // The default Toasty configuration is applied only in non-debug builds.
        if (!BuildConfig.DEBUG) {
            Toasty.Config.getInstance()
                    .apply();
        }

    }

    /**
     * Filled by registerActivityStackCallbacks and drained by the close-all receiver; both run on
     * the main thread.
     */
    private static final LinkedList<Activity> activity_stack = new LinkedList<>();

    private final BroadcastReceiver finishAllActivitiesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // On this action: MainActivity.showMainAd is set, a tasktoback broadcast is sent, and
            // every listed activity is removed. MainActivity instances are moved to the back and
            // all others are finished. splashShow is then set to true, and the next SplashActivity
            // resume clears it.
            if (ACTION_CLOSE_ALL_ACTIVITIES.equals(intent.getAction())) {
                //向本地发送广播处理后台弹窗
                MainActivity.showMainAd = true;
                context.sendBroadcast(new Intent("com.action.tasktoback"));
                for (Iterator<Activity> it = activity_stack.iterator(); it.hasNext(); ) {
                    Activity next = it.next();
                    // Removing through the iterator avoids a ConcurrentModificationException. The
                    // later onActivityDestroyed then finds nothing to remove.
                    it.remove();
                    if (next instanceof MainActivity) {
                        next.moveTaskToBack(false);
                    } else {
                        next.finish();
                    }
                }
                BaseActivity.splashShow = true;
            }
        }

    };

    /**
     * Set when MainActivity resumes and cleared only when it is destroyed, not when it pauses;
     * read through isMainResume().
     */
    private boolean isMainResume = false;  // 主界面是否处于resume状态

    /**
     * True after any activity resumes and false after any activity pauses.
     */
    private boolean isAtFront = false; // 是否在前台

    /**
     * Main-thread handler; once posted, updateBallRunnable reposts itself every 3000 ms.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateBallRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 3000);
        }
    };

    private boolean isCarlistActivityForeground = false; // 汽车列表界面是否在前台


    private void registerActivityCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                isAtFront = true;
                if (activity instanceof MainActivity) {
                    LogUtils.iTag(TAG, "onActivityResumed mainActivity");
                    isMainResume = true;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                isAtFront = false;
                handler.postDelayed(() -> {

                }, 2000);
            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (activity instanceof MainActivity) {
                    LogUtils.iTag(TAG, "onActivityDestroyed mainActivity");
                    isMainResume = false;
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }



            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }


            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }
        });
    }

    public boolean isMainResume() {
        return isMainResume;
    }


    private void initSetDefaultApp() {
        // Gives the phone-call library callbacks for caller names, icons, location, call
        // durations, ad views and tracking points.
        IPermissionPhoneCallStrategy.getInstance(this).setResouceLisenter(new IPermissionPhoneCallStrategy.GetResouceLisenter() {
            SortBean sortBean;

            @Override
            public String getName(PhoneCallActivity.CallItem callItem) {
                // Spaces are stripped from every stored phonenum before each lookup. A stored "123
                // 456" then matches a call from "123456" through the LIKE below.
                MiniOrmUtils.getInstance().getDao(SortBean.class).executeUpadate("UPDATE sortbean SET phonenum=REPLACE(phonenum, ' ', '')");

                // Matches any stored number that contains the calling number. The name is returned
                // only when the match has a non-empty name; otherwise the result is an empty
                // string.
                sortBean = (SortBean) MiniOrmUtils.getInstance().getDao(SortBean.class)
                        .getQueryBuilder().callQuery().queryAll()
                        .where(Where.handle().and("phonenum", " like ", "%" + callItem.phone + "%"))
                        .excute();
                if (sortBean == null || TextUtils.isEmpty(sortBean.getName())) {

                    return "";
                } else {
                    return sortBean.getName();
                }

            }

            @Override
            public String getNameInPhone(String phone) {
                // An empty phone yields a single space, unlike the empty string getName returns
                // when nothing matches.
                if (TextUtils.isEmpty(phone)) {
                    return " ";
                }
                PhoneUtil phoneUtil = new PhoneUtil(App.this);
                String mCityNumPhone = phoneUtil.getPhone();

                PhoneCallActivity.CallItem item = new PhoneCallActivity.CallItem();
                item.phone = phone;
                return getName(item);
            }

            @Override
            public Drawable getAppIconDrawable() {
                return getResources().getDrawable(R.drawable.about_us_logo);

            }

            @Override
            public String getPhoneAddress(String phone) {
                return PhoneNumUtil.getGeoDescription(App.this, phone);
            }


            @Override
            public void callTime(String phone, String time) {
                // A missing time is stored as "00:00", keyed by phone; a later call from the same
                // phone replaces the earlier duration.
                String duration = TextUtils.isEmpty(time) ? "00:00" : time;
                DefaultCallManager.callTime.put(phone, duration);
            }

            @Override
            public int getIcon() {
                return R.drawable.about_us_logo;
            }

            @Override
            public String getVideoPath(String phone) {
                return null;
            }


            @Override
            public void loadAdView(final Activity activity, FrameLayout frameLayoutAD) {
                // Logs the tracking point, then fills the given frame through showAds.
                AnalyticsUtils.log2("thjg_8");
                showAds(activity, frameLayoutAD);
            }

            @Override
            public void getPoint(String pointStr) {
                // Only this one point name is forwarded to analytics, under a different event
                // name; all others are ignored.
                if (pointStr.equals("WIFIKEY_EXTERNAL_CALL_PAGE")) {
                    AnalyticsUtils.log2("WiFiKey_external_call_page");

                }

            }

            @Override
            public void closeAD() {
            }

        });
    }

    public void showAds(final Activity mActivity, final FrameLayout frameLayoutAD) {
        // Requests ads 320 wide for the given activity. On success only the first returned view is
        // shown in frameLayoutAD under the phone_call_down tag; a null or empty list shows
        // nothing.
        MJAd.showAd(new MJAdConfig.Builder().activity(mActivity).posId("22720033").width(320).build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> views) {
                Log.i("Ads", getClass().getSimpleName() + "_onAdLoadSuccess");
                if (views != null && views.size() > 0) {
                    views.get(0).show("phone_call_down", frameLayoutAD);
                }


            }

            @Override
            public void onAdLoadFail(ErrorModel error) {
                super.onAdLoadFail(error);
                System.out.println(error.message + "_" + error.code);
            }


            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                Log.i(getClass().getSimpleName(), "onAdDismiss");
            }

        });
    }


    public static App get() {
        if (app == null) {
            synchronized (App.class) {
                if (app == null) {
                    new App();

                }
            }
        }
        return app;
    }

    private void registerActivityLifecycle() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {


            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }


            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Started, resumed and paused all mark the class as foreground; only stopped marks
                // it false.
                saveActivityStatus(activity.getClass().getSimpleName(), true);
            }


            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                saveActivityStatus(activity.getClass().getSimpleName(), true);
            }


            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                saveActivityStatus(activity.getClass().getSimpleName(), true);
            }


            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                saveActivityStatus(activity.getClass().getSimpleName(), false);
            }


            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }


            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });

    }

    /**
     * Keyed by simple class name, so two instances of one activity share an entry and the last
     * event wins. Created on the first save.
     */
    private Map<String, Boolean> activityStatusMap;

    private void saveActivityStatus(String className, boolean isForeground) {
        if (TextUtils.isEmpty(className)) return;
        if (null == activityStatusMap) {
            activityStatusMap = new LinkedHashMap<>();
        }
        activityStatusMap.put(className, isForeground);
    }

    /**
     * True when any recorded class is marked foreground; false before any activity has started.
     */
    public boolean isForeground() {
        if (null == activityStatusMap) return false;
        if (null == activityStatusMap.keySet()) return false;
        for (String key : activityStatusMap.keySet()) {
            if (activityStatusMap.get(key)) {
                return true;
            }
        }
        return false;
    }

    private void initBaiDuAd() {
    }


    private void uMengShare(){


    }


}
