/*
 * Pops up a cleaning prompt that can appear over the lock screen. It sizes its window to a share
 * of the display, cancels a standing notification, plays a Lottie animation and loads a native ad
 * into a frame. The junk size it reports is a random number, not a measurement. The same value is
 * passed on when the clean button opens the outside-cleaning screen and this one finishes.
 * Analytics events mark creation, animation start and the button tap, and finish drops the exit
 * transition.
 */
package com.dorrito.universalwifi.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.UninstallInstallation.OutsideCleaningActivity;
import com.umeng.message.PushAgent;

import java.util.List;
import java.util.Random;

public class TimeCleaningActivity extends Activity {
    private static final String TAG = "TaskHandler";

    private LinearLayout ll_sc, ll_res;
    private LottieAnimationView lottieAnimationView;
    private FrameLayout frameLayout;
    private TextView tv_text, tv_un_in;
    private Button btn_clean;
    private long formatSize;
    private ImageView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "TimeCleaningActivity---->>onCreate");

        Window window = getWindow();
        // Devices whose brand matches this string skip the show-when-locked setting; the keyguard
        // flag below is still added on every device. From API 28 the activity method is used
        // instead of the window flag.
        if (!"vivo".equalsIgnoreCase(android.os.Build.BRAND)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                setShowWhenLocked(true);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout extend under the status and navigation bars while keeping them
            // visible; guarded because these flags need API 21.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_dialog_clean);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Both sides use 0.9 × 0.9 = 0.81 of the display, truncated: a 1080 × 2340 display gives
        // 874 × 1895.
        lp.width = (int) (display.getWidth() * 0.9 * 0.9); //设置宽度
        lp.height = (int) (display.getHeight() * 0.9 * 0.9); //设置高度
        getWindow().setAttributes(lp);

        initView();

        //移除常驻通知栏
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id with no posted notification has no effect, so this is safe to run on
        // every launch.
        manager.cancel(611611);

        PushAgent.getInstance(this).onAppStart();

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

        //随机生成垃圾文件大小,并显示
        formatSize = (1024L * 1024 * 1024) + 1024L * 1024 * (4 * (new Random()).nextInt(300));
        tv_text.setText("发现" + Formatter.formatFileSize(this, formatSize) + "垃圾待清理");
        showNativeAds();
        showCleanAnimation();

    }

    private void showCleanAnimation() {

        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnalyticsUtils.log2("dstk_2");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation ends, the result layout replaces the scanning layout; cancel
                // and repeat are ignored.
                ll_res.setVisibility(View.VISIBLE);
                ll_sc.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Loads the animation from the app's assets by file name, then starts it; the listener is
        // added first so the start event is not missed.
        lottieAnimationView.setAnimation("time_cleaning.json");
        lottieAnimationView.playAnimation();
    }

    /**
     * Acts only for the clean button's id. The extras tell the next screen where it came from and
     * how many bytes to report, and this prompt finishes after launching it.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clean) {
            Intent intent = new Intent(this, OutsideCleaningActivity.class);
            intent.putExtra("CleanDialogFrom", TimeCleaningActivity.class.getSimpleName());
            intent.putExtra("garbage_length", formatSize);
            startActivity(intent);
            finish();
            AnalyticsUtils.log2("dstk_3");
        }
    }

    public void showNativeAds() {
        // Requests one native ad 280 wide; on success only the first returned view is shown in the
        // frame and any others are ignored.
        MJAd.showAd(new MJAdConfig.Builder().activity(this).posId("62666773").width(280)
                .build(), new MJAdListener() {

            @Override
            public void onAdLoadSuccess(List<MJAdView> ads) {
                Log.i("Ads", getClass().getSimpleName() + "_onAdLoadSuccess");

                if (ads != null && ads.size() > 0) {
                    MJAdView ad = ads.get(0);
                    ad.show(TimeCleaningActivity.this, frameLayout);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel model) {
                super.onAdLoadFail(model);
                // A failed load is only printed, so the ad frame stays empty while the rest of the
                // prompt works.
                System.out.println(model.message + "_" + model.code);
            }

            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                Log.i(getClass().getSimpleName(), "onAdDismiss");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the ad SDK and logs a view event on each resume, not only the
        // first.
        MJAd.onResume(this);
        AnalyticsUtils.log("61");

    }

    @Override
    public void onBackPressed() {
        // Back simply closes the prompt, going through the finish override below.
        finish();
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish so every close path, including back and the clean button, ends
        // with no exit animation.
        overridePendingTransition(0, 0);
    }
}
