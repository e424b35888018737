/*
 * Guides the user to grant usage access. It shows a title passed in as a string resource id,
 * animates an illustration, then slides in and shakes a button. The button opens the system
 * usage-access settings with a guide screen opened after it. Returning from settings with request
 * code 16 finishes the wizard. The title id drives the toolbar, the description text and, for the
 * memory-boost title, two analytics events.
 */
package com.dorrito.universalwifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseActivity;
import com.dorrito.universalwifi.databinding.UsagePermissionWizardActivityBinding;
import com.dorrito.universalwifi.util.StatusBarUtil;

public class UsagePermissionWizardActivity extends BaseActivity {

    private UsagePermissionWizardActivityBinding mBinding;

    /**
     * Intent extra key whose int value is a string resource id used as the page title.
     */
    public static final String EXTRA_PAGE_TITLE = "com.dorrito.universalwifi.extra_page_title";
    private int mTitleRes;

    /**
     * 跳转UsagePermissionWizardActivity
     *
     * @param context
     * @param title   标题资源id
     */
    public static void start(Context context, int title) {
        // The title must be a real string resource id, because onCreate reads it back and both the
        // toolbar and the description use it.
        Intent intent = new Intent(context, UsagePermissionWizardActivity.class);
        intent.putExtra(EXTRA_PAGE_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the wizard appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mBinding = DataBindingUtil.setContentView(this, R.layout.usage_permission_wizard_activity);

        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent; it must be read before setupToolbar and
            // setupDesc, which both use it.
            mTitleRes = getIntent().getIntExtra(EXTRA_PAGE_TITLE, 0);
            if (mTitleRes == R.string.memory_boost_title) {
                AnalyticsUtils.log2("cjjs_6");
            }
        }
        if ("wfmmq_tencent".equals("csqlds_huawei")) {
            mBinding.permissionGuideAppmanagerPic.setImageDrawable(getResources().getDrawable(R.drawable.usage_permission_wizard_pic_1));
        }
        // Colours the status bar white with dark icons, using the view with id view as the
        // status-bar spacer.
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.view))
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        setupToolbar();

        setupAnimation();
        setupDesc();
        setupListener();
    }

    private void setupListener() {
        mBinding.permissionGuideAppmanagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // Request code 16 is what onActivityResult checks to close the wizard after the
                // user returns from settings.
                startActivityForResult(intent, 16);

                // Launched right after the settings intent, so it is the later of the two screens
                // to open.
                startActivity(new Intent(UsagePermissionWizardActivity.this, PermissionGuideActivity.class));

                if (mTitleRes == R.string.memory_boost_title) {
                    AnalyticsUtils.log2("cjjs_7");
                }
            }
        });
    }

    private void setupDesc() {
        // Inserts the page title's text into the description template as its format argument.
        mBinding.permissionGuideAppManagerDescription1.setText(getString(R.string.usage_permission_wizard_description1, getString(mTitleRes)));
    }

    private void setupAnimation() {
        // Chains three animations: the picture slides in; when it ends, the button becomes visible
        // and slides in; when that ends, the button shakes once.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.usage_permission_wizard_pic_in);
        mBinding.permissionGuideAppmanagerPic.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final Animation buttonAnimation = AnimationUtils.loadAnimation(mContext, R.anim.usage_permission_wizard_button_in);
                mBinding.permissionGuideAppmanagerButton.startAnimation(buttonAnimation);
                mBinding.permissionGuideAppmanagerButton.setVisibility(View.VISIBLE);
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final Animation buttonAnimation = AnimationUtils.loadAnimation(mContext, R.anim.usage_permission_wizard_button_shake);
                        mBinding.permissionGuideAppmanagerButton.startAnimation(buttonAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public boolean isNeedLaunchMain() {
        // Returns false when the caller marked the launch as coming from the lock-screen memory
        // boost; every other launch defers to the base class.
        if ("lock_screen_memory_boost".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            return false;
        } else {
            return super.isNeedLaunchMain();
        }
    }

    private void setupToolbar() {
        StatusBarUtil.darkMode(this, true);
        mBinding.toolbar.setTitle(mTitleRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero elevation removes the toolbar shadow; guarded because elevation needs API 21.
            mBinding.toolbar.setElevation(0f);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any result code for request 16, whether or not access was granted.
        if (requestCode == 16) {
            finish();
        }
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return "UsagePermissionWizardPage";
    }
}
