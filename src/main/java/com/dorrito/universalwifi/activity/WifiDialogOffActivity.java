/*
 * Shows a WiFi-disconnected popup window that reports how long the last connection lasted and
 * fills an ad slot. start builds the launch intent, passes it to NotificationUtil.notification,
 * and then keeps the caller's ad view in a static field. onCreate later sizes the window, binds
 * the views, fills the text from SPUtils values, and shows either that stored view or a newly
 * loaded MJAd ad. The static WifiStateReceiver.isShowWifiDialogOff flag is set false when the user
 * closes the popup and again on every pause.
 */
package com.dorrito.universalwifi.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.receiver.WifiStateReceiver;
import com.dorrito.universalwifi.util.NotificationUtil;
import com.dorrito.universalwifi.util.PhoneUtil;
import com.dorrito.universalwifi.util.SPUtils;

import java.util.List;

/**
 * @Description：WiFi断开Dialog弹窗
 */
public class WifiDialogOffActivity extends Activity {
    private Context mContext;

    private ImageView ic_close;
    private TextView tv_wifi_name;
    private TextView tv_wifi_desc;
    /**
     * Static so start can hand the view over before any instance exists; showNativeAds adds it
     * instead of loading a new ad, and nothing here clears it.
     */
    private static View adView;
    private FrameLayout frameLayout;

    public static void start(Context context, View ttAdView) {
        Intent intent = getIntent(context);
        NotificationUtil.notification(intent, context);
        WifiDialogOffActivity.adView = ttAdView;
    }

    @NonNull
    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WifiDialogOffActivity.class);
        // NEW_TASK lets the intent launch from a non-activity context, and EXCLUDE_FROM_RECENTS
        // keeps the popup out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    /**
     * Empty override: the back key does nothing, so the popup closes only through ic_close or a
     * finish call.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_dialog_off);

        // finish() does not return, so when PhoneUtil.isInOwnApp is false the rest of onCreate
        // still runs on the finishing activity.
        if (!PhoneUtil.isInOwnApp(this)) {
            finish();
        }

        Display screenSize = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // Each side is scaled twice, so the width becomes 0.81 of the display and the height about
        // 0.792; a 1080 by 2400 display gives an 874 by 1901 window.
        windowParams.width = (int) (screenSize.getWidth() * 0.9D * 0.9D);
        windowParams.height = (int) (screenSize.getHeight() * 0.89D * 0.89D);
        getWindow().setAttributes(windowParams);

        // initView must run first because initData and showNativeAds read the views it looks up.
        initView();
        initData();
        showNativeAds();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(611611);
        AnalyticsUtils.log2("WiFiKey_external_wifi_disconnect_page");
    }

    /**
     * 绑定视图控件
     */
    protected void initView() {
        ic_close = findViewById(R.id.ic_close);
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        tv_wifi_desc = findViewById(R.id.tv_wifi_desc);
        frameLayout = findViewById(R.id.fl_wifi_off_ads);
    }

    public void showNativeAds() {
        if (isDestroyed()) {
            return;
        }
        // 优先使用预先传入的广告视图，否则加载新广告
        if (adView != null) {
            frameLayout.addView(adView);
        } else {
            MJAdConfig wxdkAdConfig = new MJAdConfig.Builder()
                    .activity(this)
                    .posId("29951142")
                    .width(280)
                    .build();
            MJAd.showAd(wxdkAdConfig, new MJAdListener() {
                @Override
                public void onAdLoadSuccess(List<MJAdView> list) {
                    Log.i("Ads", getClass().getSimpleName() + "_onAdLoadSuccess");
                    // Only the first ad in the list is shown, inside frameLayout; a null or empty
                    // list leaves the slot empty.
                    if (list != null && list.size() > 0) {
                        MJAdView mjAdView = list.get(0);
                        mjAdView.show(WifiDialogOffActivity.this, frameLayout);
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

    }


    /**
     * 初始化数据
     */
    private void initData() {
        mContext = getApplicationContext();
        long time = SPUtils.getLong("wifi_connect_success_time");
        String name = SPUtils.getString("wifi_connect_name");
        // time ends up as a duration. A stored value below 1, such as zero, is replaced by the
        // default, and any other value becomes the milliseconds elapsed since it.
        long currentTime = System.currentTimeMillis();
        //为防止异常，特此进行默认3小时       1000 * 60 * 60 * 3
        time = (time < 1) ? 10800000 : currentTime - time;

        tv_wifi_desc.setText(getStandardDate(time));
        tv_wifi_name.setText(name);
        WifiDialogOffActivity activity = this;
        ic_close.setOnClickListener(v -> {
            AnalyticsUtils.log2("wxdk_2");
            // Clears the receiver's flag before finishing; onPause clears it too, so leaving the
            // popup by other means also resets it.
            WifiStateReceiver.isShowWifiDialogOff = false;
            activity.finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        WifiStateReceiver.isShowWifiDialogOff = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MJAd.onResume(this);
    }

    /**
     * 将毫秒时长转换为"已连接时长"文案，只取最大的单位
     */
    public static String getStandardDate(Long duration) {
        StringBuffer sb = new StringBuffer();
        sb.append("已连接时长：");
        long millis = duration; // 毫秒
        // seconds uses whole-number division, while minutes, hours and days divide by a float last
        // and round up. Each unit is reduced by 1, and the first unit, from days down, that stays
        // above 0 is printed.
        long seconds = (long) Math.ceil(millis / 1000L);
        long minutes = (long) Math.ceil(millis / 60L / 1000.0F);
        long hours = (long) Math.ceil(millis / 60L / 60L / 1000.0F);
        long temp = 0;

        // 天
        temp = (long) Math.ceil(millis / 24L / 60L / 60L / 1000.0F) - 1L;
        // More than 1000 days prints the fixed text 63天 rather than the count.
        if (temp > 0) {
            if (temp > 1000) {
                sb.append("63天");
            } else {
                sb.append(temp + "天");
            }

        } else {
            // 小时
            temp = hours - 1L;
            if (temp > 0) {
                // For example, 10800000 ms gives days ceil(0.125) - 1 = 0 and hours ceil(3.0) = 3,
                // so temp is 2 and the text is 已连接时长：2小时.
                if (hours >= 24) {
                    sb.append("1天");
                } else {
                    sb.append(temp + "小时");
                }

            } else {
                // 分
                temp = minutes - 1L;
                // For 90000 ms the day and hour steps give 0 and minutes is ceil(1.5) = 2, so temp
                // is 1 and the text is 已连接时长：1分钟.
                if (temp > 0) {
                    if (minutes == 60) {
                        sb.append("1小时");
                    } else {
                        sb.append(temp + "分钟");
                    }

                } else {
                    // 秒
                    temp = seconds - 1L;
                    if (temp > 0) {
                        if (seconds == 60) {
                            sb.append("1分钟");
                        } else {
                            sb.append(temp + "秒");
                        }
                    } else {
                        // Reached for any duration under 2000 ms, negative ones included, because
                        // seconds must be at least 2 for the branch above.
                        sb.append("刚刚");
                    }
                }
            }
        }

        if (!sb.toString().equals("刚刚")) {
            sb.append("");
        }

        return sb.toString();
    }
}
