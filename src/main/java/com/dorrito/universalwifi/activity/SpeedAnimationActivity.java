/*
 * Plays a two-stage network boost animation, then opens GeneralResultActivity with a boost figure.
 * The first Lottie clip depends on how long ago this screen last finished: a timestamp saved in
 * SPUtils under the class's simple name is compared with currentTime. When the first clip ends,
 * the second layout appears with the figure from resultContentSmall and plays its own clip. The
 * end of that clip leads to startResult, either directly or after 3 s when an ad view is present.
 * startResult saves a new timestamp and finishes the activity, and back presses are refused until
 * then.
 */
package com.dorrito.universalwifi.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseMvpActivity;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.generalresult.GeneralResultActivity;
import com.dorrito.universalwifi.util.SPUtils;
import com.dorrito.universalwifi.util.StatusBarUtil;
import com.dorrito.universalwifi.util.ToastUitl;

import java.util.Random;

public class SpeedAnimationActivity extends BaseMvpActivity {

    private LottieAnimationView lav_anim;

    /**
     * Captured once when the object is created, so every getIsOutOfTime call in this instance
     * compares against the same moment.
     */
    final long currentTime = System.currentTimeMillis();
    /**
     * Also serves as the SPUtils key for the last completion time.
     */
    final String TAG = getClass().getSimpleName();

    private LottieAnimationView lav_anim2;
    private TextView tv_speed_num;
    private TextView tv_speed_num2;
    private LinearLayout ll_lav2;
    private ImageView iv_back;
    private MJAdView mjAdView;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speed_animation;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        StatusBarUtil.darkMode(this, false);
        iv_back = findViewById(R.id.iv_back);
        lav_anim = findViewById(R.id.lav_anim);
        lav_anim2 = findViewById(R.id.lav_anim2);
        ll_lav2 = findViewById(R.id.ll_lav2);
        tv_speed_num = findViewById(R.id.tv_speed_num);
        tv_speed_num2 = findViewById(R.id.tv_speed_num2);
        lav_anim.setVisibility(View.VISIBLE);
        ll_lav2.setVisibility(View.GONE);

        final String speedNum = getIntent().getStringExtra("SpeedNum");
        tv_speed_num.setText(speedNum);
            AnalyticsUtils.log3("WiFiKey_tools_network_speed_ing");
        // More than 3 minutes since the last run plays the full acceleration clip; otherwise a
        // centred success clip is used and the figure shown later stays empty.
        if (getIsOutOfTime()) {
                lav_anim.setAnimation("network_acceleration.json");
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                lav_anim.setLayoutParams(layoutParams);
                lav_anim.setAnimation("animation_clean_succeed.json");
            }
        AnalyticsUtils.form2Ref("WiFiKey_tools_network_speed_ing_page",getIntent().getStringExtra("ref"));

        lav_anim.loop(false);
        lav_anim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lav_anim.setVisibility(View.GONE);
                ll_lav2.setVisibility(View.VISIBLE);
                // The figure is fixed here, before the second clip starts, and startResult later
                // reads it back from this label.
                tv_speed_num2.setText(resultContentSmall());
                lav_anim2.setAnimation("dataone.json");
                lav_anim2.loop(false);
                lav_anim2.playAnimation();

                lav_anim2.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        AnalyticsUtils.form2Ref("WiFiKey_tools_network_speed_done_page","WiFiKey_tools_network_speed_ing_page");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnalyticsUtils.log3("WiFiKey_tools_network_speed_complete");
                        // With an ad view, the ad is shown in the second layout and the result
                        // screen opens 3 s later through the startResult Runnable; without one, it
                        // opens at once.
                        if (mjAdView != null) {
                            mjAdView.show(ll_lav2);
                            handler.postDelayed(startResult, 3000L);
                        }else {
                            startResult();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lav_anim.playAnimation();

            // The back icon goes through onBackPressedSupport, so it only shows the wait toast.
            iv_back.setOnClickListener(v -> onBackPressedSupport());


    }


    @Override
    protected void initData() {

    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    public void onDialogError(String error) {

    }


    public void startResult() {

        Intent starter = new Intent(SpeedAnimationActivity.this, GeneralResultActivity.class);
        starter.putExtra(GeneralResultActivity.EXTRA_BACK_TEXT, "网络加速");
        // Inside the 3-minute window the figure is empty, so this description has no percentage
        // between its two parts.
        starter.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION1, "提升" + tv_speed_num2.getText().toString() + "网络速度");
        starter.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION2, "专属加速，快人一步");
        starter.putExtra("com.dorrito.universalwifi.from", "main_list_speed");
        starter.putExtra(GeneralResultActivity.EXTRA_FROM, SpeedActivity.class.getSimpleName());
        starter.putExtra("ref", "WiFiKey_tools_network_speed_done_page");
        // Saving the time before leaving makes a new visit within 3 minutes take the short path.
        SPUtils.put(TAG, System.currentTimeMillis());
        startActivity(starter);

            finish();
    }

    //拦截返回键，保留页面
    @Override
    public void onBackPressedSupport() {
        // Back is always refused; the page closes only through startResult.
        ToastUitl.showShort("正在加速，请稍等");
    }


    /**
     * Runnable form of startResult, so the handler can post it with a delay.
     */
    public Runnable startResult = new Runnable() {
        @Override
        public void run() {
            startResult();
        }
    };


    protected boolean getIsOutOfTime() {
        // For example, a run stored 100,000 ms before creation is within 180,000 ms, so this
        // returns false.
        return currentTime - SPUtils.getLong(TAG) > getValidMilliSeconds();
    }

    protected long getValidMilliSeconds() {
        // 3 minutes in milliseconds, that is 180,000.
        return 3 * 60 * 1000;
    }

    protected String resultContentBig() {
        return getIsOutOfTime() ? "加速完成，网络状态良好" : "加速完成，网络状态良好";
    }

    protected String resultContentSmall() {
        // nextInt(19) gives 0 to 18, so the figure ranges from 1% to 19%; for example, 6 becomes
        // "7%".
        return getIsOutOfTime() ? (new Random().nextInt(19) + 1) + "%" : "";
    }

    @Override
    protected String getActivityName() {
        return null;
    }
}
