package com.dorrito.universalwifi.UninstallInstallation;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.library.common.cache.SPUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.util.AdsSpUtil;

import java.util.List;

public class LockCleaningActivity extends Activity {

    public static final String EXTRA_JSON_NAME = "json_name";

    private String activityFrom;
    private int installUninstallType = -1;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            showDesktopAds();
            handler.postDelayed(finishRunnable, 5000);
        }
    };
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private LottieAnimationView animationView;
    private TextView textView;
    private RelativeLayout rl;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isAndroidO = Build.VERSION.SDK_INT == Build.VERSION_CODES.O;
        if (isAndroidO) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_lock_clean_outside);

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null)
            mNotificationManager.cancel(611611);

        AnalyticsUtils.log2("sp_46");
        animationView = findViewById(R.id.clean_outside_lottie);
        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);


        rl = findViewById(R.id.rl_outside);
        textView = findViewById(R.id.tv_lock_clean);
        textView.setText(R.string.lock_clean_clean_tv);
        animationView.setAnimation("lock_clean.json");
        animationView.loop(true);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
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
        animationView.playAnimation();

        ImmersionBar.with(this).transparentBar().init();
        handler.postDelayed(showAdRunnable, 1000);

    }


    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void showDesktopAds() {
        MJAd.showAd(new MJAdConfig.Builder()
                .activity(this)
                .posId("27493762")
                .isSdkContainer(true)
                .build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> mData) {
                Log.i("Ads", this.getClass().getSimpleName() + "LockCleaningActivity_onAdLoadSuccess");

                if (mData != null && mData.size() > 0) {
                    mData.get(0).show(rl);
                }
                animationView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoadFail(ErrorModel error) {
                super.onAdLoadFail(error);
                System.out.println(error.message + "_" + error.code);
                Log.i("Ads", this.getClass().getSimpleName() + "LockCleaningActivity_onAdLoadFail");
                animationView.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                Log.i(getClass().getSimpleName(), "LockCleaningActivity_onAdDismiss");
                finish();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                finish();
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                Log.i("Ads", this.getClass().getSimpleName() + "LockCleaningActivity_onAdShow()");
                updateCount();
                handler.removeCallbacks(finishRunnable);
            }
        });

    }

    public void updateCount() {
        int interval = SPUtils.getInstance().getInt("lock_screen_full_screen_video_interval", 0);
        long nextTime = System.currentTimeMillis() + interval * 1000 * 60;
        int shownCount = AdsSpUtil.getInstance(this).getInt("lock_sceen_full_ad_num", 0);
        AdsSpUtil.getInstance(this).setInt("lock_sceen_full_ad_num", shownCount + 1);
        AdsSpUtil.getInstance(this).setLong("lock_sceen_full_ad_next_time", nextTime);
    }

}
