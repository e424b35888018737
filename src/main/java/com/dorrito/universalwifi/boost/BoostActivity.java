/*
 * Runs a memory-boost flow in one container. After the base class's usage-permission check, it
 * shows a loading fragment, then a progress fragment, then a general transition fragment that
 * receives a preloaded full-screen ad view. Each fragment reports back through BoostCallback;
 * every callback swaps the content of fl_container and updates status, which back handling passes
 * to AdsHelper. The launch extras "from" and "ref" are forwarded to each fragment, and the
 * progress step may rewrite "from" before the last fragment reads it.
 */
package com.dorrito.universalwifi.boost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.AD.AdsHelper;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseUsagePermissionActivity;
import com.dorrito.universalwifi.boost.loading.BoostLoadingFragment;
import com.dorrito.universalwifi.boost.progress.BoostProgressFragment;
import com.dorrito.universalwifi.databinding.BoostActivityBinding;
import com.dorrito.universalwifi.generaltransition.GeneralTransitionFragment;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.ShowDialogUtil;

import java.util.List;

/**
 * @描述 加速Activity
 */
public class BoostActivity extends BaseUsagePermissionActivity implements BoostCallback {
    public static final String TAG = "BoostActivity";

    private BoostActivityBinding mBinding;

    /**
     * Filled asynchronously by the ad listener in fullScreenAD, so it may still be null when
     * onBoostProgressFinished hands it on.
     */
    private MJAdView fullResultAds;
    /**
     * Static, so every onCreate overwrites it for all instances; it is true only when the
     * "permission" extra equals "permission", and a missing extra gives false.
     */
    public static boolean usagePermissions = true;
    /**
     * Built before the layout exists so that onUsageAccess can add it whenever the base class
     * calls it.
     */
    private BoostLoadingFragment mBoostLoadingFragment;

    /**
     * The extras set here ("from", "ref" and, for an Activity caller, its class name as "source")
     * are what the fragments and isNeedLaunchMain read later.
     */
    public static void start(Context context, String from, String ref) {
        Intent starter = new Intent(context, BoostActivity.class);
        starter.putExtra("com.dorrito.universalwifi.from", from);
        starter.putExtra("ref", ref);
        if (context instanceof Activity) {
            starter.putExtra("source", ((Activity) context).getClass().getName());
        }
        context.startActivity(starter);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBoostLoadingFragment = BoostLoadingFragment.newInstance(getIntent().getStringExtra("com.dorrito.universalwifi.from"), getIntent().getStringExtra("ref"));
        mBinding = DataBindingUtil.setContentView(this, R.layout.boost_activity);
        usagePermissions = "permission".equals(getIntent().getStringExtra("permission"));

        setupToolbar();
        // Lets this window appear over the lock screen, which the lock-screen entry point in
        // isNeedLaunchMain depends on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Called here and again in onUsageAccess; each call starts a new request, and a later
        // success replaces fullResultAds.
        fullScreenAD();
        AdsHelper.loadBackAds(BoostActivity.this);
        // With usage access the running-apps page comes first (onUsageAccess); without it the
        // wizard page asks for it.
        checkUsagePermission(R.string.memory_boost_title);
    }

