/*
 * A full-screen lock screen overlay with battery, memory and CPU tiles over a blurred wallpaper,
 * plus an ad slot, a settings popup and a chat-clean shortcut. The static show and close methods
 * keep at most one instance attached to the WindowManager, and show also closes the news overlay
 * and both lock activities. The constructor inflates through data binding, then init registers the
 * battery and power receivers and fills the views, and after that the battery broadcasts keep all
 * three tiles current. Dragging the content up or right past a third of its size closes the
 * overlay.
 */
package com.dorrito.universalwifi.floatwindows;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.library.common.LogUtils;
import com.library.common.app.ScreenUtils;
import com.library.common.cache.SPUtils;
import com.library.common.convert.BitmapUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.sdk.clean.battery.BatteryUtils;
import com.sdk.clean.utils.MemoryUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.UninstallInstallation.LockCleaningActivity;
import com.dorrito.universalwifi.activity.SplashActivity;
import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.cpucooler.CpuCoolerActivity;
import com.dorrito.universalwifi.databinding.LockScreenActivityBinding;
import com.dorrito.universalwifi.guide.GuideUtil;
import com.dorrito.universalwifi.lockscreen.ShowLockActivity;
import com.dorrito.universalwifi.lockscreen.ShowLockActivity2;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.CleaningRuleConfig;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.LockScreenADUtil;
import com.dorrito.universalwifi.util.NotificationPermissionUtils;
import com.dorrito.universalwifi.util.StatusBarUtils;
import com.dorrito.universalwifi.util.TemperatureUtils;
import com.dorrito.universalwifi.util.TimeUtils;
import com.dorrito.universalwifi.view.LoadAdView;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

/**
 * 锁屏
 */
public class LockScreenTilesWindow extends RelativeLayout {

    // 遇到某些手机时，由于不支持这类应用
    private static final String[] BRAND_NOT_SUPPORT_FLAG = {"vivo", "SMARTISAN"};
    private static final int ANDROID_VERSION_Q = 29;

    /**
     * Both receivers are registered on the application context in init and removed only by
     * unregisterReceivers, which close calls.
     */
    private PowerReceiver powerReceiver;
    private BatteryChangedReceiver batteryChangedReceiver;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private static final long CPU_INTERVAL = 3 * 1000;

    /**
     * Built once in setupPopupWindow and shown from the more icon. Its buttons dismiss it before
     * closing the overlay.
     */
    private PopupWindow popupWindow;

    private boolean isVideoCache = false;

    String lockerOnKey;
    private MJAdView mjAdView;
    /**
     * Inflated in the constructor before init. Every setup method and both receivers reach their
     * views through it, so nothing may run before inflation.
     */
    private LockScreenActivityBinding binding;

    /**
     * The static field points at this instance even before init runs; show assigns it again and
     * clears it if attaching fails. Unlike the news window, an ad is always requested here, with
     * no switch check.
     */
    private LockScreenTilesWindow(Context context, LoadAdView loadAdView) {
        super(context, null);
        lockScreenTilesWindow = this;
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToParent true makes the inflated layout a child of this RelativeLayout.
        binding = DataBindingUtil.inflate(inflater, R.layout.lock_screen_activity, this, true);
        init();
        showLockerAd(loadAdView);
    }

