/*
 * Runs the junk-clean flow inside one container, swapping between a scanning fragment, a
 * cleaning-progress fragment and a result transition fragment as CleanCallback events arrive. The
 * generated dispatcher checks storage permission before setupFragment runs. setupFragment then
 * requests two ads and picks the scanning stage, or jumps straight to the result when the scan
 * interval has not passed and no cached categories exist. whichFragment records the visible stage,
 * and onBackPressedSupport reads it with backCount and cleanNum to show the loaded back ad, ask
 * whether to keep cleaning, or finish. The "from" intent extra is rewritten along the way and
 * handed to the result fragment.
 */
package com.dorrito.universalwifi.clean;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.library.common.LogUtils;
import com.library.common.app.NetworkUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseTransitionActivity;
import com.dorrito.universalwifi.clean.progress.CleanProgressFragment;
import com.dorrito.universalwifi.clean.scanning.CleanScanningFragment;
import com.dorrito.universalwifi.databinding.CleanActivityBinding;
import com.dorrito.universalwifi.dialog.CleanBackDialog;
import com.dorrito.universalwifi.event.CleanBackEvent;
import com.dorrito.universalwifi.generaltransition.GeneralTransitionFragment;
import com.dorrito.universalwifi.util.CleaningRuleConfig;
import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.NotificationUtils;
import com.dorrito.universalwifi.util.RxBus;
import com.dorrito.universalwifi.util.ShowDialogUtil;
import com.dorrito.universalwifi.util.ToastUitl;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The RuntimePermissions annotation pairs with CleanActivityPermissionsDispatcher, which calls the
 * package-private annotated methods below directly, so they must stay visible within the package.
 */
@RuntimePermissions
public class CleanActivity extends BaseTransitionActivity implements CleanCallback {

    /**
     * Also passed as the first argument to GeneralTransitionFragment.newInstance and returned from
     * getTag.
     */
    public static final String TAG = "CleanActivity";
    private CleanActivityBinding mBinding;

    /**
     * Holds one of "CleanScan", "CleanProgress" or "CleanTransition". Back handling compares
     * against these exact strings, and any other value falls to its last branch.
     */
    private String whichFragment = "CleanScan";
    /**
     * Static, so it outlives each instance. The three-argument start sets it, and
     * setupTransitionFragment overwrites it with a fixed page name.
     */
    private static String refer;
    /**
     * Back handling treats an empty value as no pending junk, and uses any non-empty text as the
     * amount named in the continue-cleaning dialog.
     */
    public static String cleanNum = "";
    /**
     * Counts back presses in the scan, result and fallback stages. The second counted press
     * finishes without showing the ad.
     */
    private int backCount = 0;
    private CleanScanningFragment mCleanScanningFragment;

    /**
     * Sets no ref, so the static refer keeps whatever an earlier three-argument call stored.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra("com.dorrito.universalwifi.from", "main_drawer_junk_files"); //侧边栏跳转
        context.startActivity(intent);
    }

    /**
     * ref goes both into the intent and into static refer. "source" is added only when context is
     * an Activity, and it holds that activity's class name.
     */
    public static void start(Context context, String from, String ref) {
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra("com.dorrito.universalwifi.from", from);
        intent.putExtra("ref", ref);
        if (context instanceof Activity) {
            intent.putExtra("source", ((Activity) context).getClass().getName());
        }
        refer = ref;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupToolbar reads mBinding.toolbar.
        mBinding = DataBindingUtil.setContentView(this, R.layout.clean_activity);
        setupToolbar();
        // Calls setupFragment at once when storage permission is held. Otherwise it waits for the
        // permission result, so no fragment is shown before then.
        CleanActivityPermissionsDispatcher.setupFragmentWithPermissionCheck(this);
    }

    @Override
    protected String getActivityName() {
        return "CleanPage";
    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle(R.string.junk_files_title);
        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        boolean isHomeCkWrap = "home_one_key_clean".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"));
        boolean isOngoingCompress = "ongoing_garbage".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"));
        AnalyticsUtils.form2Ref("WiFiKey_tools_clean_select_page", getIntent().getStringExtra("ref"));
        // The toolbar arrow runs the same stage-dependent back logic as the system back key.
        mBinding.toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
    }

    private MJAdView mjAdView;
    private MJAdView fullResultAds;

