/*
 * Plays a looping cleaning animation, then after one second requests a full-screen ad, and finally
 * opens OutsideCleanResultActivity. onCreate picks the animation, logs where the page was opened
 * from and posts showAdRunnable. That runnable requests the ad and arms a five-second fallback.
 * The ad callbacks and the fallback all end in startOutActivity, which cancels the fallback,
 * forwards the launch extras and finishes. A single main-thread handler holds both runnables, and
 * onDestroy clears it so nothing fires after the page is gone.
 */
package com.dorrito.universalwifi.UninstallInstallation;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;

import java.util.List;

/**
 * @Description: 外部界面垃圾清理动画页面
 */
public class OutsideCleaningActivity extends Activity {
    private LottieAnimationView animationView;
    private String activityFrom;
    private int installUninstallType = -1;
    public static final String EXTRA_JSON_NAME = "json_name";
    private RelativeLayout rl;

    /**
     * Main-thread handler shared by both runnables; startOutActivity, onAdShow and onDestroy
     * remove callbacks from it, so every post must go through this instance.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Requests the ad, then queues the result page five seconds later as a fallback in case no ad
     * callback arrives; onAdShow cancels that fallback once an ad is on screen.
     */
    private Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            showDesktopAds();
            handler.postDelayed(startResultRunnable,5000);
        }
    };

    private Runnable startResultRunnable = new Runnable() {
        @Override
        public void run() {
            startOutActivity();
        }
    };

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 8.0版本不固定屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_clean_outside);
        // Dismisses the notification posted under this id so it does not stay behind once this
        // page is open; the null check covers a missing service.
        final NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (mgr != null) {
            mgr.cancel(611611);
        }
        animationView = findViewById(R.id.clean_outside_lottie);
        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);
        rl = findViewById(R.id.rl_outside);
        // A missing or empty extra falls back to desktop_cleaning.json; the value
        // float_cleaning.json also changes the flags and extras of the result intent in
        // startOutActivity.
        String jsonName = getIntent().getStringExtra(EXTRA_JSON_NAME);
        if (!TextUtils.isEmpty(jsonName)) {
            animationView.setAnimation(jsonName);
        } else {
            animationView.setAnimation("desktop_cleaning.json");
        }
        // Looping keeps the animation running while the page waits, since how long it waits
        // depends on the ad callbacks.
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

        // Only the two known sources are logged; from the install/uninstall page, type 1 logs the
        // install referrer, type 2 the uninstall one, and the default -1 or any other value logs
        // nothing.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")) {
            AnalyticsUtils.log2("dstk_4");
        } else if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("AppInstallUninstallActivity")) {
            if (installUninstallType == 1) {
                AnalyticsUtils.form2Ref("WiFiKey_external_install_uninstall_clean_page", "WiFiKey_external_install_page");
            } else if (installUninstallType == 2) {
                AnalyticsUtils.form2Ref("WiFiKey_external_install_uninstall_clean_page", "WiFiKey_external_uninstall_page");
            }
        }
        String app_clean_from = getIntent().getStringExtra("com.dorrito.universalwifi.from");
        if ("float_ball".equals(app_clean_from)) {
            AnalyticsUtils.log2("zmxfc_2");
        }
        // The one-second delay lets the animation play before the ad is requested.
        handler.postDelayed(showAdRunnable, 1000);
    }

    /**
     * Reached from the ad fail, dismiss and click callbacks and from the five-second fallback. It
     * drops the queued fallback, forwards the launch extras (garbage_length defaults to 0) and
     * closes this page.
     */
    public void startOutActivity() {
        // Needed because ad callbacks can call this while the fallback is still queued; without it
        // the result page would be started a second time.
        handler.removeCallbacks(startResultRunnable);
        Intent resultIntent = new Intent(this, OutsideCleanResultActivity.class);
        // With CLEAR_TOP, if a result page already runs in this task, the activities above it are
        // closed.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Opened from the floating ball: the result page starts in a fresh task that replaces the
        // current one and stays out of the recents list.
        if ("float_cleaning.json".equals(getIntent().getStringExtra(EXTRA_JSON_NAME))) {
            resultIntent.putExtra(OutsideCleanResultActivity.EXTRA_CLEANING_FROM,"floatBall");
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        resultIntent.putExtra("CleanDialogFrom", activityFrom);
        resultIntent.putExtra("InstallUninstallType", installUninstallType);
        resultIntent.putExtra("com.dorrito.universalwifi.from",getIntent().getStringExtra("com.dorrito.universalwifi.from"));
        resultIntent.putExtra(OutsideCleanResultActivity.EXTRA_GARBAGE_LENGTH, getIntent().getLongExtra(OutsideCleanResultActivity.EXTRA_GARBAGE_LENGTH,0));
        startActivity(resultIntent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);//关闭activity不要动画
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both runnables so neither the ad request nor the fallback runs after the page is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Back is ignored; the page leaves only through startOutActivity.
     */
    @Override
    public void onBackPressed() {
    }

    private void showDesktopAds() {

        MJAdConfig config = new MJAdConfig.Builder()
                .activity(this)
                .posId("35586441")
                .isSdkContainer(true)
                .build();

        // Fail, dismiss and click all move on to the result page; a successful load only shows the
        // ad.
        MJAd.showAd(config, new MJAdListener() {

            @Override
            public void onAdLoadSuccess(List<MJAdView> adViewList) {
                Log.i("Ads", this.getClass().getSimpleName() + "_onAdLoadSuccess");
                // Only the first view is shown, into rl. The animation is hidden even on an empty
                // list; then no ad appears and the five-second fallback still opens the result
                // page.
                if (adViewList != null && adViewList.size() > 0) {
                    MJAdView mAdView = adViewList.get(0);
                    mAdView.show(rl);
                }
                animationView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoadFail(ErrorModel errorInfo) {
                super.onAdLoadFail(errorInfo);
                System.out.println(errorInfo.message + "_" + errorInfo.code);
                // On failure the page moves on at once instead of waiting for the fallback.
                animationView.setVisibility(View.GONE);
                startOutActivity();
            }

            @Override
            public void onAdDismiss(MJAdView adView) {
                super.onAdDismiss(adView);
                Log.i(this.getClass().getSimpleName(), "onAdDismiss");
                startOutActivity();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                startOutActivity();
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                // Once an ad is visible the fallback is cancelled, so the page waits for a dismiss
                // or a click.
                handler.removeCallbacks(startResultRunnable);
            }
        });
    }
}
