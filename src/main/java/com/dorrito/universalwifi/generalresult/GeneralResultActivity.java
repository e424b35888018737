/*
 * Shows a result screen whose content fragment ConfigApiUtil builds from intent extras. onCreate
 * colors the status bar, sets up the toolbar, fills defaults for missing extras and installs the
 * fragment. Unless description1 is "连接失败", it also requests a full-screen ad whose dismissal opens
 * a wall dialog. The first back press goes to AdsHelper.showBackAds, and only a later one leaves
 * the screen.
 */
package com.dorrito.universalwifi.generalresult;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.universalwifi.AD.AdsHelper;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseFragment;
import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.ShowDialogUtil;

import java.util.List;

public class GeneralResultActivity extends AppCompatActivity {

    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_DESCRIPTION1 = "extra_description1";
    public static final String EXTRA_DESCRIPTION2 = "extra_description2";
    public static final String EXTRA_BACK_TEXT = "back_text";
    protected BaseFragment mResultFragment;
    /**
     * Counts back presses. onBackPressed leaves only once this exceeds 1.
     */
    private int backCount = 0;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists from API 21 and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#04A0FF"));
        }
        setContentView(R.layout.activity_general_result);
        // This fragment container is also handed to AdsHelper.showBackAds on the first back press.
        frameLayout = findViewById(R.id.activity_general_result_frame);
        AdsHelper.loadBackAds(this);
        setupToolbar();
        String from = getIntent().getStringExtra(EXTRA_FROM);
        String description1 = getIntent().getStringExtra(EXTRA_DESCRIPTION1);
        String description2 = getIntent().getStringExtra(EXTRA_DESCRIPTION2);

        // The defaults keep every string passed to ConfigApiUtil non-null. The two int extras fall
        // back to -1 when absent.
        if (from == null) {
            from = "unknown";
        }
        if (description1 == null) {
            description1 = "清理完成";
        }
        if (description2 == null) {
            description2 = "";
        }

        mResultFragment = ConfigApiUtil.getGeneralResultFragment(
                from
                , description1
                , description2
                , getIntent().getStringExtra("com.dorrito.universalwifi.from")
                , getIntent().getStringExtra("ref")
                , getIntent().getIntExtra("leftIconRes", -1)
                , getIntent().getIntExtra("headColor", -1));
        // commitAllowingStateLoss does not throw if the state is already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_general_result_frame, mResultFragment)
                .commitAllowingStateLoss();

        // Only the exact text "连接失败" skips the full-screen ad. Any other description, including
        // the default, shows it.
        if (!"连接失败".equalsIgnoreCase(description1)) {
            fullScreenAD();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        String backText = getIntent().getStringExtra(EXTRA_BACK_TEXT);
        if (backText != null) {
            toolbar.setTitle(backText);
        } else {
            toolbar.setTitle("返回");
        }
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Set after setSupportActionBar, this listener replaces the action bar's navigation
        // handling, so the arrow goes through onBackPressed and its counter.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void fullScreenAD() {
        // The ad uses isSdkContainer(true) and is shown with a null container.
        MJAdConfig adConfig = new MJAdConfig.Builder().activity(this).isSdkContainer(true).posId("99540691").build();
        MJAd.showAd(adConfig, new MJAdListener() {

            @Override
            public void onAdLoadSuccess(@Nullable List<MJAdView> list) {
                Log.i("Ads", "GeneralTransitionFragment_onAdLoadSuccess");
                if (list != null && list.size() > 0) {
                    list.get(0).show(GeneralResultActivity.class.getSimpleName(), null);
                }
            }

            @Override
            public void onAdLoadFail(@org.jetbrains.annotations.Nullable ErrorModel errorModel) {
                super.onAdLoadFail(errorModel);
            }

            @Override
            public void onAdShow() {
                super.onAdShow();
            }

            @Override
            public void onAdDismiss(MJAdView view) {
                super.onAdDismiss(view);
                Log.i("Ads", "GeneralTransitionFragment_onAdDismiss");
                ShowDialogUtil.showWallDialog(GeneralResultActivity.this);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("Ads", "GeneralTransitionFragment_onAdClicked");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes at once, skipping the back-press ad.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first press makes backCount 1 and shows the back ad. The second makes it 2 and lets
        // the activity close.
        backCount++;
        if (backCount > 1) {
            super.onBackPressed();
        } else {
            AdsHelper.showBackAds(this, frameLayout);
        }
    }
}
