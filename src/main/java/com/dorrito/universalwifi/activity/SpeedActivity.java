/*
 * Runs a network speed test with spinners for latency, download and upload, then hands the figures
 * to GeneralResultActivity. starSpeed is entered twice. The first time, with isSpeed false, it
 * starts the spinners, and 2 s later start() builds and runs a SpeedManager. After the test,
 * setSpeedView sets isSpeed to true, and a delayed second call to starSpeed opens the result
 * screen and finishes. UI steps after the latency result are posted through mHandle on the main
 * looper, and onDestroy clears that handler so queued steps stop.
 */
package com.dorrito.universalwifi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.common.app.NetworkUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseMvpActivity;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.generalresult.GeneralResultActivity;
import com.dorrito.universalwifi.util.StatusBarUtil;
import com.dorrito.universalwifi.util.ToastUitl;
import com.tools.speedlib.SpeedManager;
import com.tools.speedlib.listener.SpeedListener;
import com.tools.speedlib.utils.ConverUtil;

public class SpeedActivity extends BaseMvpActivity {

    /**
     * Main-looper handler for every timed step; onDestroy sets it to null, which is why the
     * listener posts check it first.
     */
    Handler mHandle = new Handler(Looper.getMainLooper());

    TextView tx_down;
    TextView tx_up;
    ImageView iv_down;
    ImageView iv_up;
    TextView tv_speed_desc;

    Runnable mRun;
    private TextView tx_delay;
    private ImageView iv_delay;
    private TextView tv_speed_num;
    /**
     * Switches starSpeed from starting a test to showing results; only setSpeedView sets it.
     */
    private boolean isSpeed=false;
    private String speedNum = "";
    private SpeedManager speedManager;
    private ImageView iv_back;
    private boolean isCanBack=false;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_speed;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        StatusBarUtil.darkMode(this, false);
        iv_back = findViewById(R.id.iv_back);
        // While a connection exists, leaving is refused with a wait toast, so this icon only
        // leaves the page when offline. onBackPressedSupport applies the same rule.
        iv_back.setOnClickListener(v -> {
            if (NetworkUtils.isConnected()) {
                ToastUitl.showShort("正在测速，请稍等");
            } else {
                finish();
            }
        });
        tx_delay = findViewById(R.id.tx_delay);
        tx_down = findViewById(R.id.tx_down);
        tx_up = findViewById(R.id.tx_up);
        iv_delay = findViewById(R.id.iv_speed_delay);
        iv_down = findViewById(R.id.iv_speed_down);
        iv_up = findViewById(R.id.iv_speed_up);
        tv_speed_num = findViewById(R.id.tv_speed_num);
        tv_speed_desc = findViewById(R.id.tv_speed_desc);

        //开始测速
        starSpeed();

        AnalyticsUtils.form2Ref("WiFiKey_wifi_measure_speed_ing_page",getIntent().getStringExtra("ref"));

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


    @Override
    protected String getActivityName() {
        return null;
    }