    /**
     * Runs once from the constructor, after the binding exists and before the ad is requested.
     */
    private void init() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here delivers the current
        // level at once and fills the battery, memory and CPU panels right after inflation.
        registerBatteryChangedReceiver();
        // Only plug and unplug events reach this receiver; the battery level arrives through the
        // receiver above.
        registerPowerReceiver();
        setupFakeStatusBarHeight();
        setupBlurredWallpaper();
        // The popup is built here so that onViewClicked can show it without a null check.
        setupPopupWindow();
        setupNotificationBadge();
        setupListeners();
        setupBubbleView();
        setChatCleanAnim();
        setupSlideActions();
        hideSystemUI();
        setupTemperature();
        // A missing "full_time" value reads as 0, which is never today, so setVideoCache runs.
        if (!DateUtils.isToday(AdsSpUtil.getInstance(getContext()).getLong("full_time", 0))) {
            setVideoCache();
        }
    }

    private void hideSystemUI() {
    }

    /**
     * getProcessedMemoryPercent gives a whole percent while the wave view takes a fraction, so 45
     * becomes 0.45. The same string resource formats all three percent labels.
     */
    private void setupMemoryPercent() {
        int memPercent = MemoryUtils.getProcessedMemoryPercent();
        binding.tvMemoryValue.setText(getContext().getString(R.string.main_head_boost_percent, memPercent));
        binding.mwhMemory.setProgress(memPercent / 100f);
    }

    /**
     * percent comes from the battery receiver. A value of 90 shows as 90 in the text and as 0.9 on
     * the wave.
     */
    private void setupBatteryPercent(int percent) {
        binding.tvBatteryValue.setText(getContext().getString(R.string.main_head_boost_percent, percent));
        binding.mwhBattery.setProgress(percent / 100f);
    }

    /**
     * Updates the fake status bar drawn at the top of the overlay, because FLAG_FULLSCREEN hides
     * the real one.
     */
    private void setupFakeStatusBarBatteryPercent(int percent) {
        binding.ivFakeBatteryPercent.setImageResource(getFakeBatteryPercentIcon(percent));
        binding.tvFakeBatteryPercent.setText(getContext().getString(R.string.main_head_boost_percent, percent));
    }

    /**
     * Time in ms of the last CPU text refresh, kept per instance.
     */
    private long last = -1L;

    /**
     * 按设置的单位展示摄氏度或华氏度，两次刷新之间至少间隔 CPU_INTERVAL
     */
    private void setupCpuTemperature() {
        // last starts at -1, so the first call always refreshes. Battery broadcasts can arrive
        // often, and this limits CPU text updates to one every 3 seconds.
        if (System.currentTimeMillis() - last < CPU_INTERVAL) {
            return;
        }
        last = System.currentTimeMillis();
        // A missing key reads as true, so Celsius is shown until the setting is turned off.
        if (SPUtils.getInstance().getBoolean("key_is_celsius_unit", true)) {
            binding.tvCpuValue.setText(getResources()
                    .getString(R.string.cpu_cooler_unit_celsius, String.valueOf(CleaningRuleConfig.getTemperature())));
        } else {
            // CleaningRuleConfig gives the value in Celsius, and TemperatureUtils returns the
            // Fahrenheit text as a string.
            String fahreheit = TemperatureUtils.celsius2Fahrenheit(CleaningRuleConfig.getTemperature());
            binding.tvCpuValue.setText(getResources().getString(R.string.cpu_cooler_unit_fahrenheit, fahreheit));
        }
    }

    private String getToday() {

        String FORMAT_DATE = "yyyy_MM_dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE);
        return dateFormat.format(new Date());
    }

    // 设置状态栏的高度
    private void setupFakeStatusBarHeight() {
        // The cast holds only while viewFakeStatus sits directly in a ConstraintLayout; any other
        // parent would throw ClassCastException here.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewFakeStatus.getLayoutParams();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        // StatusBarUtils can report 0; the fake status bar then falls back to 36dp so it never
        // collapses.
        if (statusBarHeight == 0) {
            layoutParams.height = ScreenUtils.dip2px(36);
        } else {
            layoutParams.height = statusBarHeight;
        }
        // Setting the params back is what applies the new height.
        binding.viewFakeStatus.setLayoutParams(layoutParams);
    }

    /**
     * 为背景添加高斯模糊
     */
    private void setupBlurredWallpaper() {
        Bitmap bitmap;
        // Without storage read permission the wallpaper is not read, and the bundled background is
        // blurred instead.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_screen_default_bg);
        } else {
            WallpaperManager wallpaperManager = (WallpaperManager) getContext()
                    .getSystemService(Context.WALLPAPER_SERVICE);
            // The current system wallpaper is converted to a bitmap, and a null result falls back
            // to the bundled background below.
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            bitmap = BitmapUtils.drawableToBitmap(wallpaperDrawable);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lock_screen_default_bg);
            } else if (bitmap.getWidth() >= ScreenUtils.getScreenWidth() && bitmap.getHeight() >= ScreenUtils.getScreenHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, ScreenUtils.getScreenWidth(),
                        ScreenUtils.getScreenHeight(), false);
            }
        }
        // All three paths end here, with Blurry blurring the chosen bitmap into ivBg.
        Blurry.with(getContext()).from(bitmap).into(binding.ivBg);

    }

    private void setupPopupWindow() {
        // Inflated with no parent, so the popup's size comes from the explicit wrap content values
        // set below.
        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.lock_screen_popup_window, null);
        TextView settings = content.findViewById(R.id.tvPopupSettings);
        TextView feedback = content.findViewById(R.id.tvPopupFeedback);
        settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay holds the application context, so FLAG_ACTIVITY_NEW_TASK is needed
                // to start the activity.
                getContext().startActivity(new Intent(getContext(), SplashActivity.class)
                    .putExtra("com.dorrito.universalwifi.from", "lock_screen_settings").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // Dismiss the popup before the window closes, so the popup is not left anchored to
                // a detached view.
                popupWindow.dismiss();
                LockScreenTilesWindow.closeLockScreenTilesWindow(getContext());
            }
        });
        feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                LockScreenTilesWindow.closeLockScreenTilesWindow(getContext());
            }
        });
        // Created once per overlay and reused for every tap on the more icon.
        popupWindow = new PopupWindow(content);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // An outside-touchable PopupWindow needs a non-null background to dismiss on touches
        // outside it on older platform versions.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void setupNotificationBadge() {
        // The red dot stays visible until notification listener access is granted.
        if (NotificationPermissionUtils.isNotificationListenerEnabled(getContext())) {
            binding.viewRedPoint.setVisibility(GONE);
        } else {
            binding.viewRedPoint.setVisibility(VISIBLE);
        }
    }

    private void setupListeners() {
        // All six clicks go to onViewClicked, which tells them apart by comparing the view with
        // the binding fields.
        binding.mwhMemory.setOnClickListener(view -> onViewClicked(view));
        binding.mwhBattery.setOnClickListener(view -> onViewClicked(view));
        binding.mwhCpu.setOnClickListener(view -> onViewClicked(view));
        binding.ivMore.setOnClickListener(view -> onViewClicked(view));
        binding.ivNotification.setOnClickListener(view -> onViewClicked(view));
        binding.ivWechat.setOnClickListener(view -> onViewClicked(view));
        this.setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideSystemUI();
            }
        });
    }

    /**
     * 充电时显示气泡提示
     */
    private void setupBubbleView() {

        // BatteryUtils gives the charging state only at build time.
        if (BatteryUtils.isDeviceCharging()) {
            binding.bubbleview.setVisibility(VISIBLE);
        } else {
            binding.bubbleview.setVisibility(GONE);
        }
    }

    /**
     * 当天已清理过则隐藏聊天清理图标，否则播放抖动动画
     */
    private void setChatCleanAnim() {
        // "lock_chat_clean_time" is written when the chat icon is tapped. A default of 0 is never
        // the same day, so the shake plays.
        if (TimeUtils.isSameDay(System.currentTimeMillis(), SPUtils.getInstance().getLong("lock_chat_clean_time", 0))) {
            binding.ivWechat.setVisibility(GONE);
        } else {
            Animation wechatCleanAnim;
            wechatCleanAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lock_chat_clean_shake);
            binding.ivWechat.startAnimation(wechatCleanAnim);
        }
    }

    /**
     * 向上或向右划动关闭锁屏
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSlideActions() {
        // Touches on the content view drive both slide directions, and the release decides between
        // closing and snapping back.
        binding.clContent.setOnTouchListener(new OnTouchListener() {

            // lastX and lastY hold the raw touch-down point. translationX and translationY hold
            // the latest offset and carry over between gestures until a snap-back sets them to
            // zero.
            float lastX = 0;
            float lastY = 0;
            float translationX;
            float translationY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A new gesture records only its start point; offsets left from an earlier
                    // gesture are not cleared here.
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release closes the screen once the drag passes a third of the content.
                        // For a width of 1080 px, more than 360 px to the right. Otherwise the
                        // content springs back.
                        if (translationX > binding.clContent.getWidth() / 3f || -translationY > binding.clContent.getHeight() / 3f) {
                            // LockScreenADUtil.initAd picks the path: true opens the cleaning
                            // page, and false falls through to the hourly guide check.
                            if (LockScreenADUtil.initAd(getContext())) {
                                // 跳转到锁屏清理页
                                Intent intent = new Intent(getContext(), LockCleaningActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            } else {
                                // -1 means the guide was never timed. It is shown again only if
                                // that is so or more than an hour has passed.
                                long lockGuideTime = GuideSpUtil.getInstance(getContext()).getLong("lock_guide_time", -1L);
                                if (lockGuideTime < 0 || (System.currentTimeMillis() - lockGuideTime) > DateUtils.HOUR_IN_MILLIS) {
                                    GuideUtil.getInstance(getContext()).showGuide(2);
                                }
                            }
                            // Both branches close the window, whether or not the cleaning page
                            // opened.
                            LockScreenTilesWindow.closeLockScreenTilesWindow(getContext());
                        } else {
                            // 复位操作
                            translationX = 0;
                            // Snap-back resets position on both axes and alpha together, whichever
                            // direction was dragged.
                            binding.clContent.setTranslationX(translationX);
                            binding.clContent.setAlpha(1);
                            translationY = 0;
                            binding.clContent.setTranslationY(translationY);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured from the raw touch-down point, not the previous
                        // move event.
                        translationX = event.getRawX() - lastX;
                        translationY = event.getRawY() - lastY;
                        LogUtils.dTag(getClass().getSimpleName(), "slide move: translationX = " + translationX
                                + ", translationY = " + translationY);
                        // Upward wins when the upward distance exceeds the rightward one. Any
                        // other move is treated as a right swipe, and only while it stays within
                        // the content width.
                        if (translationY < 0 && -translationY > translationX) {
                            // 上滑操作
                            binding.clContent.setTranslationY(translationY);
                            // Alpha fades with upward distance and is clamped at 0. For a height
                            // of 2000, 500 px up gives 0.75, and anything beyond 2000 px stays at
                            // 0.
                            binding.clContent
                                    .setAlpha(Math.max(0, 1 + translationY / binding.clContent.getHeight()));
                        } else if (translationX > 0 && translationX <= binding.clContent.getWidth()) {
                            // 右滑操作
                            binding.clContent.setTranslationX(translationX);
                            // Fades linearly with distance. For a width of 1080, a 540 px drag
                            // gives alpha 0.5.
                            binding.clContent
                                    .setAlpha(1 - translationX / binding.clContent.getWidth());
                        }
                        break;
                }
                // Returning true for every event, ACTION_DOWN included, keeps the move and up
                // events coming to this listener.
                return true;
            }
        });
    }

    /**
     * 显示锁屏界面广告
     */
    private void showLockerAd(LoadAdView loadAdView) {
        // A preloaded ad view replaces whatever the container held. Without one, an ad is
        // requested at width 320.
        if (loadAdView != null) {
            if (binding.flAdContainer.getVisibility() != VISIBLE) {
                binding.flAdContainer.setVisibility(VISIBLE);
            }
            if (binding.flAdContainer.getChildCount() > 0) {
                binding.flAdContainer.removeAllViews();
            }
            binding.flAdContainer.addView(loadAdView);
            binding.flAdContainer.invalidate();
        } else {
            MJAd.showAd(new MJAdConfig.Builder()
                    .activity(getContext())
                    .posId("YOUR_AD_POS_ID")
                    .width(320)
                    .build(), new MJAdListener() {
                @Override
                public void onAdLoadSuccess(List<MJAdView> ads) {
                    Log.i("Ads", getClass().getSimpleName() + "_onAdLoadSuccess");
                    // Same container steps as the preloaded branch: make it visible, clear it,
                    // then add the ad.
                    if (binding.flAdContainer.getVisibility() != VISIBLE) {
                        binding.flAdContainer.setVisibility(VISIBLE);
                    }
                    if (binding.flAdContainer.getChildCount() > 0) {
                        binding.flAdContainer.removeAllViews();
                    }
                    // A null or empty result leaves the container visible but empty.
                    if (ads != null && ads.size() > 0) {
                        ads.get(0).show(binding.flAdContainer);
                    }
                }

                @Override
                public void onAdLoadFail(ErrorModel errorModel) {
                    super.onAdLoadFail(errorModel);
                    // A failed load is only printed, and the container is left as it was.
                    System.out.println(errorModel.message + "_" + errorModel.code);
                }

                @Override
                public void onAdDismiss(MJAdView ad) {
                    super.onAdDismiss(ad);
                    // Dismissal is only logged, and the container keeps its views.
                    Log.i(getClass().getSimpleName(), "onAdDismiss");
                }
            });
        }
    }

    private void unregisterReceivers() {
        // unregisterReceiver throws if the receiver is not registered. Each call is wrapped on its
        // own so one failure does not skip the other.
        try {
            getContext().unregisterReceiver(batteryChangedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getContext().unregisterReceiver(powerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerBatteryChangedReceiver() {
        // The null checks keep each receiver from being registered twice for this instance.
        if (batteryChangedReceiver == null) {
            batteryChangedReceiver = new BatteryChangedReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registered on the application context, which is also where unregisterReceivers
            // removes it.
            getContext().registerReceiver(batteryChangedReceiver, intentFilter);
        }
    }

    private void registerPowerReceiver() {
        if (powerReceiver == null) {
            powerReceiver = new PowerReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

            getContext().registerReceiver(powerReceiver, intentFilter);
        }

    }

    /**
     * Each 10-point band up to 80 has its own icon. Values from 81 to 99 keep the default
     * ic_battery_90, and only 100 and above get ic_battery_100.
     */
    private int getFakeBatteryPercentIcon(int percent) {
        int icon = R.drawable.ic_battery_90;
        // Each band includes its upper bound: 45 and 50 both give ic_battery_50, and 0 or any
        // lower value gives ic_battery_10.
        if (percent <= 10) {
            icon = R.drawable.ic_battery_10;
        } else if (percent <= 20) {
            icon = R.drawable.ic_battery_20;
        } else if (percent <= 30) {
            icon = R.drawable.ic_battery_30;
        } else if (percent <= 40) {
            icon = R.drawable.ic_battery_40;
        } else if (percent <= 50) {
            icon = R.drawable.ic_battery_50;
        } else if (percent <= 60) {
            icon = R.drawable.ic_battery_60;
        } else if (percent <= 70) {
            icon = R.drawable.ic_battery_70;
        } else if (percent <= 80) {
            icon = R.drawable.ic_battery_80;
        } else if (percent > 90 && percent >= 100) {
            icon = R.drawable.ic_battery_100;
        }
        return icon;
    }

    /**
     * Replaces any shown instance with a new full-screen overlay above the lock screen. Does
     * nothing without a Looper on the calling thread or without overlay permission on Android 6.0
     * and later.
     */
    public static void showLockScreenTilesWindow(@NonNull Context context, LoadAdView loadAdView) {
        if (Looper.myLooper() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }
        // Closing first unregisters the previous instance's receivers and detaches its view before
        // the static field is overwritten.
        closeLockScreenTilesWindow(context);
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // The application context is passed, so the overlay holds no reference to a short-lived
        // activity.
        lockScreenTilesWindow = new LockScreenTilesWindow(context.getApplicationContext(), loadAdView);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // 设定窗口显示类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // >= android 8.0
            // TYPE_APPLICATION_OVERLAY is required for overlays from Android 8.0; older versions
            // use TYPE_SYSTEM_ALERT.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // 设置Window flag
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        // Unlike the news window, the navigation bar is hidden as well. IMMERSIVE_STICKY lets an
        // edge swipe show the bars briefly without clearing these flags.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        try {
            windowManager.addView(lockScreenTilesWindow, params);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed addView unregisters the receivers and clears the field so close does not
            // try to remove a view that was never attached.
            lockScreenTilesWindow.unregisterReceivers();
            lockScreenTilesWindow = null;
        }
        // The other lock screen variants are closed even when this window failed to attach.
        try {
            LockScreenNewsWindow.closeLockScreenNewsWindow(context);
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
     * Unregisters receivers before removing the view. The static field is cleared even if removal
     * throws.
     */
    public static void closeLockScreenTilesWindow(@NonNull Context context) {
        // Needs a Looper, as show does; without one the field is left untouched.
        if (Looper.myLooper() == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // With no instance shown, this only clears the field, so a second close does nothing.
        if (lockScreenTilesWindow != null) {
            try {
                lockScreenTilesWindow.unregisterReceivers();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                windowManager.removeView(lockScreenTilesWindow);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lockScreenTilesWindow = null;
    }

    /**
     * Holds at most one attached instance. It is set by the constructor and cleared by close.
     */
    private static LockScreenTilesWindow lockScreenTilesWindow;

    private void onViewClicked(View view) {
        if (view == binding.ivMore) {
            // The popup drops below the more icon, shifted 48dp left and 8dp down.
            popupWindow.showAsDropDown(binding.ivMore, ScreenUtils.dip2px(-48), ScreenUtils.dip2px(8));
        } else if (view == binding.mwhMemory) {
            //内存加速
            Intent boostIntent = new Intent(getContext(), BoostActivity.class);
            // Each tile opens its screen in a new task, with a from extra naming the tile and the
            // same ref extra. Unlike the news window's icons, these clicks do not close the
            // overlay.
            boostIntent.putExtra("com.dorrito.universalwifi.from", "lock_screen_memory_boost");
            boostIntent.putExtra("ref", "WiFiKey_external_locked_page");
            boostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(boostIntent);
        } else if (view == binding.mwhBattery) {
            Intent batteryIntent = new Intent(getContext(), BatterySaverActivity.class);
            batteryIntent.putExtra("com.dorrito.universalwifi.from", "lock_screen_battery_saver");
            batteryIntent.putExtra("ref", "WiFiKey_external_locked_page");
            batteryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(batteryIntent);

            // Only the battery tile logs an analytics event on click.
            AnalyticsUtils.log("48");

        } else if (view == binding.mwhCpu) {
            Intent cpuIntent = new Intent(getContext(), CpuCoolerActivity.class);
            cpuIntent.putExtra("com.dorrito.universalwifi.from", "lock_screen_cpu_cooler");
            cpuIntent.putExtra("ref", "WiFiKey_external_locked_page");
            cpuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(cpuIntent);
        } else if (view == binding.ivNotification) {
            // 通知图标点击不做处理
        } else if (view == binding.ivWechat) {
            // The chat icon opens SplashActivity rather than a tool screen, and the overlay stays
            // open.
            getContext().startActivity(new Intent(getContext(), SplashActivity.class)
                    .putExtra("com.dorrito.universalwifi.from", "lock_screen_chat_clean").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Recording the time hides the chat icon the next time the window is built on the same
            // day.
            SPUtils.getInstance().put("lock_chat_clean_time", System.currentTimeMillis());
        }
    }


    private class BatteryChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                return;
            }
            // percent = level * 100 / scale with integer division. For level 45 and scale 50 that
            // is 90; for level 1 and scale 3 it is 33.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // A missing level reads as 0 and a missing scale as 100, so an intent without them
            // shows 0%.
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int percent = level * 100 / scale;
            // The fake status bar gets the same percent as the battery tile.
            setupFakeStatusBarBatteryPercent(percent);
            // Memory and CPU values are refreshed on battery broadcasts, since no other timer
            // updates them.
            setupMemoryPercent();
            setupBatteryPercent(percent);
            // setupCpuTemperature skips the update when the last refresh was under 3 seconds ago,
            // so only the memory and battery values change on every broadcast.
            setupCpuTemperature();
        }
    }

    private class PowerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            // Keeps the charging bubble in step with plug events after setupBubbleView has set the
            // starting state.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                binding.bubbleview.setVisibility(VISIBLE);
            }
            if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                binding.bubbleview.setVisibility(GONE);
            }
        }
    }

    private void setVideoCache() {
    }

    private void setupTemperature() {
    }
}
