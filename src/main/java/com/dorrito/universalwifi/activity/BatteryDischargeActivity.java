/*
 * Shown when charging has ended: reads and clears the saved charging start time, displays how long
 * the device charged, shows a native ad and tracks the battery level. onCreate cancels a
 * notification, then onViewCreated wires the views, registers batteryReceiver and finishes at once
 * if no start time was saved. The receiver closes the page when power comes back, and onDestroy
 * unregisters it.
 */
package com.dorrito.universalwifi.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.util.SPUtils;
import com.dorrito.universalwifi.view.BatteryStatusView;

import java.util.List;

/**
 * 充电结束页面,断开充电
 */
public class BatteryDischargeActivity extends AppCompatActivity {

    private FrameLayout frameLayout;
    private BatteryStatusView batteryStatusView;
    private TextView tv_time;
    /**
     * Last battery level taken from a battery-changed broadcast while not charging; 0 until the
     * first one.
     */
    private int percent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_disconnected);
        // Wrapped so a missing service or a failed cancel does not stop the page from opening.
        try {
            final NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mgr.cancel(611611);
        }catch (Exception e){
            e.printStackTrace();
        }
        onViewCreated();
        AnalyticsUtils.log2("WiFiKey_external_recharge_result_page");
    }

    protected void onViewCreated() {
        try {
            //5.0及以上设置白色状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_time = findViewById(R.id.activity_battery_time);
        batteryStatusView = findViewById(R.id.activity_battery_view);
        frameLayout = findViewById(R.id.activity_battery_ad_area);

        findViewById(R.id.activity_battery_close).setOnClickListener(v -> {
            finish();
            AnalyticsUtils.log2("cdbh_6");
        });
        // Battery-changed is a sticky broadcast, so registering delivers the current state right
        // away; if the device is already charging the page closes immediately.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);//充电状态
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//电量改变
            registerReceiver(batteryReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The start time is cleared as soon as it is read, so one charging session is shown once;
        // 0 means no session was recorded and the page closes. The receiver is already registered
        // at that point, and onDestroy still unregisters it.
        long lastStartCharging = SPUtils.getLong("last_charging_start");
        SPUtils.put("last_charging_start", 0L);
        if (lastStartCharging == 0) {
            finish();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Elapsed wall-clock milliseconds since charging started, formatted by
        // getChargingTimeString.
        long time = currentTime - lastStartCharging;
        String chargingTime = getChargingTimeString(time);
        tv_time.setText("充电时长：" + chargingTime);

        showNativeAds();
    }

    /**
     * Loads one native ad into frameLayout; failures and dismissals are only logged, so the page
     * stays open without an ad.
     */
    public void showNativeAds() {
        MJAdConfig config = new MJAdConfig.Builder()
                .activity(this)
                .posId("35412013")
                .build();

        MJAd.showAd(config, new MJAdListener() {

            @Override
            public void onAdLoadSuccess(List<MJAdView> adViewList) {
                // A null or empty list shows nothing.
                if (adViewList == null || adViewList.size() <= 0)
                    return;
                Log.i("Ads", this.getClass().getSimpleName() + "_onAdLoadSuccess");
                if (adViewList != null && adViewList.size() > 0) {

                    if (adViewList != null && adViewList.size() > 0) {
                        MJAdView mAdView = adViewList.get(0);
                        mAdView.show(BatteryDischargeActivity.this, frameLayout);

                    }

                }

            }

            @Override
            public void onAdLoadFail(ErrorModel errorInfo) {
                super.onAdLoadFail(errorInfo);
                Log.i("Ads", errorInfo.message + "_" + errorInfo.code);

            }

            @Override
            public void onAdDismiss(MJAdView adView) {
                super.onAdDismiss(adView);
                Log.i(this.getClass().getSimpleName(), "onAdDismiss");

            }
        });
    }

    /**
     * Whole days win outright; otherwise the result is hours and minutes, and seconds appear only
     * when both are zero. Example: 3,725,000 ms gives 3,725,000 / 3,600,000 = 1 hour and 125,000 /
     * 60,000 = 2 minutes, so "1hour2min". 7,200,000 ms gives "2hour", 45,000 ms gives "45s" and
     * 90,000,000 ms gives "1day".
     */
    private String getChargingTimeString(long time) {
        long days = time / (1000 * 60 * 60 * 24);
        if (days > 0) {
            return days + "day";
        }
        long hours = time / (1000 * 60 * 60) % 24;
        long minutes = time % (1000 * 60 * 60) / (1000 * 60);
        String result = "";
        if (hours <= 0 && minutes <= 0) {
            long seconds = time % (1000 * 60) / (1000);
            result = seconds + "s";
        } else {
            String hour = hours == 0 ? "" : hours + "hour";
            String minute = minutes == 0 ? "" : minutes + "min";
            result = hour + minute;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs on every resume, not only the first, and forwards the resume to the ad SDK.
        AnalyticsUtils.log2("cdbh_5");
        MJAd.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped because unregistering a receiver whose registration failed throws.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While charging the page closes; otherwise the level, which defaults to 0 when the
            // extra is missing, updates the battery view.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

                if (isCharging) {
                    finish();
                } else {
                    percent = level;
                    batteryStatusView.setBatteryPercent(percent);
                }
            }

            // Power connected also closes the page, independent of the battery-changed branch.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                finish();
            }
        }
    };
}
