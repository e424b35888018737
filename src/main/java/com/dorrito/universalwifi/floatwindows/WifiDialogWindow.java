/*
 * Shows a full-screen overlay over other apps with a Wi-Fi speed result and a native ad.
 * showWifiFloatWindow first closes any earlier overlay, then builds a new instance on the
 * application context and keeps it in the static wifiDialogWindow field; closeWifiFloatWindow
 * removes that window and nulls the field. The constructor inflates the layout, binds views, wires
 * listeners and requests the ad. Two seconds later, start() replaces the testing panel with a fast
 * or slow panel, chosen from values stored in SPUtils.
 */
package com.dorrito.universalwifi.floatwindows;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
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
import com.dorrito.universalwifi.activity.ToSpeedUpActivity;
import com.dorrito.universalwifi.receiver.WifiStateReceiver;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.WifiUtil;
import com.tools.speedlib.SpeedManager;

import java.util.List;

public class WifiDialogWindow extends RelativeLayout {

    /**
     * The window attached to WindowManager, or null. It is set only after addView succeeds and
     * cleared only after removeView succeeds.
     */
    private static WifiDialogWindow wifiDialogWindow;
    private SpeedManager speedManager;
    private ImageView iv_speed_back;
    private ImageView iv_slow_back;
    private TextView tv_speed_name;
    private TextView tv_slow_name;
    private TextView tv_speed;
    private TextView tv_slow_speed;
    private String wifiName;
    private String wifiSpeed;
    private String wifiShow;
    private TextView tv_slow_btn;
    private LinearLayout ll_slow;
    private LinearLayout ll_fast;
    private RelativeLayout rl_testing;
    private ImageView iv_close;
    /**
     * When non-null, showNativeAds adds this view instead of requesting an ad. Being static, it is
     * shared by every instance.
     */
    private static View adView;
    private Context mContext;
    private FrameLayout frameLayout;
    private LottieAnimationView lav_wifi_dialog;
    private TextView tv_wifi_desc;
    private TextView tv_wifi_name;

    /**
     * The order matters: inflate must come before initViews so that findViewById finds the
     * children, and initData and showNativeAds both use views that initViews binds.
     */
    private WifiDialogWindow(Context context, View view) {
        super(context);
        inflate(context, R.layout.float_window_wifi_dialog, this);
        initViews();
        initData();
        showNativeAds();
    }

    private void initViews() {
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
        // Only the testing panel shows at first, until start() picks a result panel.
        ll_slow.setVisibility(GONE);
        ll_fast.setVisibility(GONE);
        rl_testing.setVisibility(VISIBLE);
        frameLayout = findViewById(R.id.fl_wifi_ads);
        iv_close = findViewById(R.id.iv_wifi_close);
        AnalyticsUtils.log2("WiFiKey_external_wifi_page");
    }

