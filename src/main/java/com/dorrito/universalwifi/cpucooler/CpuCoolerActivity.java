/*
 * Hosts the CPU cooler flow in one container, `fl_container`. If the last run is still inside the
 * configured interval, it goes straight to the result page. Otherwise the scanning fragment runs
 * and calls `onCpuCoolerScanningFinished` with an average temperature, which swaps in the cooldown
 * fragment. That fragment's `onCpuCoolerCoolDownFinished` call then puts up the shared result
 * page. The `from` extra rides on the intent and is rewritten between steps, so each fragment gets
 * the current stage as its origin. A full-screen ad is requested on create, and its view is later
 * handed to the result page, while back presses pass through a two-step back-ad gate.
 */
package com.dorrito.universalwifi.cpucooler;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.library.common.cache.SPUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.AD.AdsHelper;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseTransitionActivity;
import com.dorrito.universalwifi.boost.loading.BoostLoadingFragment;
import com.dorrito.universalwifi.cpucooler.cooldown.CpuCoolerCooldownFragment;
import com.dorrito.universalwifi.cpucooler.scanning.CpuCoolerScanningFragment;
import com.dorrito.universalwifi.databinding.CpuCoolerActivityBinding;
import com.dorrito.universalwifi.generaltransition.GeneralTransitionFragment;
import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.NotificationUtils;
import com.dorrito.universalwifi.util.ShowDialogUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CpuCoolerActivity extends BaseTransitionActivity implements CpuCoolerCallback {
    public static final String TAG = "CpuCoolerActivity";
    /**
     * 5 * 60 * 1000 = 300000 ms, that is five minutes.
     */
    public static final int COOLER_MIN_INTERVAL = 5 * 60 * 1000;
    private CpuCoolerScanningFragment mCpuCoolerScanningFragment;
    private CpuCoolerActivityBinding mBinding;
    /**
     * First view from the full-screen ad load; it stays null until `onAdLoadSuccess` delivers a
     * non-empty list and is passed to the result page as it is at that moment.
     */
    private MJAdView fullResultAds;
    /**
     * Handed to `AdsHelper.showBackAds` on the first back press; it starts as the loading status
     * and becomes an empty string once the cooldown result is shown.
     */
    private String status = AdsHelper.STATUS_LOADING;
    /**
     * Back presses so far; it is never reset, so after the first press every later one leaves.
     */
    private int backCount = 0;

    @Override
    protected String getActivityName() {
        return "CpuCoolerPage";
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Built before the interval check, so it exists even when the result page is shown
        // directly and the scan is never added.
        mCpuCoolerScanningFragment = CpuCoolerScanningFragment.newInstance( getIntent().getStringExtra( "com.dorrito.universalwifi.from" ) );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );
        mBinding = DataBindingUtil.setContentView( this, R.layout.cpu_cooler_activity );
        setupToolbar();
        // Cooled down recently: skip scanning and show the result page directly
        if ( !ConfigApiUtil.isTimeOut( CpuCoolerActivity.this, "home_cpu_cooler_btn_time", ConfigApiUtil.getIntParameter( "home_cpu_interval" ) ) ) {
            // Only an entry from the main grid is relabelled, so the result page sees it as coming
            // from the finish page.
            if ( !TextUtils.isEmpty( getIntent().getStringExtra( "com.dorrito.universalwifi.from" ) ) &&  "main_grid_cpu_cooler".equals( getIntent().getStringExtra( "com.dorrito.universalwifi.from" ) )) {
                getIntent().putExtra( "com.dorrito.universalwifi.from", "cpu_cooler_cooler_finish_page" );
            }
            // A drop of 0 selects the no-temperature text and empty subtitle in
            // `onCpuCoolerCoolDownFinished`.
            onCpuCoolerCoolDownFinished( 0, "WiFiKey_tools_cpu_cool_done_page" );
        } else {
            setupCpuCoolerScanningFragment();
        }
        setStatusBarColor( getResources().getColor(R.color.common_light_green_color));
        // Runs on both paths, so the ad load starts while scanning or while the result page is
        // already up.
        fullScreenAD();
    }

    private void setupToolbar() {
        mBinding.toolbar.setTitle( R.string.cpu_cooler_title );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            mBinding.toolbar.setElevation( 0 );
        }
        setSupportActionBar( mBinding.toolbar );
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowHomeEnabled( true );
        }
        // Toolbar navigation goes through the same back handler, so it also counts toward the
        // back-ad gate.
        mBinding.toolbar.setNavigationOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onBackPressedSupport();
            }
        } );
        AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_scan_page",getIntent().getStringExtra( "ref" ));
    }



    private void setupCpuCoolerScanningFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is tagged with `BoostLoadingFragment.TAG`; checking both `isAdded` and that
        // tag keeps a fragment already held by the manager from being replaced again.
        if ( !mCpuCoolerScanningFragment.isAdded() && fragmentManager.findFragmentByTag( BoostLoadingFragment.TAG ) == null ) {
            fragmentManager.beginTransaction().replace( R.id.fl_container, mCpuCoolerScanningFragment, BoostLoadingFragment.TAG ).commit();
        }
        AnalyticsUtils.log3( "WiFiKey_tools_cpu_cool_detection" );
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public boolean isNeedLaunchMain() {
        // Entries from the lock screen never launch the main screen on exit; every other origin
        // defers to the base class.
        if ( "lock_screen_cpu_cooler".equals( getIntent().getStringExtra( "com.dorrito.universalwifi.from" ) ) ) {
            return false;
        } else {
            return super.isNeedLaunchMain();
        }
    }

    @Override
    public void onCpuCoolerScanningFinished( double averageTemp ) {
        // Main-grid entries are relabelled before the cooldown fragment is built, since it takes
        // the `from` value as an argument.
        if (!TextUtils.isEmpty( getIntent().getStringExtra( "com.dorrito.universalwifi.from" )) && "main_grid_cpu_cooler".equals( getIntent().getStringExtra( "com.dorrito.universalwifi.from" ))) {
            getIntent().putExtra( "com.dorrito.universalwifi.from", "cpu_cooler_finish_page" );
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // `commitAllowingStateLoss` lets the swap happen even if the callback arrives after the
        // activity state was saved, where `commit` would throw.
        fragmentManager.beginTransaction().replace( R.id.fl_container,
                CpuCoolerCooldownFragment.newInstance( averageTemp , getIntent().getStringExtra("com.dorrito.universalwifi.from"),"WiFiKey_tools_cpu_cool_scan_page") ).commitAllowingStateLoss();
    }

    @Override
    public void onCpuCoolerCoolDownFinished( float cooledDownTemp, String source ) {
        String subtitle;
        // "#.#" keeps one optional decimal, so 7.3 gives "-7.3℃" and 5.0 gives "-5℃". The unit
        // follows key_is_celsius_unit, which defaults to Celsius; a drop of 5℃ is shown as -9℉.
        boolean celsius = SPUtils.getInstance().getBoolean("key_is_celsius_unit", true);
        String tempString = "-" + ( new DecimalFormat("#.#").format(celsius ? cooledDownTemp : cooledDownTemp * 1.8f)  + (celsius ? "℃" : "℉"));
        subtitle = "让手机休息60秒，效果达到最佳";
        if (cooledDownTemp == 0) {
            tempString = "息屏静置一会儿效果更佳！";
            subtitle = "";
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // `fullResultAds` is read here, so if the ad has not loaded yet the result page gets null.
        fragmentManager.beginTransaction().replace( R.id.fl_container, GeneralTransitionFragment.newInstanceWithDescriptions( tempString, subtitle, getIntent().getStringExtra( "com.dorrito.universalwifi.from" ), fullResultAds, source ) ).commitAllowingStateLoss();
        GuideSpUtil.getInstance( getApplicationContext() ).setLong("cpu_run_time", System.currentTimeMillis() );
        try {
            final NotificationManager notificationManager = (NotificationManager) getSystemService( NOTIFICATION_SERVICE );
            // Posts the permanent notification under id 101; any failure is only printed, so it
            // cannot stop the result page.
            notificationManager.notify( 101, NotificationUtils.getInstance().createPermanentNotification() );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // Clearing status tells the back-ad helper that cooling is no longer in progress.
        status = "";
    }

    public static void start( Context context ) {
        // No origin and an empty ref.
        start( context, null, "" );
    }

    public static void start( Context context, String from ,String ref) {
        Intent starter = new Intent( context, CpuCoolerActivity.class );
        starter.putExtra( "com.dorrito.universalwifi.from", from );
        starter.putExtra( "ref", ref );
        // Only an `Activity` caller records its class name as the source extra.
        if ( context instanceof Activity) {
            starter.putExtra( "source", ((Activity)context).getClass().getName() );
        }
        context.startActivity( starter );
    }

    @Override
    public void onBackPressedSupport() {
        // First back press shows the back ad, the second one leaves
        backCount++;
        if (backCount > 1) {
            super.onBackPressedSupport();
        } else {
            AdsHelper.showBackAds(this , mBinding.flContainer , status,"正在CPU降温中，请稍后");
        }
    }

    private void fullScreenAD() {
        MJAdConfig fullScreenAd = new MJAdConfig.Builder()
                .activity(this)
                .posId("99540691")
                .build();
        MJAd.showAd(fullScreenAd, new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> mjAdViews) {
                Log.i("Ads", "GeneralTransitionFragment_onAdLoadSuccess");
                if (mjAdViews != null && mjAdViews.size() > 0) {
                    // Only the first view is kept; a null or empty list leaves the field
                    // unchanged.
                    fullResultAds = mjAdViews.get(0);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);
                Log.i("Ads", getClass().getSimpleName() + "onAdLoadFail");
            }

            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                Log.i("Ads", getClass().getSimpleName() + "onAdDismiss");
                // When the full-screen ad is closed, the wall dialog is shown using the inherited
                // `mContext`.
                ShowDialogUtil.showWallDialog(mContext);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });

        // Preloads the back ad so the first back press has one to show.
        AdsHelper.loadBackAds(this);



    }

    @Override
    protected boolean hasFragment() {
        // Reports true to the base class; this page always hosts one of the fragments above in its
        // container.
        return true;
    }
}
