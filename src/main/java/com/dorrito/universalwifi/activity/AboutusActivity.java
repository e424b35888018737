/*
 * About page that shows the app version and opens the service agreement and privacy policy in a
 * web view. It also reveals the channel name and a device identifier after five quick taps on a
 * hidden target. The taps go through continuousClick, which keeps a sliding window of the last
 * five tap times in mHits.
 */
package com.dorrito.universalwifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.library.common.app.AppUtils;
import com.library.common.cache.SPUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseActivity;
import com.dorrito.universalwifi.base.BaseWebViewActivity;
import com.dorrito.universalwifi.databinding.AboutusActivityBinding;
import com.dorrito.universalwifi.toastlib.ToastLib;
import com.dorrito.universalwifi.util.StatusBarUtil;
import com.dorrito.universalwifi.util.SystemUitls;

import java.util.HashMap;
import java.util.Map;

public class AboutusActivity extends BaseActivity {

    private AboutusActivityBinding mBinding;

    private Map map = new HashMap();

    static final int COUNTS = 5;//点击次数
    static final long DURATION = 1000;//规定有效时长
    /**
     * Uptimes of the latest COUNTS taps, oldest first; all zeros until enough taps arrive.
     */
    long[] mHits = new long[COUNTS];

    /**
     * The ref extra is read in onCreate and passed to analytics as the page's referrer; when the
     * page is started another way it is null.
     */
    public static void start(Context activity, String ref) {
        Intent intent = new Intent(activity, AboutusActivity.class);
        intent.putExtra("ref", ref);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.aboutus_activity);
        setupToolBar();

        if ("wfmmq_tencent".equals("csqlds_huawei")) {// 华为渠道使用华为版应用名称
            mBinding.aboutusAppName.setText(getResources().getText(R.string.app_name_huawei));
        }

        mBinding.aboutusAppVersion.setText(String.valueOf(AppUtils.getAppVersionName()));
        // Both links open the same web view activity, differing only in the type label, the page
        // address and the logged event.
        mBinding.tvService.setOnClickListener(v -> {
            //服务协议
            Intent intent = new Intent(AboutusActivity.this, BaseWebViewActivity.class);
            intent.putExtra("type", "服务协议");
            intent.putExtra("url", "https://api.company.example/h5/app/agreement.html");
            AnalyticsUtils.log2("wd_27");
            startActivity(intent);
        });
        mBinding.tvPrivacy.setOnClickListener(v -> {
            //隐私政策
            Intent intent = new Intent(AboutusActivity.this, BaseWebViewActivity.class);
            intent.putExtra("type", "隐私政策");
            intent.putExtra("url", "https://api.company.example/h5/app/privacy.html");
            AnalyticsUtils.log2("wd_26");
            startActivity(intent);
        });

        String ref = getIntent().getStringExtra("ref");
        AnalyticsUtils.form2Ref("WiFiKey_tools_about_page", ref);

        mBinding.clickToChannel.setOnClickListener(v -> continuousClick(COUNTS, DURATION));
    }

    /**
     * Shifts the window one slot left and stores the newest tap last, then checks whether the
     * oldest kept tap lies within time of now. With taps at 0, 200, 400, 600 and 800 ms, mHits[0]
     * is 0 and the bound is 800 - 1000 = -200, so the fifth tap triggers; leftover zeros fail the
     * check once uptime exceeds the window.
     */
    private void continuousClick(int count, long time) {

        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();

        if (mHits[0] >= (SystemClock.uptimeMillis() - time)) {
            // A fresh array of count slots clears the history, so a sixth tap cannot fire again
            // until five new quick taps arrive.
            mHits = new long[count];

            ToastLib.showShortBottomToast(AboutusActivity.this, "连续点击了5次");
            mBinding.aboutChannel.setText("wfmmq_tencent");
            // Shows the first non-empty identifier: the stored oaid, then the IMEI, else the
            // Android ID.
            String oaid = SPUtils.getInstance().getString("oaid");
            if (!TextUtils.isEmpty(oaid)) {
                mBinding.aboutOaid.setText("oaid:" + oaid);
            } else {
                String imei = SystemUitls.getIMEI();
                if (!TextUtils.isEmpty(imei)) {
                    mBinding.aboutOaid.setText("imei:" + imei);
                } else {
                    mBinding.aboutOaid.setText("aid:" + SystemUitls.getAndroidId());
                }
            }
        }
    }

    private void setupToolBar() {
        mBinding.toolbar.setTitle(R.string.about_us_title);
        StatusBarUtil.darkMode(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes the toolbar shadow where elevation exists, API 21 and up.
            mBinding.toolbar.setElevation(0f);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return "AboutusPage";
    }
}
