/*
 * Shows an ad screen before the network screen. It loads an ad into a container and also posts a
 * six-second fallback that opens NowNetActivity and finishes. Ad callbacks race that timer: a
 * shown ad cancels it, while a failure, a dismissal or a click cancels it and moves on at once.
 * Back presses are ignored, so the ad or the timer decides when the user leaves.
 */
package com.dorrito.universalwifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.List;

public class ToSpeedUpActivity extends Activity {
    private LottieAnimationView animationView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView iv_huojian;
    private RelativeLayout rl;
    private TextView textView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exactly API 26 leaves orientation unspecified; every other version locks to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_to_speed_up);

        AnalyticsUtils.log2("llljwx_5");

        iv_huojian = findViewById(R.id.iv_huojian);
        rl = findViewById(R.id.rl_speed);
        textView = findViewById(R.id.tv_speed_tv);

        showDesktopAds();
        // Fallback after 6000 ms in case no ad callback moves the screen on first.
        handler.postDelayed(openNowNetRunnable, 6000);
    }

    /**
     * A single shared instance, so each removeCallbacks call matches the posted runnable and
     * cancels it.
     */
    Runnable openNowNetRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(ToSpeedUpActivity.this, NowNetActivity.class));
            finish();
        }
    };


    public void showDesktopAds() {

        MJAd.showAd(new MJAdConfig.Builder().activity(this)
                .posId("84072580")//广告位ID
                .container(rl)
                .build(), new MJAdListener() {

            @Override
            public void onAdLoadSuccess(List<MJAdView> ads) {
                Log.i("Ads", getClass().getSimpleName() + "_onAdLoadSuccess");
                // Once an ad loads, the rocket image and its text are hidden so the ad takes the
                // container.
                iv_huojian.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoadFail(ErrorModel model) {
                super.onAdLoadFail(model);
                System.out.println(model.message + "_" + model.code);
                // Cancels the timer before navigating, so NowNetActivity is not started a second
                // time when the delay expires.
                handler.removeCallbacks(openNowNetRunnable);
                startActivity(new Intent(ToSpeedUpActivity.this, NowNetActivity.class));
                finish();
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                // After the ad shows, the timer is gone; the screen now moves on only through a
                // dismiss or click callback, since back is disabled.
                handler.removeCallbacks(openNowNetRunnable);
            }

            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                Log.i(getClass().getSimpleName(), "onAdDismiss");
                handler.removeCallbacks(openNowNetRunnable);
                startActivity(new Intent(ToSpeedUpActivity.this, NowNetActivity.class));
                finish();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                handler.removeCallbacks(openNowNetRunnable);
                startActivity(new Intent(ToSpeedUpActivity.this, NowNetActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending fallback so it cannot start NowNetActivity after this activity is
        // gone.
        handler.removeCallbacks(openNowNetRunnable);
    }

    @Override
    public void onBackPressed() {
    }
}
