package com.dorrito.universalwifi.floatwindows;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.UninstallInstallation.OutsideCleaningActivity;

import java.util.List;
import java.util.Random;

public class TimeCleaningWindow extends RelativeLayout {

    private static final String TAG = "TaskHandler";
    private ImageView imageView;
    private static TimeCleaningWindow timeCleaningWindow;
    private Button btn_clean;
    private FrameLayout frameLayout;
    private TextView tv_text, tv_un_in;
    private LottieAnimationView lottieAnimationView;
    private LinearLayout ll_sc, ll_res;
    private long formatSize;


    private TimeCleaningWindow(@NonNull Context context) {
        super(context);


        inflate(context, R.layout.window_dialog_clean, this);
        initView();
    }

    private void initView() {
        AnalyticsUtils.log2("dstk_1");
        imageView = findViewById(R.id.img_danger);
        btn_clean = findViewById(R.id.btn_clean);
        frameLayout = findViewById(R.id.adv_frame);
        tv_text = findViewById(R.id.tv_clean_num);
        lottieAnimationView = findViewById(R.id.cleaning_animation_dialog);
        ll_sc = findViewById(R.id.ll_dialog_sc);
        ll_res = findViewById(R.id.ll_dialog_re);
        long trashSize = new Random().nextInt(300) * 4 * 1024 * 1024L + 1 * 1024 * 1024 * 1024L;
        formatSize = trashSize;
        tv_text.setText("发现" + Formatter.formatFileSize(getContext(), trashSize) + "垃圾待清理");
        showNativeAds();
        showCleanAnimation();

        findViewById(R.id.btn_clean).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cleaningIntent = new Intent(getContext(), OutsideCleaningActivity.class);
                cleaningIntent.putExtra("CleanDialogFrom", "TimeCleaningActivity");
                cleaningIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cleaningIntent.putExtra("garbage_length", formatSize);
                getContext().startActivity(cleaningIntent);
                closeTimeCleaningWindow(getContext());
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            closeTimeCleaningWindow(getContext());
        }
        return super.dispatchKeyEvent(event);
    }

    private void showCleanAnimation() {
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnalyticsUtils.log2("dstk_2");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ll_res.setVisibility(VISIBLE);
                ll_sc.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieAnimationView.setAnimation("time_cleaning.json");
        lottieAnimationView.playAnimation();
    }

    private void showNativeAds() {
        MJAdConfig adConfig = new MJAdConfig.Builder()
                .activity(getContext())
                .posId("62666773")
                .width(280)
                .build();
        MJAd.showAd(adConfig, new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> mjAdViews) {
                Log.i("Ads", this.getClass().getSimpleName() + "_onAdLoadSuccess");
                if (mjAdViews != null && mjAdViews.size() > 0) {
                    mjAdViews.get(0).show("TimeCleaningWindow", frameLayout);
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
                Log.i(this.getClass().getSimpleName(), "onAdDismiss");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                closeTimeCleaningWindow(getContext());
            }
        });
    }

    public static void showTimeCleaningWindow(@NonNull final Context context) {
        if (Looper.myLooper() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) return;

        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return;
        closeTimeCleaningWindow(context);
        TimeCleaningWindow timeCleaningWindow = new TimeCleaningWindow(context.getApplicationContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        try {
            windowManager.addView(timeCleaningWindow, params);
            TimeCleaningWindow.timeCleaningWindow = timeCleaningWindow;
        } catch (Exception e) {
            e.printStackTrace();
            closeTimeCleaningWindow(context);
        }
    }

    public static void closeTimeCleaningWindow(@NonNull Context context) {
        if (Looper.myLooper() == null) return;
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return;
        if (timeCleaningWindow != null) {
            try {
                windowManager.removeView(timeCleaningWindow);
                timeCleaningWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
