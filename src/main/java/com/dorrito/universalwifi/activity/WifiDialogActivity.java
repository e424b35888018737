/*
 * Shows a dialog-sized activity about the current Wi-Fi and its speed. The static start(Context,
 * View) builds the launch intent, hands it to NotificationUtil and keeps an ad view in a static
 * field, which showNativeAds attaches instead of requesting a new ad. onCreate finishes early when
 * PhoneUtil.isInOwnApp is false, sizes the window, wires the views, cancels a notification, logs
 * analytics and updates guide counters. Two seconds later the private start() reads a stored name,
 * speed and flag from SPUtils and swaps the "testing" panel for the fast or the slow panel.
 */
package com.dorrito.universalwifi.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.library.common.cache.SPUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.receiver.WifiStateReceiver;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.NotificationUtil;
import com.dorrito.universalwifi.util.PhoneUtil;
import com.dorrito.universalwifi.util.WifiUtil;
import com.tools.speedlib.SpeedManager;

import java.util.List;

public class WifiDialogActivity extends Activity {

    private Context mContext;
    private LottieAnimationView lav_wifi_dialog;
    private TextView tv_wifi_desc;
    private TextView tv_wifi_name;
    private ImageView iv_speed_back;
    private TextView tv_speed_name;
    private TextView tv_speed;
    private ImageView iv_slow_back;
    private TextView tv_slow_name;
    private TextView tv_slow_speed;
    private TextView tv_slow_btn;
    private LinearLayout ll_slow;
    private RelativeLayout rl_testing;
    private LinearLayout ll_fast;
    private String wifiName;
    private String wifiSpeed;
    private String wifiShow;
    private SpeedManager speedManager;
    private FrameLayout frameLayout;
    private ImageView iv_close;
    /**
     * Static, so it is shared by every instance. start(Context, View) sets it and showNativeAds
     * reads it.
     */
    private static View adView;
    /**
     * The intent is not started here; it is passed to NotificationUtil.notification. The ad view
     * is stored after that call returns.
     */
    public static void start(Context context, View ttAdView) {
        NotificationUtil.notification(getIntent(context), context);
        adView = ttAdView;
    }