    /**
     * Without a connection neither branch runs: only a toast is shown and isSpeed is unchanged.
     */
    final void starSpeed() {
        if (NetworkUtils.isConnected()) {
            if (!isSpeed) {

                startAnimation(iv_delay);
                startAnimation(iv_down);
                startAnimation(iv_up);

                tv_speed_desc.setText("正在测试网络延迟");
                // start() runs 2 s later on the main looper while the three spinners keep turning.
                mHandle.postDelayed(() -> {
                    start();
                }, 2000L);


                AnalyticsUtils.log3("WiFiKey_tools_wifi_measure_speed_ing");

            } else {

                AnalyticsUtils.log3("WiFiKey_tools_wifi_measure_speed_complete");

                // The descriptions are built from the labels already on screen, so they show
                // whatever setSpeedView and the upload and latency steps wrote there.
                Intent starter = new Intent(this, GeneralResultActivity.class);
                starter.putExtra(GeneralResultActivity.EXTRA_BACK_TEXT, "WiFi测速");
                starter.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION1, "下载速度 " + tv_speed_num.getText().toString());
                starter.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION2, "上传 " + tx_up.getText().toString() + "  |  " + "延迟 " + tx_delay.getText().toString());
                starter.putExtra("com.dorrito.universalwifi.from", "main_list_speed");
                starter.putExtra(GeneralResultActivity.EXTRA_FROM, SpeedActivity.class.getSimpleName());
                starter.putExtra("ref", "WiFiKey_wifi_measure_speed_ing_page");
                startActivity(starter);
                finish();

            }
        } else {
            ToastUitl.showShort("当前无网络连接，请检查网络连接后重试");
        }
    }

    private void start() {

        speedManager = new SpeedManager.Builder()
                .setNetDelayListener(delay -> {
                    stopAnimation(iv_delay);
                    tx_delay.setText(delay);
                    mRun = () -> {
                        tv_speed_desc.setText("正在测试下载速度");
                    };
                    if (mHandle != null) {
                        mHandle.post(mRun);
                    }

                })
                .setSpeedListener(new SpeedListener() {
                    @Override
                    public void speeding(long currentSpeed, long currentProgress) {
                        ConverUtil.fomartSpeed(currentSpeed);
                    }

                    @Override
                    public void finishSpeed(long downSpeed, long upSpeed) {
                        // fomartSpeed returns parts that are joined for display; setSpeedView
                        // later requires exactly two of them.
                        String[] downStr = ConverUtil.fomartSpeed(downSpeed);
                        // Each post hands the handler the Runnable held at that moment, so
                        // reassigning mRun below does not change steps already queued.
                        mRun = () -> {
                            stopAnimation(iv_down);
                            tx_down.setText(downStr[0] + downStr[1]);
                            tv_speed_desc.setText("正在测试上传速度");
                        };
                        if (mHandle != null) {
                            mHandle.post(mRun);
                        }
                        // Timeline from finishSpeed: at 0 s the download label is shown, at 3 s
                        // the upload label and setSpeedView follow, and at 4 s starSpeed runs,
                        // which by then sees isSpeed true and opens the result screen.
                        mRun = () -> {
                            String[] upStr = ConverUtil.fomartSpeed(upSpeed);
                            stopAnimation(iv_up);
                            tx_up.setText(upStr[0] + upStr[1]);
                            tv_speed_desc.setText("当前网络速度");
                            setSpeedView(downSpeed, downStr);
                        };
                        if (mHandle != null) {
                            mHandle.postDelayed(mRun, 3000L);
                        }
                        mRun = () -> {
                            starSpeed();
                        };
                        if (mHandle != null) {
                            mHandle.postDelayed(mRun, 4000L);
                        }
                    }
                })
                .setPindCmd("61.135.169.125")   //设置默认ping延迟ip
                .setSpeedCount(100)             //设置每次传输流的大小
                .setSpeedTimeOut(2000L)         //设置超时退出事件
                .builder();

        speedManager.startSpeed();
    }

    final void setSpeedView(long downSpeed, String[] downStr) {
        // If the formatted download speed does not have exactly two parts, isSpeed stays false,
        // and the 4 s call to starSpeed starts a whole new test instead of showing results.
        if (downStr != null && 2 == downStr.length) {
            isSpeed = true;
            speedNum = downStr[0] + downStr[1];
            tv_speed_num.setText(downStr[0] + downStr[1]);

        }
    }

    /**
     * Every call clears all three result labels, not just the one for iv; starSpeed calls this
     * three times before any result exists.
     */
    public void startAnimation(ImageView iv) {
        tx_delay.setText("");
        tx_down.setText("");
        tx_up.setText("");
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.loading_rotate);
        iv.setVisibility(View.VISIBLE);
        if (rotateAnim != null) {
            iv.startAnimation(rotateAnim);
        } else {
            iv.setAnimation(rotateAnim);
            iv.startAnimation(rotateAnim);
        }
    }

    /**
     * GONE removes the spinner from the layout once its result is shown.
     */
    public void stopAnimation(ImageView iv) {
        iv.clearAnimation();
        iv.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Results that arrive later are no longer posted.
        mHandle.removeCallbacksAndMessages(null);
        mHandle = null;
    }

    @Override
    public void onBackPressedSupport() {
        if (NetworkUtils.isConnected()) {
            ToastUitl.showShort("正在测速，请稍等");
        } else {
            finish();
        }
    }

}