    /**
     * Requests the back-press ad only when connected. Until onAdLoadSuccess runs, mjAdView stays
     * null and a back press finishes directly instead of showing an ad.
     */
    public void showBackAds() {
        if (mjAdView != null) {
            mjAdView = null;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }
        MJAd.showAd(new MJAdConfig.Builder().activity(this).posId("69095278").isSdkContainer(true).build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> adViews) {
                Log.i("Ads", "GeneralTransitionFragment_onAdLoadSuccess");
                // A null or empty list leaves mjAdView null.
                if (adViews != null && adViews.size() > 0) {
                    mjAdView = adViews.get(0);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel msg) {
                super.onAdLoadFail(msg);
                System.out.println(msg.message + "_" + msg.code);
            }

            @Override
            public void onAdDismiss(MJAdView adView) {
                super.onAdDismiss(adView);
                Log.i("Ads", "GeneralTransitionFragment_onAdDismiss");
                // Dismissing the back ad is what finally closes the page after a back press shows
                // it.
                finish();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("Ads", "GeneralTransitionFragment_onAdClicked");
            }
        });
    }

    /**
     * Runs only after storage permission is granted. Both ads are requested before any fragment is
     * chosen, so their listeners can fill the fields while the user is on the scan or result page.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void setupFragment() {
        fullScreenAD(); //初始化全屏广告
        showBackAds(); //初始化返回广告
        //判断是否需要重新扫描
        boolean needScan = ConfigApiUtil.isTimeOut(this, "home_clean_btn_time", ConfigApiUtil.getIntParameter("home_clean_interval"));
        // A timed-out interval and a non-empty cached category list both open the scanning
        // fragment. Only a run that has not timed out and has a null or empty cache goes straight
        // to the result page.
        if (needScan) { //需要则重新扫描，否则显示上次扫描结果
            LogUtils.d("setupFragment needScan: true, start scan");
            setupCleanScanningFragment();
        } else {
            List<RubbishCategory> cachedList = CleanMaster.getInstance().getRubbishCategorylist();
            if (cachedList != null && !cachedList.isEmpty()) {
                LogUtils.d("setupFragment needScan: false, show cache list");
                setupCleanScanningFragment();
            } else {
                LogUtils.d("setupFragment needScan: false, no cache");
                // Rewrites "from" to the cooler-finish value unless it is empty or the phone-info
                // entry, which keeps its own value for the result page.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
                    if (!"phone_info_status_junk_files".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) { //手机信息进入
                        getIntent().putExtra("com.dorrito.universalwifi.from", "rubbish_clean_clooler_finish_page");
                    }
                }
                CleanMaster.getInstance().setSelectedSize(0);  //第一次到结果页，选中的是0相当于没有清理过
                setupTransitionFragment();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher turns the result into setupFragment on grant, or into one of the two
        // denial handlers.
        CleanActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Allow re-requests the permission,
     * and Deny reaches showDeniedForSdcard, which finishes.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForSdcard(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.permission_rationale_button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_rationale_button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.permission_rationale_storage)
                .show();
    }


    /**
     * No fragment has been added yet, so the activity shows a warning and closes.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForSdcard() {
        Toasty.warning(CleanActivity.this, R.string.permission_storage_denied).show();
        finish();
    }


    /**
     * Reached when a denial comes back without a rationale being offered. The activity shows an
     * error and closes.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForSdcard() {
        Toasty.error(CleanActivity.this, R.string.permission_storage_never_ask_again).show();
        finish();
    }

    /**
     * In the scan stage with no pending junk, in the result stage and in any other stage, the
     * first press shows the back ad in fl_container if it has loaded, and otherwise finishes. In
     * the scan stage with a non-empty cleanNum, a dialog offers to leave or to continue. During
     * progress, back only shows a toast and never leaves.
     */
    @Override
    public void onBackPressedSupport() {
        if (whichFragment.equals("CleanScan")) {
            if (TextUtils.isEmpty(cleanNum)) {
                backCount++;
                // Example: the first press makes backCount 1 and shows the ad. If the page is
                // still open, a second press makes it 2 and finishes.
                if (backCount > 1) {
                    finish();
                    return;
                }
                if (mjAdView != null) {
                    mjAdView.show(mBinding.flContainer);
                } else {
                    finish();
                }
            } else {
                // The message puts cleanNum before text saying that much junk is still uncleaned
                // and can slow the phone, then asks whether to continue cleaning.
                CleanBackDialog dialog = new CleanBackDialog(this, cleanNum + "垃圾未清理，垃圾过多会造成手机卡顿，是否继续清理？");
                dialog.setOnCleanBackDialogListener(new CleanBackDialog.OnCleanBackDialogListener() {
                    @Override
                    public void onLeftClick() {
                        AnalyticsUtils.log2("ljql_5");
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        AnalyticsUtils.log2("ljql_6");
                        AnalyticsUtils.log3("WiFiKey_tools_clean_continue_dialog_ok");
                        // Re-reads whatever is in fl_container and starts one-key cleaning only
                        // when that is the scanning fragment.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                        if (fragment instanceof CleanScanningFragment) {
                            mCleanScanningFragment = (CleanScanningFragment) fragment;
                            mCleanScanningFragment.clickOneKey();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                AnalyticsUtils.log2("ljql_3");
                AnalyticsUtils.log3("WiFiKey_tools_clean_continue_dialog");
            }
        } else if (whichFragment.equals("CleanTransition")) {
            // Notifies EventBus subscribers of the back press before the ad is shown or the
            // activity finishes.
            EventBus.getDefault().post(new CleanBackEvent());
            backCount++;
            if (backCount > 1) {
                finish();
            }
            if (mjAdView != null) {
                if (mBinding.flContainer != null) {
                    mjAdView.show(mBinding.flContainer);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (whichFragment.equals("CleanProgress")) {
            // The toast says cleaning is under way, and the back press is swallowed.
            ToastUitl.showShort("正在努力清理垃圾中");
        } else {
            backCount++;
            if (backCount > 1) {
                finish();
            }
            if (mjAdView != null) {
                mjAdView.show(mBinding.flContainer);
            } else {
                finish();
            }
        }
    }

    /**
     * Marks the scan stage and rewrites "from" to the rubbish-clean finish value, except for the
     * phone-info entry.
     */
    private void setupCleanScanningFragment() {
        whichFragment = "CleanScan";
        if (!TextUtils.isEmpty(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            if (!"phone_info_status_junk_files".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) { //手机信息进入
                getIntent().putExtra("com.dorrito.universalwifi.from", "rubbish_clean_finish_page");
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_container);
        // A scanning fragment already in fl_container is reused rather than replaced.
        if (fragment instanceof CleanScanningFragment) {
            mCleanScanningFragment = (CleanScanningFragment) fragment;
        }
        // A new scanning fragment is added only when no instance is known. commitAllowingStateLoss
        // lets the swap run even after state is saved, at the cost of losing it on restore.
        if (mCleanScanningFragment == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_container, CleanScanningFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Always replaces the container. Only the phone-info entry logs its extra event here.
     */
    private void setupCleanProgressFragment() {
        if ("phone_info_status_junk_files".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) { //手机信息进入
            AnalyticsUtils.log2("sbxx_10");
        }
        whichFragment = "CleanProgress";
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, CleanProgressFragment.newInstance("WiFiKey_tools_clean_select_page"))
                .commitAllowingStateLoss();
    }

    /**
     * CleanCallback hook for the end of scanning: it broadcasts a CleanAppCacheEvent on RxBus,
     * then moves to the progress stage.
     */
    @Override
    public void onCleanScanningFinished() {
        RxBus.getInstance().send(new RxBus.CleanAppCacheEvent());
        setupCleanProgressFragment();
    }

    /**
     * Shows the result and stamps the GarbageCleaning time. It then posts the permanent
     * notification under id 101, so a later notify with the same id replaces it.
     */
    @Override
    public void onCleanProgressFinished() {
        setupTransitionFragment();
        CleaningRuleConfig.putTimeStamp("GarbageCleaning");
        //清理完成后在通知栏插入清理完成的通知栏
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(101, NotificationUtils.getInstance().createPermanentNotification());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached both after cleaning and directly from setupFragment. refer is overwritten before the
     * handover, and fullResultAds is passed as it stands now, which is null if the full-screen ad
     * has not loaded. The completion time is saved under clean_run_time.
     */
    private void setupTransitionFragment() {
        whichFragment = "CleanTransition";
        FragmentManager fragmentManager = getSupportFragmentManager();
        refer = "WiFiKey_tools_clean_ing_page";
        fragmentManager.beginTransaction()
                .replace(R.id.fl_container, GeneralTransitionFragment.newInstance(TAG, getIntent().getStringExtra("com.dorrito.universalwifi.from"), fullResultAds, refer))
                .commitAllowingStateLoss();
        GuideSpUtil.getInstance(getApplicationContext()).setLong("clean_run_time", System.currentTimeMillis()); //记录每次清理完成的时间
        AnalyticsUtils.log3("WiFiKey_tools_clean_complete");
    }

    @Override
    protected boolean hasFragment() {
        return true;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        // Drops both ad view references once the activity is destroyed.
        super.onDestroy();
        if (mjAdView != null) {
            mjAdView = null;
        }
        if (fullResultAds != null) {
            fullResultAds = null;
        }
    }

    /**
     * Requests the full-screen result ad. Unlike the back ad, it is not gated on connectivity and
     * does not set isSdkContainer. The first returned view is stored for setupTransitionFragment,
     * and dismissing it opens the wall dialog through ShowDialogUtil.
     */
    private void fullScreenAD() {
        MJAd.showAd(new MJAdConfig.Builder().activity(this).posId("99540691").build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> adViews) {
                Log.i("Ads", "GeneralTransitionFragment_onAdLoadSuccess");
                if (adViews != null && adViews.size() > 0) {
                    fullResultAds = adViews.get(0);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel msg) {
                super.onAdLoadFail(msg);
            }

            @Override
            public void onAdDismiss(MJAdView adView) {
                super.onAdDismiss(adView);
                ShowDialogUtil.showWallDialog(mContext);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }
}
