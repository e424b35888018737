package com.dorrito.universalwifi.UninstallInstallation;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;

import java.util.List;

public class AppInstallUninstallActivity extends Activity {
    public static final String EXTRA_HEAD = "head";
    public static final String EXTRA_DESCRIPTION = "description";

    private TextView head;
    private TextView description;
    private FrameLayout dialog_app_outside_ad;

    private Button button;
    private ImageView dialog_app_outside_avatar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity != null) {
            activity.finish();
        }
        activity = this;
        setContentView(R.layout.dialog_app_outside);
        head = findViewById(R.id.dialog_app_outside_head);
        description = findViewById(R.id.dialog_app_outside_description);
        dialog_app_outside_ad = findViewById(R.id.dialog_app_outside_ad);
        button = findViewById(R.id.dialog_app_outside_button);
        dialog_app_outside_avatar = findViewById(R.id.dialog_app_outside_avatar);
        String title = getIntent().getStringExtra(EXTRA_HEAD);
        System.err.println("title: " + title);
        if (title.contains("安装")) {
            AnalyticsUtils.log2("WiFiKey_external_install_page");
            dialog_app_outside_avatar.setImageResource(R.mipmap.dialog_install);
            button.setText("立即查杀");
            showNativeAds();
        } else if (title.contains("卸载")) {
            AnalyticsUtils.log2("WiFiKey_external_uninstall_page");
            dialog_app_outside_avatar.setImageResource(R.mipmap.dialog_uninstall);
            button.setText("立即清理");
            showNativeAds();
        } else  {
            AnalyticsUtils.log3("WiFiKey_external_install_action_title", "title", "app_" + title);
            showNativeAds();
        }
        head.setText(title);
        String text = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if (!TextUtils.isEmpty(text)) {
            description.setText(text);
        }
        button.setOnClickListener(v -> {
            int installUninstallType = -1;
            if (title.contains("安装")) {
                AnalyticsUtils.log3("WiFiKey_external_install_clean");
                installUninstallType = 1;
            } else if (title.contains("卸载")) {
                AnalyticsUtils.log2("twxz_2");
                AnalyticsUtils.log3("WiFiKey_external_uninstall_clean");
                installUninstallType = 2;
            }
            Intent intent = new Intent(AppInstallUninstallActivity.this, OutsideCleaningActivity.class);
            intent.putExtra(OutsideCleaningActivity.EXTRA_JSON_NAME, "desktop_cleaning_app.json");
            intent.putExtra("CleanDialogFrom", "AppInstallUninstallActivity");
            intent.putExtra("InstallUninstallType", installUninstallType);
            startActivity(intent);
            finish();
            AnalyticsUtils.log("58");
        });
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(611611);
        }
        ImmersionBar.with(this).transparentBar().init();
        Log.i("Ads", "AppInstallUninstallActivity_onCreate");
    }

    public void showNativeAds() {
        MJAd.showAd(new MJAdConfig.Builder()
                .activity(this)
                .posId("57600692")
                .width(290)
                .build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> mData) {
                Log.i("Ads", "AppInstallUninstallActivity_onAdLoadSuccess");
                if (mData != null && mData.size() > 0) {
                    MJAdView mjAdView = mData.get(0);
                    mjAdView.show(AppInstallUninstallActivity.this, dialog_app_outside_ad);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel error) {
                super.onAdLoadFail(error);
                Log.i("Ads", error.message + "_" + error.code);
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


    private static AppInstallUninstallActivity activity = null;

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.log("59");
        MJAd.onResume(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        activity = null;
        overridePendingTransition(0, 0);
    }
}
