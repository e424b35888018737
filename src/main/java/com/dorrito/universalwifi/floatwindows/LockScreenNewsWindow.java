/*
 * A full-screen overlay that shows a web page in a WebView above the lock screen, with a bottom
 * bar that switches between normal and charging views. The static show and close methods keep at
 * most one instance attached to the WindowManager through a static field. Each show first closes
 * any earlier instance, the tiles overlay and both lock activities. Building an instance inflates
 * the layout, wires the finishing root layout and two shortcut icons, registers a charging
 * receiver and loads the page. Close undoes this by unregistering, removing the view and
 * destroying the WebView.
 */
package com.dorrito.universalwifi.floatwindows;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.library.common.cache.SPUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.UninstallInstallation.LockCleaningActivity;
import com.dorrito.universalwifi.activity.SplashActivity;
import com.dorrito.universalwifi.guide.GuideUtil;
import com.dorrito.universalwifi.lockscreen.ShowLockActivity;
import com.dorrito.universalwifi.lockscreen.ShowLockActivity2;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.LockScreenADUtil;
import com.dorrito.universalwifi.view.LeftToRightFinishLayout;
import com.dorrito.universalwifi.view.LoadAdView;

import java.util.List;

public class LockScreenNewsWindow extends RelativeLayout {

    /**
     * The one attached instance, or null. Show sets it, and close or a failed addView clears it.
     */
    private static LockScreenNewsWindow lockScreenNewsWindow;
    private MJAdView mjAdView;
    /**
     * Kept so the back key can step through page history and close can destroy it.
     */
    private WebView webView;

    /**
     * Ad container, looked up only when showLockerAd runs, so it stays null while the ad switch is
     * off.
     */
    private FrameLayout frameLayout;

    /**
     * The ad is shown only when locker_bd_ad_switch is exactly 1. A missing key or any other value
     * leaves the ad container as the layout made it.
     */
    private LockScreenNewsWindow(Context context, LoadAdView loadAdView) {
        super(context);
        inflate(getContext(), R.layout.window_lock_screen2, this);
        init();
        if (SPUtils.getInstance().getInt("locker_bd_ad_switch") == 1) {
            showLockerAd(loadAdView);
        }
    }