    @NonNull
    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WifiDialogActivity.class);
        // NEW_TASK allows starting the activity from a non-activity context, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recent-tasks list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    @Override
    public void onBackPressed() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_dialog);
        // finish() does not end onCreate, so all of the setup below still runs.
        if (!PhoneUtil.isInOwnApp(this)) {
            finish();
        }

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is 0.9 × 0.9 = 0.81 of the display and the height is 0.89 × 0.89 = 0.7921. For
        // example, 1080 × 2340 gives 874 × 1853 after the int casts truncate.
        lp.width = (int) (display.getWidth()*0.9*0.9); //设置宽度
        lp.height= (int) (display.getHeight()*0.89*0.89); //设置高度
        getWindow().setAttributes(lp);

        //控件初始化
        initView();
        // showNativeAds needs frameLayout, so it must follow initView.
        showNativeAds();
        initData();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(611611);

        AnalyticsUtils.log2("WiFiKey_external_wifi_page");

        GuideSpUtil.getInstance(getApplicationContext()).setLong("own_wifi_guide_imp", System.currentTimeMillis());
        // First view: the default 0 is stored as 1, and each later view adds one.
        int guideNum = GuideSpUtil.getInstance(getApplicationContext()).getInt("own_wifi_guide_imp_num",0) + 1;
        GuideSpUtil.getInstance(getApplicationContext()).setInt("own_wifi_guide_imp_num",guideNum);
    }

    //控件初始化
    protected void initView() {
        lav_wifi_dialog = findViewById(R.id.lav_wifi_dialog);
        tv_wifi_desc = findViewById(R.id.tv_wifi_desc);
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        iv_speed_back = findViewById(R.id.iv_speed_back);
        tv_speed_name = findViewById(R.id.tv_speed_name);
        tv_speed = findViewById(R.id.tv_speed);
        iv_slow_back = findViewById(R.id.iv_slow_back);
        tv_slow_name = findViewById(R.id.tv_slow_name);
        tv_slow_speed = findViewById(R.id.tv_slow_speed);
        tv_slow_btn = findViewById(R.id.tv_slow_btn);
        ll_slow = findViewById(R.id.ll_slow);
        ll_fast = findViewById(R.id.ll_fast);
        rl_testing = findViewById(R.id.rl_testing);
        // Only the testing panel is visible until the delayed start() picks the fast or the slow
        // panel.
        ll_slow.setVisibility(View.GONE);
        ll_fast.setVisibility(View.GONE);
        rl_testing.setVisibility(View.VISIBLE);
        frameLayout = findViewById(R.id.fl_wifi_ads);
        iv_close = findViewById(R.id.iv_wifi_close);
    }

    private void initData() {
        mContext = getApplicationContext();
        String ssid = WifiUtil.getInstance(this).getSSID();
        tv_wifi_name.setText(ssid);
        // The no-argument lambda resolves to the private start(), not the static launcher. A
        // Handler created in onCreate posts to the main thread.
        new Handler().postDelayed(() -> start(), 2000);

        iv_speed_back.setOnClickListener(v -> {
            AnalyticsUtils.log2("llljwx_3");

            // The flag is cleared before finishing. onPause clears it as well.
            WifiStateReceiver.isShowWifiDialog = false;
            finish();
        });

        iv_slow_back.setOnClickListener(v -> {
            WifiStateReceiver.isShowWifiDialog = false;
            finish();
        });

        tv_slow_btn.setOnClickListener(v -> {
            AnalyticsUtils.log2("llljwx_4");
            AnalyticsUtils.log3("WiFiKey_external_wifi_speedup");
            Intent intent = new Intent(this, ToSpeedUpActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            WifiStateReceiver.isShowWifiDialog = false;
            finish();
        });

        // Of the four callbacks, only animation start logs an event.
        lav_wifi_dialog.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                AnalyticsUtils.log2("llljwx_2");
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // The close button fades from transparent to opaque over 6000 ms, plays once, and stays
        // opaque because of setFillAfter.
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000 * 6);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setFillAfter(true);
        iv_close.setAnimation(alphaAnimation);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does not clear isShowWifiDialog itself; the onPause that
                // follows finish() does.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume event on to the ad SDK for this activity.
        MJAd.onResume(this);
    }

    public void showNativeAds(){
        // A view handed in through start(Context, View) is shown as is, and no new ad is
        // requested.
        if(adView != null) {
            frameLayout.addView(adView);
            return;
        }
        MJAd.showAd(
            new MJAdConfig.Builder()
                .activity(this)
                .posId("29951142")
                .width(280)
                .build(),
            new MJAdListener() {
                @Override
                public void onAdLoadSuccess(List<MJAdView> mjAdViews) {
                    Log.i("Ads", getClass().getSimpleName() + "_onAdLoadSuccess");
                    // Only the first returned ad view is shown in frameLayout.
                    if (mjAdViews != null && mjAdViews.size() > 0) {
                        MJAdView adView = mjAdViews.get(0);
                        adView.show(WifiDialogActivity.this, frameLayout);
                    }
                }

                @Override
                public void onAdLoadFail(ErrorModel errorModel) {
                    super.onAdLoadFail(errorModel);
                    System.out.println(errorModel.message + "_" + errorModel.code);
                }

                @Override
                public void onAdDismiss(MJAdView mjAdView) {
                    super.onAdDismiss(mjAdView);
                    Log.i(getClass().getSimpleName(), "onAdDismiss");
                }
            });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause clears the flag, including leaving for ToSpeedUpActivity or being covered by
        // another window.
        WifiStateReceiver.isShowWifiDialog = false;
    }

    private void start() {
        wifiName = SPUtils.getInstance().getString("wifi_name");
        wifiSpeed = SPUtils.getInstance().getString("wifi_speed");
        wifiShow = SPUtils.getInstance().getString("wifi_show");

        // Empty stored values leave the layout's existing text in place.
        if (!TextUtils.isEmpty(wifiName)) {
            tv_speed_name.setText(wifiName);
            tv_slow_name.setText(wifiName);
        }

        if (!TextUtils.isEmpty(wifiSpeed)) {
            // The stored speed string is shown with a fixed suffix; the fast panel and the slow
            // panel each get their own phrase.
            tv_speed.setText(wifiSpeed + "网速十分给力");
            tv_slow_speed.setText(wifiSpeed + "网速不给力");
        }

        if (!TextUtils.isEmpty(wifiShow)) {
            // "1" shows the fast panel and any other non-empty value shows the slow panel. An
            // empty value keeps the testing panel visible.
            if (wifiShow.equals("1")) {
                ll_slow.setVisibility(View.GONE);
                ll_fast.setVisibility(View.VISIBLE);
                rl_testing.setVisibility(View.GONE);
            } else {
                ll_slow.setVisibility(View.VISIBLE);
                ll_fast.setVisibility(View.GONE);
                rl_testing.setVisibility(View.GONE);
            }
        }
    }
}
