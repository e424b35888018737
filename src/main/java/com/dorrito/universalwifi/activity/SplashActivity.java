/*
 * Runs a splash screen that refreshes a remote control config, shows a splash ad and then routes
 * the user onward. On creation it may request the config, with the request time and interval kept
 * in this activity's own preferences, and writes the returned switches into SPUtils. A 100 ms
 * timer then calls showSplash, which either shows an ad or goes straight to dispatcherBehavior.
 * dispatcherBehavior picks a destination from the launch intent's data or extras, opens it and
 * finishes. Lifecycle flags (mForceGoMain, canJump) let a return to this screen dispatch at once
 * instead of waiting for the ad.
 */
package com.dorrito.universalwifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.library.common.LogUtils;
import com.library.common.cache.SPUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseActivity;
import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.bean.ControlConfigBean;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.cpucooler.CpuCoolerActivity;
import com.dorrito.universalwifi.databinding.SplashActivityBinding;
import com.dorrito.universalwifi.main.MainActivity;
import com.dorrito.universalwifi.networkmonitor.NetworkMonitorActivity;
import com.dorrito.universalwifi.presenter.contract.GetConfigInterface;
import com.dorrito.universalwifi.presenter.impl.RequestConfigPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity implements GetConfigInterface {
    public static final String TAG = "SplashActivity";
    /**
     * Extra key read into the from field in dispatcherBehavior; it is public and not final, so
     * other code can reassign it.
     */
    public static String FROM = "from";
    boolean canJumpImmediately;
    /**
     * Cleared in onPause and set in onResume; next() dispatches only while it is true.
     */
    public boolean canJump = false;
    String Ad_Type = "";
    private static final int INTERVAL_TIME = (int) (3 * 1000);
    private SplashActivityBinding mBinding;
    /**
     * Set once the activity is stopped, so the next onResume cancels the pending timer and
     * dispatches right away instead of waiting for the ad flow.
     */
    private boolean mForceGoMain;
    /**
     * Handle to the 100 ms timer from prepareLaunchMain, kept so onResume and onDestroy can cancel
     * it before adRequest runs.
     */
    private Disposable mDisposable;
    private String from;

    /**
     * Passes a null source, so dispatcherBehavior finds no source and falls back to
     * checkAndGoToNextPage.
     */
    public static void start(Context context) {
        start(context, null);

    }

    /**
     * Sets OnlyFinish, which makes dispatcherBehavior finish without opening any page; onNewIntent
     * carries the flag into an already running instance.
     */
    public static void startWithOnlyFinish(Activity context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("OnlyFinish", true);
        context.startActivity(intent);
    }

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.dorrito.universalwifi.from", from);
        context.startActivity(intent);
    }

    /**
     * The "ref" extra is not read anywhere in this class.
     */
    public static void start(Context context, String from, String refer) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("com.dorrito.universalwifi.from", from);
        intent.putExtra("ref", refer);
        context.startActivity(intent);
    }

    @Override
    protected String getActivityName() {
        return "SplashPage";
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
    }

    /**
     * Overrides without calling super, so the inherited back handling does not run while the
     * splash is up.
     */
    @Override
    public void onBackPressedSupport() {

    }

    @Override
    public void onDialogError(String msg) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the launcher event only when the intent action is MAIN, not for starts made through
        // the static start methods.
        if (Intent.ACTION_MAIN.equalsIgnoreCase(getIntent().getAction())) {
            AnalyticsUtils.log3("WiFiKey_tools_main");
        }
        // The throttle check reads this activity's private preferences, not SPUtils.
        if (getIfNeedConfig()) {
            // The timestamp is written before the request is sent, so a failed request still waits
            // a full interval before the next try.
            putRequestConfigTimeStamp();
            RequestConfigPresenter presenter = new RequestConfigPresenter(this);
            presenter.requestControlConfig();
        }
        AnalyticsUtils.log2("qdy_1");
        AnalyticsUtils.log2("kp_1");
        ImmersionBar.with(this).transparentBar().hideBar(BarHide.FLAG_HIDE_BAR).init();
        // The binding must exist before prepareLaunchMain, because showSplash uses
        // mBinding.adLayout as the ad container.
        mBinding = DataBindingUtil.setContentView(this, R.layout.splash_activity);
        isFirstInstall();
        mBinding.clNormal.setVisibility(View.VISIBLE);
        mBinding.skipView.setVisibility(View.INVISIBLE);
        prepareLaunchMain();
        ViewGroup.LayoutParams layoutParams = mBinding.toplayout.getLayoutParams();
        // Splits the screen height 83/17 between top and bottom; for a 2000 px screen that is 1660
        // px and 340 px.
        layoutParams.height = (int) (0.83f * getResources().getDisplayMetrics().heightPixels);
        mBinding.toplayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams bottomlayout = mBinding.bottomlayout.getLayoutParams();
        bottomlayout.height = (int) (0.17f * getResources().getDisplayMetrics().heightPixels);
        mBinding.bottomlayout.setLayoutParams(bottomlayout);
        AnalyticsUtils.log2("WiFiKey_launch_page");
    }

    /**
     * On the first run the flag defaults to true, so the code stores false and the install time;
     * on every later run the flag is false and nothing is written.
     */
    private void isFirstInstall() {
        boolean first_open_app_new = SPUtils.getInstance().getBoolean("first_open_app_new", true);
        if (first_open_app_new) {
            SPUtils.getInstance().put("first_open_app_new", false);
            SPUtils.getInstance().put("new_hand_sp_time", System.currentTimeMillis());
        }
    }



    /**
     * Maps each named config entry onto fixed SPUtils keys. Later readers, such as showSplash with
     * "splash_if_show_ad", see the values through those keys. Names are compared without regard to
     * case, except the entry at the check below.
     */
    @Override
    public void onConfigGet(ControlConfigBean bean) {
        Log.e("1111", bean.toString());
        // Stores the server interval that getIfNeedConfig treats as minutes; for example, 60 means
        // the next request waits 3,600,000 ms.
        putRequestConfigTimeInterval(bean.getInterval());
        List<ControlConfigBean.ConfBean> conf = bean.getConf();
        for (ControlConfigBean.ConfBean confBean : conf) {
            if ("lock_screen_on".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("lock_screen_full_screen_video_every_day_switch", confBean.getSwitchs());
                SPUtils.getInstance().put("lock_screen_full_screen_video_every_day_max_show_time", confBean.getMaxnum());
                SPUtils.getInstance().put("lock_screen_full_screen_video_interval", confBean.getInterval());
            }
            if ("splash_ad".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("splash_if_show_ad", confBean.getSwitchs());
            }

            // Exact-case match; the switch is stored only when the entry's e1 text contains "100".
            if (confBean.getName().equals("wfmmq_tencent") && confBean.getE1().contains(String.valueOf(100))) {
                SPUtils.getInstance().put("online_switch", confBean.getSwitchs());
            }
            if ("wifi".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("wifi_switch", confBean.getSwitchs());
            }
            if ("lock".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("lock_switch_a", confBean.getSwitchs());
            }

            if ("time_task".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("time_task_switch", confBean.getSwitchs());
            }
            if ("phone_calldown".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("phone_call_down_switch", confBean.getSwitchs());
            }
            if ("app_install".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("app_install_un_switch", confBean.getSwitchs());
            }
            if ("battery".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("battery_switch", confBean.getSwitchs());
            }
            if ("home_key_ads".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("home_key_ad_switch", confBean.getSwitchs());
                SPUtils.getInstance().put("home_key_ad_interval", confBean.getInterval());
                SPUtils.getInstance().put("home_key_ad_num", confBean.getMaxnum());
            }
            if ("main_ads".equalsIgnoreCase(confBean.getName())) {
                SPUtils.getInstance().put("main_ad_switch", confBean.getSwitchs());
                SPUtils.getInstance().put("main_ad_interval", confBean.getInterval());
                SPUtils.getInstance().put("main_ad_num", confBean.getMaxnum());
            }



        }
    }

    private void prepareLaunchMain() {
        // Results arrive on the main thread because adRequest goes on to touch views.
        // onTerminateDetach drops the references to this observer once the stream ends.
        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).onTerminateDetach().subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                LogUtils.d("onNext: " + aLong);
                adRequest();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Logs only when the handle exists and was not disposed, which is a check that the
                // timer finished normally.
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    LogUtils.d("onComplete: ");
                }
            }
        });
    }

    /**
     * The first-open flag only goes into the failure log in showSplash and does not change which
     * branch is taken.
     */
    private void adRequest() {
        boolean first_open = SPUtils.getInstance().getBoolean("first_open_appXXX", true);
        showSplash(first_open);
    }

    public void showSplash(boolean first) {
        Log.i(getClass().getSimpleName(), "showSplashAds");

        // Defaults to 1, so the ad is shown until a config sets "splash_if_show_ad" to another
        // value; any value other than 1 skips straight to dispatch.
        int if_show = SPUtils.getInstance().getInt("splash_if_show_ad", 1);
        if (1 == if_show) {
            String splashPosId = "YOUR_SPLASH_POS_ID";
            MJAdConfig adConfig = new MJAdConfig.Builder().activity(this).posId(splashPosId)
                    .container(mBinding.adLayout).build();

            // The ad library renders into adLayout. Control leaves the splash only through
            // onAdLoadFail or onAdDismiss, both of which call dispatcherBehavior.
            MJAd.showAd(adConfig, new MJAdListener() {
                @Override
                public void onAdLoadSuccess(List<MJAdView> adData) {
                    Log.i("Ads", getClass().getSimpleName() + "_onAdLoadSuccess");
                    AnalyticsUtils.log2("kp_2");
                }

                @Override
                public void onAdShow() {
                    super.onAdShow();
                    // Hides the placeholder animation once the ad is on screen so the two do not
                    // overlap.
                    mBinding.splashLottieAnim.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AnalyticsUtils.log2("kp_3");
                }

                @Override
                public void onAdLoadFail(ErrorModel errorModel) {
                    super.onAdLoadFail(errorModel);
                    System.out.println(errorModel.message + "_" + errorModel.code);
                    Log.i("Ads", getClass().getSimpleName() + "onAdLoadFail_" + errorModel.message + "_" + errorModel.code + first);
                    // A failed load goes on to the destination at once, so no ad does not mean a
                    // stuck splash.
                    dispatcherBehavior();
                }

                @Override
                public void onAdDismiss(MJAdView adSource) {
                    super.onAdDismiss(adSource);
                    // Dispatches before logging; dispatcherBehavior calls finish, but the log line
                    // still runs.
                    dispatcherBehavior();
                    Log.i(getClass().getSimpleName(), "onAdDismiss");
                }
            });
        } else {
            dispatcherBehavior();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Copies only the OnlyFinish flag into the current intent. A reused instance started by
        // startWithOnlyFinish will just finish, and other extras in the new intent are ignored.
        getIntent().putExtra("OnlyFinish", intent.getBooleanExtra("OnlyFinish", false));
    }

    private void checkAndGoToNextPage() {
        // Opens MainActivity only when no activity was paused before, or when the last one paused
        // was a splash. If the user came from some other page, the splash simply finishes and that
        // page shows again.
        if (App.lastPausedActivity == null || App.lastPausedActivity instanceof SplashActivity) {
            MainActivity.start(this, "WiFiKey_launch_page");
        }
    }

    /**
     * Order matters here. OnlyFinish is checked first, then the source comes from the data URI's
     * last path segment, then from the routing extra. With no source the user goes to the main
     * page; otherwise MainActivity is started under the target page if it is not resumed.
     */
    private void dispatcherBehavior() {
        if (getIntent() == null) {
            checkAndGoToNextPage();
            finish();
        } else {
            if (getIntent().getBooleanExtra("OnlyFinish", false)) {
                finish();
                return;
            }
            String source = null;
            // For example, a data URI whose last segment is "shortcutBoost" routes to
            // BoostActivity even with no extras set.
            Uri data = getIntent().getData();
            if (data != null) {
                source = data.getLastPathSegment();
            }
            if (TextUtils.isEmpty(source)) {
                source = getIntent().getStringExtra("com.dorrito.universalwifi.from");
            }
            // Null and empty both count as no source here, which also keeps the switch below from
            // receiving null.
            if (TextUtils.isEmpty(source)) {
                checkAndGoToNextPage();
                finish();
                return;
            }
            // This reads the key "from", which is not the same extra as
            // "com.dorrito.universalwifi.from" used for routing.
            from = getIntent().getStringExtra(SplashActivity.FROM);

            //不在主页面 直接启动主页面
            if (!((App) App.getContext()).isMainResume()) {
                // Started before the target page, so the target sits on top of MainActivity and
                // going back from it lands on the main page.
                MainActivity.start(this, "WiFiKey_launch_page");
            }
            LogUtils.iTag(TAG, "dispatcherBehavior source = " + source);
            // Any source not listed below falls through to default and opens MainActivity again.
            switch (source) {
                case "out_side_show_to_speed_up": {
                    Intent intent = new Intent(this, ToSpeedUpActivity.class);
                    intent.putExtra("com.dorrito.universalwifi.from", source);
                    startActivity(intent);
                    break;
                }

                // Known sources without a dedicated page only close the splash
                case "out_side_show_kill_virus1":
                case "out_side_show_kill_virus2":
                case "out_side_show_kill_virus3":
                case "out_side_show_kill_virus4":
                case "push_offline_kill":
                case "out_side_show_notification_manager":
                case "out_side_show_notification_manager2":
                case "push_offline_notification":
                case "out_side_show_wechat_cleanup":
                case "push_offline_wechat":
                case "out_side_show_apk":
                case "out_side_show_apk2":
                case "push_offline_soft":
                case "out_side_similar_photo":
                case "push_offline_similar_photos":
                case "out_side_show_clipboard_manager":
                case "push_offline_clipboard":
                case "out_side_show_useless_image":
                case "push_offline_useless_image":
                case "lock_screen_notification_cleaner":
                case "lock_screen_baidu_notification_cleaner":
                case "lock_screen_chat_clean":
                case "remind_notification_wechat_clean":
                case "lock_screen_baidu_wechat_clean":
                case "remind_notification_similar_picture":
                case "push_offline_volume":
                case "push_offline_quick_charge":
                case "push_offline_video":
                case "push_offline_photo":
                    break;

                // Same destination as the notification and lock-screen cooler sources further
                // down; the two groups differ only in the source string they pass.
                case "out_side_show_cpu_cooler":
                case "push_offline_cool":
                    CpuCoolerActivity.start(this, source, "WiFiKey_launch_page");
                    break;
                case "out_side_show_battery_saver":
                case "out_side_show_battery_saver2":
                case "push_offline_battery_save":
                    BatterySaverActivity.start(this, source);
                    break;

                case "out_side_show_clean":
                case "out_side_show_clean1":
                case "push_offline_clean":
                case "permanent_notification_junk_files":
                case "remind_notification_junk_files":
                case "shortcutJunk":
                    CleanActivity.start(this, source, "WiFiKey_launch_page");
                    break;
                case "permanent_notification_cpu_cooler":
                case "shortcutCpuCooler":
                case "lock_screen_cpu_cooler":
                    CpuCoolerActivity.start(this, source, "WiFiKey_launch_page");
                    break;
                case "out_side_show_boost":
                case "out_side_show_boost3":
                case "push_offline_boost":
                case "permanent_notification_memory_boost":
                case "shortcutBoost":
                case "lock_screen_memory_boost":
                    BoostActivity.start(SplashActivity.this, source, "WiFiKey_launch_page");
                    break;
                case "permanent_notification_battery_saver":
                case "shortcutBatterySaver":
                case "lock_screen_battery_saver":
                    BatterySaverActivity.start(this, source);
                    break;

                case "permanent_notification_network_monitor":
                    NetworkMonitorActivity.start(SplashActivity.this, source);
                    break;
                case "lock_screen_settings":
                    SettingsActivity.start(SplashActivity.this, source);
                    break;

                case "lock_screen_weather":
                    // Opens a web view with the weather title and passes this class's name as the
                    // caller.
                    WebViewActivity.launch(this, this.getString(R.string.weather_label), "https://widget-page.heweather.net/h5/index.html?bg=1&md=0123456&lc=auto&key=YOUR_HEWEATHER_KEY", SplashActivity.class.getName());
                    break;

                // Unlike the other cases, this one passes a fixed ref instead of the source.
                case "push_offline_net_speed": {
                    Intent intent = new Intent(this, SpeedActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    startActivity(intent);
                    break;
                }
                // Can start MainActivity a second time, because the isMainResume check above may
                // already have started it.
                default:
                    MainActivity.start(this, "WiFiKey_launch_page");
                    break;
            }
        }
        // Every path that returns normally ends here, and the splash never stays on the back
        // stack.
        finish();
    }


    @Override
    protected void onResume() {
        // True only after onStop, for example when the user left during the ad and came back. The
        // timer is disposed so adRequest cannot also fire, and then the destination is opened.
        if (mForceGoMain) {
            if (mDisposable != null) {

                mDisposable.dispose();
            }
            dispatcherBehavior();
        }
        // onPause clears canJump before a later onResume, so this branch runs only if canJump was
        // set true some other way.
        if (canJump) {
            next();
        }
        // Set before super.onResume; onPause resets it.
        canJump = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the screen has left the foreground, so the next onResume dispatches directly.
        mForceGoMain = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks next() from dispatching while the activity is not in front.
        canJump = false;

    }

    @Override
    protected void onDestroy() {
        // Cancels the timer if it is still pending, so adRequest cannot run against a destroyed
        // activity.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();

    }

    /**
     * Dispatches when canJump is set; otherwise it only sets the flag, so a second call would
     * dispatch.
     */
    private void next() {
        if (canJump) {
            dispatcherBehavior();
        } else {
            canJump = true;
        }
    }


    /**
     * Returns true when the time since the last stored request exceeds the interval. On the first
     * run the stored time is 0, so the check always passes. With the default 30 minutes the limit
     * is 1,800,000 ms.
     */
    private boolean getIfNeedConfig() {
        long request_time = this.getConfig().getLong("config_request_time", 0);
        int request_interval = this.getConfig().getInt("config_request_interval", 30);
        long time = (System.currentTimeMillis() - request_time);
        // Casts to long before multiplying so a large interval in minutes cannot overflow int
        // arithmetic.
        long interval_mills = (long) request_interval * 60 * 1000;
        return time > interval_mills;
    }

    private void putRequestConfigTimeStamp() {
        this.getConfig().edit().putLong("config_request_time", System.currentTimeMillis()).apply();
    }

    private void putRequestConfigTimeInterval(int interval) {
        this.getConfig().edit().putInt("config_request_interval", interval).apply();
    }

    /**
     * getPreferences gives a private file named after this activity, kept apart from the SPUtils
     * store used for the config switches.
     */
    private SharedPreferences getConfig() {
        return getPreferences(Context.MODE_PRIVATE);
    }
}