    private void initData() {
        mContext = getContext();
        WifiUtil wifiUtil = WifiUtil.getInstance(getContext());
        tv_wifi_name.setText(wifiUtil.getSSID());
        Handler handler = new Handler(Looper.getMainLooper());
        // start() runs two seconds later on the main thread, so the testing panel stays up at
        // least that long.
        handler.postDelayed(() -> start(),2000);
        iv_speed_back.setOnClickListener(view ->{
            AnalyticsUtils.log2("llljwx_3");
            // Every exit clears WifiStateReceiver.isShowWifiDialog before closing.
            WifiStateReceiver.isShowWifiDialog = false;
            closeWifiFloatWindow(getContext());
        });
        iv_slow_back.setOnClickListener(view ->{
            WifiStateReceiver.isShowWifiDialog = false;
            closeWifiFloatWindow(getContext());
        });
        tv_slow_btn.setOnClickListener(view ->{
            AnalyticsUtils.log2("llljwx_4");
            Intent intent = new Intent(getContext(), ToSpeedUpActivity.class);
            // NEW_TASK is required because this view's context is the application context, and
            // starting an activity from a non-activity context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            WifiStateReceiver.isShowWifiDialog = false;
            closeWifiFloatWindow(getContext());
        });
        lav_wifi_dialog.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                AnalyticsUtils.log2("llljwx_2");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // A view animation changes only how the close button is drawn, so it can be tapped before
        // it has fully faded in.
        Animation alphaAnimation = new AlphaAnimation(0,1);
        // 设置渐变的时间，这里设置为6000毫秒
        alphaAnimation.setDuration(6000);
        //不重复
        alphaAnimation.setRepeatCount(0);
        //执行完动画后，保存动画执行之后的状态
        alphaAnimation.setFillAfter(true);
        iv_close.setAnimation(alphaAnimation);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiStateReceiver.isShowWifiDialog = false;
                closeWifiFloatWindow(getContext());
            }
        });
    }

    private void start() {
        // Each value goes through TextUtils.isEmpty, so a missing or empty entry leaves the
        // related views untouched.
        wifiName = SPUtils.getInstance().getString("wifi_name");
        wifiSpeed = SPUtils.getInstance().getString("wifi_speed");
        wifiShow = SPUtils.getInstance().getString("wifi_show");
        if(!TextUtils.isEmpty(wifiName)){
            tv_speed_name.setText(wifiName);
            tv_slow_name.setText(wifiName);
        }
        if(!TextUtils.isEmpty(wifiSpeed)){
            // Both panels share the speed string. For example, "5MB/s" becomes "5MB/s网速十分给力" on
            // the fast panel and "5MB/s网速不给力" on the slow one.
            tv_speed.setText(wifiSpeed+"网速十分给力");
            tv_slow_speed.setText(wifiSpeed+"网速不给力");
        }
        if(!TextUtils.isEmpty(wifiShow)){
            // "1" picks the fast panel, and any other non-empty value (for example "0") picks the
            // slow one. With nothing stored, the testing panel stays visible.
            if(wifiShow.equals("1")){
                //快
                ll_slow.setVisibility(GONE);
                ll_fast.setVisibility(VISIBLE);
                rl_testing.setVisibility(GONE);
            }else{
                //慢
                ll_slow.setVisibility(VISIBLE);
                ll_fast.setVisibility(GONE);
                rl_testing.setVisibility(GONE);
            }
        }
    }

    /**
     * Otherwise requests a native ad 280 wide for this placement and shows only the first returned
     * view inside the ad container.
     */
    public  void  showNativeAds(){
        if(adView != null) {
            frameLayout.addView(adView);
        }else {
            MJAdConfig adConfig = new MJAdConfig.Builder().activity(getContext()).posId("29951142").width(280).build();
            MJAd.showAd(adConfig, new MJAdListener() {
                @Override
                public void onAdLoadSuccess(List<MJAdView> list) {
                    Log.i("Ads",getClass().getSimpleName() + "_onAdLoadSuccess");
                    if(list != null && list.size() > 0) {
                        list.get(0).show("WifiDialogWindow",frameLayout);
                    }
                }

                @Override
                public void onAdLoadFail(@org.jetbrains.annotations.Nullable ErrorModel errorModel) {
                    super.onAdLoadFail(errorModel);
                    System.out.println(errorModel.message +"_" +errorModel.code);
                }

                @Override
                public void onAdDismiss(MJAdView view) {
                    super.onAdDismiss(view);
                    Log.i(getClass().getSimpleName(),"onAdDismiss");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    WifiStateReceiver.isShowWifiDialog = false;
                    closeWifiFloatWindow(WifiDialogWindow.this.getContext());
                }
            });
        }
    }



    /**
     * 展示悬浮窗
     *
     * @param context  context
     * @param adView
     */
    public static void showWifiFloatWindow(@NonNull Context context, View adView) {

        //非主线程直接过滤
        if (Looper.myLooper() == null) {
            return;
        }

        //高于6.0的，没有悬浮窗权限直接过滤
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canDrawOverlays exists from API 23. Without that permission, nothing is shown and
            // the method returns quietly.
            if (!Settings.canDrawOverlays(context)) {
                return;
            }
        }
        // The application context's WindowManager keeps the overlay independent of any activity
        // window.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // Closing first keeps a single overlay attached, so the static field never loses track of
        // an earlier one.
        closeWifiFloatWindow(context);
        WifiDialogWindow dialogWindow = new WifiDialogWindow(context.getApplicationContext(), adView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        //android 8.0以后用TYPE_APPLICATION_OVERLAY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // With only FLAG_FULLSCREEN set, the window stays focusable and touchable over the whole
        // screen. TRANSLUCENT lets transparent layout areas show what lies beneath.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;

        try {
            windowManager.addView(dialogWindow, params);
            wifiDialogWindow = dialogWindow;
            // Impression bookkeeping in GuideSpUtil stores the show time in milliseconds and a
            // running count. A stored count of 2 becomes 3, and a missing count starts at 0, so
            // the first show stores 1.
            GuideSpUtil.getInstance(context).setLong("own_wifi_guide_imp", System.currentTimeMillis());
            int guide_imp_num = GuideSpUtil.getInstance(context).getInt("own_wifi_guide_imp_num", 0) + 1;
            GuideSpUtil.getInstance(context).setInt("own_wifi_guide_imp_num", guide_imp_num);
        } catch (Exception e) {
            e.printStackTrace();
            closeWifiFloatWindow(context);
        }
    }

    /**
     * 关闭悬浮窗
     *
     * @param context
     */
    public static void closeWifiFloatWindow(@NonNull Context context) {

        //非主线程直接过滤
        if (Looper.myLooper() == null) {
            return;
        }

        //window没有初始化直接过滤
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }

        //如果有展示则移除
        if (wifiDialogWindow != null) {
            // The field is nulled only if removeView succeeds. If it throws, the reference stays,
            // and the next call tries again.
            try {
                windowManager.removeView(wifiDialogWindow);
                wifiDialogWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