    private void init() {
        LeftToRightFinishLayout lockRoot = findViewById(R.id.locker2_root);
        // Runs when the root layout reports that it finished. LockScreenADUtil.initAd chooses
        // between opening the cleaning page and checking the guide, and the window closes in both
        // cases.
        lockRoot.setOnFinishListener(() -> {

            if (LockScreenADUtil.initAd(getContext())) {
                Intent cleaningIntent = new Intent(getContext(), LockCleaningActivity.class);
                // The view holds the application context, so starting an activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                cleaningIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(cleaningIntent);
            } else {
                long lockGuideTime = GuideSpUtil.getInstance(getContext()).getLong("lock_guide_time", -1);
                // -1 means no guide time was ever stored. Otherwise the guide returns only after
                // 60 * 60 * 1000 = 3,600,000 ms, so a time stored 30 minutes ago skips it.
                if (lockGuideTime < 0 || System.currentTimeMillis() - lockGuideTime > 60 * 60 * 1000) {
                    GuideUtil.getInstance(getContext()).showGuide(2);
                }
            }
            closeLockScreenNewsWindow(getContext());
        });
        // Both icons go through onViewClicked, which also closes the window.
        findViewById(R.id.ivWechat2).setOnClickListener((view) -> onViewClicked(view));
        findViewById(R.id.ivNotification2).setOnClickListener((view) -> onViewClicked(view));
        setFocusableInTouchMode(true);
        try {
            // BATTERY_CHANGED is sticky, so the current status arrives right after registering and
            // sets the bottom bar. If registering fails, the error is only logged, and
            // unregisterReceivers tolerates that case.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            getContext().registerReceiver(chargingStatusReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page URL comes from ShowLockActivity2.getNewsUrl for this context.
        String newsUrl = ShowLockActivity2.getNewsUrl(getContext());
        webView = findViewById(R.id.locker_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            // Both overloads scroll the outer NestedScrollView back to the top whenever the page
            // navigates. This one is called from API 21 on, and the String overload covers older
            // platforms. Each returns the default result, so the WebView loads the link itself.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                try {
                    // The lookup and scroll are guarded, so a missing view is only logged.
                    NestedScrollView nscLockView = findViewById(R.id.nsc_lock_view);
                    nscLockView.fullScroll(View.FOCUS_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            // The same scroll-to-top step, for the String-based callback.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    NestedScrollView nscLockView = findViewById(R.id.nsc_lock_view);
                    nscLockView.fullScroll(View.FOCUS_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(newsUrl);
        setupTemperature();
        // A missing full_time reads as 0, which is never today, so setVideoCache then runs.
        boolean today = DateUtils.isToday(AdsSpUtil.getInstance(getContext()).getLong("full_time", 0));
        if (!today) {
            setVideoCache();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the key release, so one press steps back once. The event still reaches
        // super, even after goBack.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            // Without page history nothing here acts on the key, and the window stays open.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                try {
                    NestedScrollView nscLockView = findViewById(R.id.nsc_lock_view);
                    // Scrolls to the top so the previous page is shown from its start.
                    nscLockView.fullScroll(View.FOCUS_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * A preloaded view from the caller replaces any child of the container. Without one, an ad is
     * requested at width 320 and the first returned view is shown.
     */
    private void showLockerAd(LoadAdView loadAdView) {
        frameLayout = findViewById(R.id.locker_gdt_ad);
        if (loadAdView != null) {
            if (frameLayout.getVisibility() != View.VISIBLE) {
                frameLayout.setVisibility(View.VISIBLE);
            }
            // Clearing first keeps at most one ad in the container.
            if (frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();
            }
            frameLayout.addView(loadAdView);
            return;
        }
        MJAdConfig adConfig = new MJAdConfig.Builder()
                .activity(getContext())
                .posId("41875709")
                .width(320)
                .build();

        // frameLayout is set before the request, so these callbacks never see it null.
        MJAd.showAd(adConfig, new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> mjAdViews) {
                Log.i("Ads", this.getClass().getSimpleName() + "_onAdLoadSuccess");
                if (frameLayout.getVisibility() != View.VISIBLE) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                if (frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                }
                // An empty or null list leaves the container visible but empty.
                if (mjAdViews != null && mjAdViews.size() > 0) {
                    mjAdViews.get(0).show(frameLayout);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);
                // A failed load is only printed, and the container keeps its earlier state.
                System.out.println(errorModel.message + "_" + errorModel.code);
            }

            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                Log.i(this.getClass().getSimpleName(), "onAdDismiss");
            }
        });
    }

    private void setupTemperature() {
    }

    private boolean isVideoCache = false;

    private void setVideoCache() {
        isVideoCache = false;
    }

    /**
     * Both icons open SplashActivity with a from extra naming the source. Only the chat icon
     * stores lock_chat_clean_time, which the tiles window reads to hide its chat icon for the rest
     * of that day. Every click that reaches this method closes the window afterwards.
     */
    private void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ivNotification2) {
            Intent intent = new Intent(getContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.dorrito.universalwifi.from", "lock_screen_baidu_notification_cleaner");
            getContext().startActivity(intent);
        } else if (id == R.id.ivWechat2) {
            Intent intent = new Intent(getContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.dorrito.universalwifi.from", "lock_screen_baidu_wechat_clean");
            getContext().startActivity(intent);
            SPUtils.getInstance().put("lock_chat_clean_time", System.currentTimeMillis());
        }
        closeLockScreenNewsWindow(getContext());
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, for example after
     * registration failed in init. That error is caught and logged.
     */
    private void unregisterReceivers() {
        try {
            getContext().unregisterReceiver(chargingStatusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a Looper on the calling thread and, on Android 6.0 and later, overlay permission;
     * otherwise it returns without doing anything. The instance is built with the application
     * context, so it keeps no reference to an activity.
     */
    public static void showLockScreenNewsWindow(@NonNull final Context context, LoadAdView loadAdView) {
        if (Looper.myLooper() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return;
        // Closing first unregisters and removes any earlier instance before the static field is
        // replaced.
        closeLockScreenNewsWindow(context);
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return;
        lockScreenNewsWindow = new LockScreenNewsWindow(context.getApplicationContext(), loadAdView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is required from Android 8.0; earlier versions use
            // TYPE_PHONE here.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;

        }
        // The window shows over the keyguard, turns the screen on and lays out across the whole
        // display. Unlike the tiles window, it leaves the navigation bar visible.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // TRANSLUCENT keeps transparent pixels in the window instead of the opaque default.
        params.format = PixelFormat.TRANSLUCENT;
        try {
            windowManager.addView(lockScreenNewsWindow, params);
        } catch (Exception e) {
            e.printStackTrace();
            // A window that failed to attach gives up its receiver and is dropped, so a later
            // close has nothing to remove.
            lockScreenNewsWindow.unregisterReceivers();
            lockScreenNewsWindow = null;
        }
        try {
            // The tiles overlay and both lock activities are closed even when this window failed
            // to attach. Closing the tiles window never calls back into this show, so there is no
            // loop.
            LockScreenTilesWindow.closeLockScreenTilesWindow(context);
            if (ShowLockActivity.lockScreenActivity != null) {
                ShowLockActivity.lockScreenActivity.finish();
            }
            if (ShowLockActivity2.lockScreenActivity2 != null) {
                ShowLockActivity2.lockScreenActivity2.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a Looper, as show does. It unregisters first, then removes the view, then destroys the
     * WebView, so the WebView is never destroyed while still attached. Each step except the
     * destroy is guarded.
     */
    public static void closeLockScreenNewsWindow(@NonNull Context context) {
        if (Looper.myLooper() == null) return;
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return;
        if (lockScreenNewsWindow != null) {
            try {
                lockScreenNewsWindow.unregisterReceivers();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                windowManager.removeView(lockScreenNewsWindow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lockScreenNewsWindow.webView.destroy();
        }
        // Cleared even when removal threw, so the next show starts fresh.
        lockScreenNewsWindow = null;
    }

    /**
     * 监听充电状态
     */
    private final BroadcastReceiver chargingStatusReceiver = new BroadcastReceiver() {
        // Only BATTERY_STATUS_CHARGING counts as charging. A full battery that is still plugged in
        // reports FULL and shows the normal bar. POWER_CONNECTED and POWER_DISCONNECTED set the
        // bars directly without reading a status.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // A missing status reads as -1 and is treated as not charging.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                findViewById(R.id.locker_normal_bottom).setVisibility(isCharging ? GONE : VISIBLE);
                findViewById(R.id.locker_charge_bottom).setVisibility(isCharging ? VISIBLE : GONE);
            } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                findViewById(R.id.locker_normal_bottom).setVisibility(GONE);
                findViewById(R.id.locker_charge_bottom).setVisibility(VISIBLE);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                findViewById(R.id.locker_normal_bottom).setVisibility(VISIBLE);
                findViewById(R.id.locker_charge_bottom).setVisibility(GONE);
            }
        }
    };

}
