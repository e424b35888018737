/*
 * Full-screen charging page with a transparent status bar, an animated GIF, a native ad, and live
 * battery level and current readings. onCreate sets the window style, cancels a notification and
 * calls onViewCreated. That method binds views, requests the ad, closes the page when there is no
 * network connection and registers chargingStatusReceiver. The receiver toggles a bubble view on
 * connect and disconnect, refreshes the readings while charging and closes the page on disconnect;
 * onDestroy unregisters it.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.library.common.app.NetworkUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;

import java.util.List;

/**
 * 充电屏保
 */
public class BatteryScreenAdActivity extends AppCompatActivity {

    private FrameLayout frameLayout;
    private TextView bt_battery_percent, tv_battery_speed;
    private ImageView iv_battery_gif;
    /**
     * Charging current in mA shown on screen; stays at 20 until a reading replaces it, which needs
     * API 21.
     */
    private int average = 20;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_screen_ad);
        setStatusBarFullTransparent();
        try {
            final NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mgr.cancel(611611);
        }catch (Exception e){
            e.printStackTrace();
        }
        onViewCreated();
        AnalyticsUtils.log2("WiFiKey_external_recharge_page");
    }

    protected void onViewCreated() {
        frameLayout = findViewById(R.id.activity_battery_ad_area);
        bt_battery_percent = findViewById(R.id.bt_battery_percent);
        iv_battery_gif = findViewById(R.id.iv_battery_gif);
        tv_battery_speed = findViewById(R.id.tv_battery_speed);
        showNativeAds();
        Glide.with(this).asGif().load(R.drawable.ic_battery_gif).into(iv_battery_gif);
        findViewById(R.id.activity_battery_close).setOnClickListener(v -> finish());
        // finish() does not return from this method, so without a connection the receiver is still
        // registered; onDestroy unregisters it.
        if (!NetworkUtils.isConnected()) {
            finish();
        }
        try {
            IntentFilter chargingStatusIntentFilter = new IntentFilter();
            chargingStatusIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);//电量波动
            chargingStatusIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);//断开充电状态
            chargingStatusIntentFilter.addAction(Intent.ACTION_POWER_CONNECTED);//充电状态
            // Battery-changed is sticky, so registration delivers the current level at once and
            // fills the text views without waiting for a change.
            registerReceiver(chargingStatusReceiver, chargingStatusIntentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same single native ad flow as the discharge page: the first view goes into frameLayout, and
     * failures and dismissals are only logged.
     */
    public void showNativeAds() {
        MJAdConfig config = new MJAdConfig.Builder()
                .activity(this)
                .posId("35412013")
                .build();

        MJAd.showAd(config, new MJAdListener() {

            @Override
            public void onAdLoadSuccess(List<MJAdView> adViewList) {
                if (adViewList == null || adViewList.size() <= 0)
                    return;
                Log.i("Ads", this.getClass().getSimpleName() + "_onAdLoadSuccess");
                if (adViewList != null && adViewList.size() > 0) {

                    if (adViewList != null && adViewList.size() > 0) {
                        MJAdView mAdView = adViewList.get(0);
                        mAdView.show(BatteryScreenAdActivity.this, frameLayout);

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

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards each resume to the ad SDK.
        MJAd.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The catch covers an unregister after a failed registration, which throws.
        try {
            if (chargingStatusReceiver != null) {
                unregisterReceiver(chargingStatusReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //充电过程中的实时广播
    private final BroadcastReceiver chargingStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The bubble view appears on power connect and hides on disconnect; the disconnect
            // case also reaches the check below that closes the page.
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                findViewById(R.id.bv_bubble).setVisibility(View.VISIBLE);

            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                findViewById(R.id.bv_bubble).setVisibility(View.GONE);

            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                BatteryManager mBatteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // CURRENT_NOW is in microamperes and its sign differs between devices, so it
                    // is divided by 1000 and made positive: -1,500,000 becomes 1500 mA.
                    average = Math.abs(mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000);
                    mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }

                // Level defaults to 0 and status to -1 when the extras are missing; a status other
                // than charging skips the update and leaves the last readings on screen.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

                if (!isCharging) return;

                if (bt_battery_percent != null)
                    bt_battery_percent.setText(level + "%");

                if (tv_battery_speed != null) {
                    tv_battery_speed.setText(average + "mA/s");
                }


            }

            // A separate if, not part of the chain above, so a disconnect both hides the bubble
            // and closes the page.
            if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * On API 21 and up the layout extends under a transparent status bar, with the stable flag
     * keeping insets fixed as system bars change; on 19 and 20 only the translucent-status flag is
     * available.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            Window window = getWindow();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(flag);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