    /**
     * Moves through STATUS_LOADING, STATUS_LOADING_FINISH and STATUS_PROGRESS_FINISH, then is
     * reset to "" once the transition fragment is shown.
     */
    private String status = "";

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.memory_boost_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("status", status);
                // The toolbar arrow uses the same counted back logic as the system back key.
                onBackPressedSupport();
            }
        });
    }

    /**
     * Counts back presses for the life of the activity and is never reset.
     */
    private int backCount = 0;

    /**
     * With usagePermissions false, the first press makes backCount 1 and shows the back ad with
     * the current status; the second press makes it 2, and the activity leaves through super. With
     * usagePermissions true, the first press already leaves.
     */
    @Override
    public void onBackPressedSupport() {
        Log.i("status", status);
        backCount++;
        if (backCount > 1) {
            super.onBackPressedSupport();
        } else {
            if (usagePermissions){
                super.onBackPressedSupport();
            }else{
                AdsHelper.showBackAds(BoostActivity.this, mBinding.flContainer, status, "超级加速中，请稍后");
            }
        }
    }


    @Override
    protected String getActivityName() {
        return "BoostPage";
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }

    @Override
    public void onUsageAccess() {
        // Restarts the ad request, shows the loading page, and logs an analytics event.
        fullScreenAD();
        setupBoostLoadingFragment();
        AnalyticsUtils.log2("cjjs_8");
    }


    @Override
    public boolean isNeedLaunchMain() {
        // Only the lock-screen entry skips launching the main screen; every other "from" value,
        // including null, uses the base rule.
        if ("lock_screen_memory_boost".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            return false;
        } else {
            return super.isNeedLaunchMain();
        }
    }

    private void setupBoostLoadingFragment() {
        Log.i("status", "setupBoostLoadingFragment");
        status = AdsHelper.STATUS_LOADING;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Both checks keep a repeated onUsageAccess from adding a second loading fragment.
        // commitAllowingStateLoss still commits after state is saved, but the change can be lost
        // on restore.
        if (!mBoostLoadingFragment.isAdded() && supportFragmentManager.findFragmentByTag(BoostLoadingFragment.TAG) == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_container, mBoostLoadingFragment, BoostLoadingFragment.TAG).commitAllowingStateLoss();
        }

    }

    @Override
    public void onBoostLoadingFinished() {
        status = AdsHelper.STATUS_LOADING_FINISH;
        Log.i("status", "onBoostLoadingFinished");
        //从手机信息状态入口进入时打点一次
        if ("phone_info_status_memory_boost".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            AnalyticsUtils.log2("sbxx_7");
        }
        // Replacing removes the loading fragment; the progress fragment gets the original launch
        // "from" and "ref".
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, BoostProgressFragment.newInstance(getIntent().getStringExtra("com.dorrito.universalwifi.from"), getIntent().getStringExtra("ref")))
                .commitAllowingStateLoss();
        AnalyticsUtils.log3("WiFiKey_tools_super_speed_run_app");
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void onBoostProgressFinished(String from, String ref) {
        status = AdsHelper.STATUS_PROGRESS_FINISH;
        Log.i("status", "onBoostProgressFinished");
        // Only these two values rewrite the intent's "from" extra, and the transition fragment
        // below reads it back; any other value leaves the launch value in place.
        if (!TextUtils.isEmpty(from) && from.equals("boost_finish_page")) {
            getIntent().putExtra("com.dorrito.universalwifi.from", "boost_finish_page");
        }
        if (!TextUtils.isEmpty(from) && from.equals("boost_cooler_finish_page")) {
            getIntent().putExtra("com.dorrito.universalwifi.from", "boost_cooler_finish_page");
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container,
                GeneralTransitionFragment.newInstance(TAG, getIntent().getStringExtra("com.dorrito.universalwifi.from"), fullResultAds, ref)).commitAllowingStateLoss();
        // Saves the time of this boost in milliseconds under "ram_run_time".
        GuideSpUtil.getInstance(getApplicationContext()).setLong("ram_run_time",System.currentTimeMillis());
        status = "";
    }

    private void fullScreenAD() {
        // Keeps only the first view of a successful load; when the ad is dismissed, the wall
        // dialog opens on the base class's mContext.
        MJAd.showAd(new MJAdConfig.Builder().activity(BoostActivity.this)
                .posId("99540691").build(), new MJAdListener() {

            @Override
            public void onAdLoadSuccess(List<MJAdView> mjAdViews) {
                Log.i("Ads", "GeneralTransitionFragment_onAdLoadSuccess");
                if (mjAdViews != null && mjAdViews.size() > 0) {
                    fullResultAds = mjAdViews.get(0);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);

            }

            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                ShowDialogUtil.showWallDialog(mContext);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }
}
