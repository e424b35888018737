/*
 * Hosts the battery saver flow in one container, swapping fragments from scanning to progress to a
 * shared result page. Scanning is skipped and the result shown directly when a configured interval
 * has not yet elapsed. A full-screen ad is requested up front and its view handed to the result
 * fragment. Static status and usagePermissions fields steer the back-button ad.
 */
package com.dorrito.universalwifi.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.library.common.LogUtils;
import com.library.common.cache.SPUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.universalwifi.AD.AdsHelper;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseUsagePermissionActivity;
import com.dorrito.universalwifi.battery.progress.BatterySaverProgressFragment;
import com.dorrito.universalwifi.battery.scanning.BatterySaverScanningFragment;
import com.dorrito.universalwifi.databinding.BatterySaverActivityBinding;
import com.dorrito.universalwifi.generaltransition.GeneralTransitionFragment;
import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.ShowDialogUtil;

import java.util.List;

public class BatterySaverActivity extends BaseUsagePermissionActivity implements BatterySaverCallback {
    public static final String TAG = "BatterySaverActivity";
    /**
     * Counts back presses for this instance and is never reset, so any press after the first
     * exits.
     */
    private int backCount = 0;
    /**
     * Static, so it is shared by every instance; the fragment callbacks set it and it is passed to
     * the back-ad helper.
     */
    public static  String  status="";
    private BatterySaverActivityBinding mBinding;
    private BatterySaverScanningFragment mBatterySaverScanningFragment;
    private MJAdView fullResultAds;
    /**
     * Static, so each onCreate overwrites it for all instances. It is true only when the
     * "permission" extra equals "permission", and start() never sets that extra.
     */
    public static boolean usagePermissions=true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen appear over the lock screen, for example when launched from the
        // lock-screen entry.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mBinding = DataBindingUtil.setContentView(this, R.layout.battery_saver_activity);
        mBatterySaverScanningFragment = BatterySaverScanningFragment.newInstance(getIntent().getStringExtra("ref"));
        usagePermissions="permission".equals(getIntent().getStringExtra("permission"));
        LogUtils.d("onCreate: taskId="+getTaskId());
        setupToolbar();
        fullScreenAD();
        AdsHelper.loadBackAds(this);
        // Scanning runs only when the "home_battery_interval" config value has elapsed for the
        // stored "home_battery_saver_btn_time" key, as ConfigApiUtil decides; otherwise the flow
        // jumps straight to the result page.
        boolean isCanAccess =ConfigApiUtil.isTimeOut(this, "home_battery_saver_btn_time", ConfigApiUtil.getIntParameter("home_battery_interval"));
        if (isCanAccess) {
            setupBatterySaverScanningFragment();
        } else {
            onBatterySaverProgressFinished("WiFiKey_tools_power_scan_page");
        }
        setStatusBarColor(getResources().getColor(R.color.common_light_green_color));
    }

    @Override
    public void onBackPressedSupport() {
        Log.i("status", status);
        backCount++;
        // With usagePermissions false, the first press shows the back ad and the second exits.
        // With it true, the first press exits.
        if (backCount>1) {
            super.onBackPressedSupport();
        } else if (!usagePermissions){
            AdsHelper.showBackAds(this, mBinding.flContainer,status,"超强省电中，请稍后");
        }else{
            super.onBackPressedSupport();
        }

    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.battery_saver_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0.0f);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar up button is routed through the same back-press counting only when the back
        // ad applies.
        if (!usagePermissions){
            mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("status", status);
                       onBackPressedSupport();
                }
            });
        }


    }

    @Override
    public void onUsageAccess() {
        fullScreenAD();
        long lastTime = SPUtils.getInstance().getLong("key_last_battery_saver", 0L);
        // BATTERY_SAVER_MIN_INTERVAL is 120000 ms. For example, a last run 60000 ms ago gives
        // isTimeIn true, so the result page appears without a new scan.
        boolean isTimeIn = (System.currentTimeMillis() - lastTime) < BATTERY_SAVER_MIN_INTERVAL;
        if (isTimeIn) {
            onBatterySaverProgressFinished("WiFiKey_tools_power_scan_page");
        } else {
            setupBatterySaverScanningFragment();
        }
    }

    @Override
    public void onBatterySaverScanningFinished(String ref) {
        status=AdsHelper.STATUS_LOADING;
        // commitAllowingStateLoss lets the swap happen even if the fragment callback arrives after
        // the activity saved its state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, BatterySaverProgressFragment.newInstance(ref))
                .commitAllowingStateLoss();
    }

    @Override
    public void onBatterySaverProgressFinished(String ref) {
        status = AdsHelper.STATUS_PROGRESS_FINISH;
        // fullResultAds is whatever the ad request has delivered so far and may still be null
        // here.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG, "battery_saver_result_page", fullResultAds, ref))
                .commitAllowingStateLoss();
        GuideSpUtil.getInstance(getApplicationContext()).setLong("battery_run_time", System.currentTimeMillis());
        // Cleared right after the result page is committed, so the back ad gets an empty status
        // from then on.
        status = "";
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public boolean isNeedLaunchMain() {
        // Launches from the lock-screen entry return false, so the main screen is not started for
        // them.
        if ("lock_screen_battery_saver".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            return false;
        }
        return super.isNeedLaunchMain();
    }

    private void setupBatterySaverScanningFragment() {
        status=AdsHelper.STATUS_LOADING_FINISH;
        FragmentManager fm = getSupportFragmentManager();
        // Both checks stop the same scanning fragment from being added twice, for example when
        // onUsageAccess runs after onCreate already added it.
        if (!mBatterySaverScanningFragment.isAdded() && fm
                .findFragmentByTag(BatterySaverScanningFragment.TAG) == null) {
            fm.beginTransaction().replace(R.id.fl_container, mBatterySaverScanningFragment, BatterySaverScanningFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad view reference so it does not outlive the activity.
        if (fullResultAds != null) {
            fullResultAds = null;
        }
    }

    @Override
    protected String getActivityName() {
        return "BatterySaverPage";
    }

    public static void start(Context context, String from) {
        Intent starter = new Intent(context, BatterySaverActivity.class);
        // NEW_TASK is needed when the context is not an Activity. The same value is stored as both
        // "from" and "ref", and "source" is set only for Activity callers.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("com.dorrito.universalwifi.from", from);
        starter.putExtra("ref", from);
        if (context instanceof Activity) {
            starter.putExtra("source", ((Activity) context).getClass().getName());
        }
        context.startActivity(starter);
    }

    private void fullScreenAD() {
        // Keeps only the first returned ad view. Dismissing the ad shows the wall dialog. The
        // method runs from both onCreate and onUsageAccess, so a second request can replace the
        // stored view.
        MJAd.showAd(new MJAdConfig.Builder().activity(this).posId("99540691").build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> adViews) {
                Log.i("Ads", "GeneralTransitionFragment_onAdLoadSuccess");
                if (adViews != null && adViews.size() > 0) {
                    fullResultAds = adViews.get(0);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);
            }

            @Override
            public void onAdDismiss(MJAdView ad) {
                super.onAdDismiss(ad);
                ShowDialogUtil.showWallDialog(BatterySaverActivity.this.mContext);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }

    /**
     * Two minutes in milliseconds; only onUsageAccess compares against it.
     */
    public static final int BATTERY_SAVER_MIN_INTERVAL = 2 * 60 * 1000;

    @Override
    protected boolean hasFragment() {
        return true;
    }

}
