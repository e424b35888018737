package com.dorrito.universalwifi.UninstallInstallation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.sdk.clean.utils.MemoryUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;

import java.util.Random;

public class OutsideCleanResultActivity extends Activity {

    public static final String EXTRA_GARBAGE_LENGTH = "garbage_length";
    public static final String EXTRA_CLEANING_FROM = "cleaning_from";
    private int seconds = 3;
    private TextView textView;
    private Button button;
    private RelativeLayout relativeLayout;
    private String activityFrom;
    private int installUninstallType = -1;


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

        setContentView(R.layout.activity_outside_clean_result);
        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);
        textView = findViewById(R.id.outside_clean_result_count);
        button = findViewById(R.id.outside_clean_result_confirm);
        relativeLayout = findViewById(R.id.outside_clean_result_rl);
        long length = getIntent().getLongExtra(EXTRA_GARBAGE_LENGTH, 0);
        if (length == 0) {
            Random random = new Random();
            int randomSize = random.nextInt(10000 - 1000 + 1);
            randomSize = randomSize + 1000;
            long megabytes = randomSize / 100;
            TextView content = findViewById(R.id.outside_clean_result_content);
            content.setText(megabytes + "MB" + "垃圾文件已清理");
        } else {
            TextView content = findViewById(R.id.outside_clean_result_content);
            content.setText(Formatter.formatFileSize(this, length) + "垃圾文件已清理");
        }
        relativeLayout.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")) {
                    AnalyticsUtils.log2("dstk_6");
                } else if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals(AppInstallUninstallActivity.class.getSimpleName())) {
                    if (installUninstallType == 1) {
                        AnalyticsUtils.log2("twaz_5");
                    } else if (installUninstallType == 2) {
                        AnalyticsUtils.log2("twxz_5");
                    }
                }
                finish();
                if ("float_ball".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
                    AnalyticsUtils.log2("zmxfc_4");
                }
            }
        });
        ImmersionBar.with(this).transparentBar().init();
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")) {
            AnalyticsUtils.log2("dstk_5");
        } else if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals(AppInstallUninstallActivity.class.getSimpleName())) {
            if (installUninstallType == 1) {
                AnalyticsUtils.log2("twaz_4");
            } else if (installUninstallType == 2) {
                AnalyticsUtils.log2("twxz_4");
            }
        }
        if ("float_ball".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            AnalyticsUtils.log2("zmxfc_3");
        }
    }


    @Override
    public void onBackPressed() {
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        if ("floatBall".equalsIgnoreCase(getIntent().getStringExtra(EXTRA_CLEANING_FROM))) {
            if (System.currentTimeMillis() - MemoryUtils.getTimeStamp() > 300000) {
                MemoryUtils.putTimeStamp(System.currentTimeMillis());
            }
        }
    }
}
