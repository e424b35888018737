/*
 * Shows the settings screen: a toolbar, a temperature-unit row built in code, and update, about
 * and feedback rows taken from the layout. onCreate builds the temperature section from the stored
 * unit, then asks SettingsPresenter for update info. That info comes back through getUpdate and is
 * kept in bean, which the update row's click handler reads later. Tapping before the presenter
 * answers, or after it answered with null, just shows the latest-version toast. The unit choice is
 * persisted in the SPUtils boolean key_is_celsius_unit, where true means Celsius.
 */
package com.dorrito.universalwifi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.library.common.cache.SPUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseMvpActivity;
import com.dorrito.universalwifi.bean.CheckAppUpdateBean;
import com.dorrito.universalwifi.dialog.UpdataVersionDialog;
import com.dorrito.universalwifi.presenter.contract.SettingsInterface;
import com.dorrito.universalwifi.presenter.impl.SettingsPresenter;
import com.dorrito.universalwifi.util.AppUtils;
import com.dorrito.universalwifi.util.ToastUitl;

public class SettingsActivity extends BaseMvpActivity<SettingsPresenter> implements SettingsInterface {

    private static final int INDEX_TEMP_CELSIUS = 0;
    private static final int INDEX_TEMP_FAHRENHEIT = 1;

    private View view;
    private QMUIGroupListView groupListView;
    private Toolbar toolbar;
    private QMUICommonListItemView itemUpdate;
    private QMUICommonListItemView mItemFloatingButton;
    /**
     * Labels indexed by INDEX_TEMP_CELSIUS and INDEX_TEMP_FAHRENHEIT; setupGroupListView fills
     * them before the row or the dialog reads them.
     */
    private String[] mTemperatureUnits = new String[2];
    private QMUICommonListItemView mItemTemperature;
    /**
     * Index into mTemperatureUnits that the dialog shows as selected; it is loaded from a stored
     * boolean, so it starts as 0 or 1.
     */
    private int mCheckedIndex;
    private QMUICommonListItemView mItemLockscreen;
    private boolean isFinished = false;
    private boolean isTurnedOverlaySwitchOn = false;

    /**
     * Last non-null update response from the presenter; null until getUpdate receives one.
     */
    private CheckAppUpdateBean bean;
    private UpdataVersionDialog updataVersionDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    /**
     * Passes the caller's tag under two keys, and onCreate reads the ref one for analytics. The
     * source key is added only when the caller is an Activity, since only then is there an
     * activity class to report.
     */
    public static void start(Context context, String from) {
        Intent starter = new Intent(context, SettingsActivity.class);
        starter.putExtra("com.dorrito.universalwifi.from", from);
        starter.putExtra("ref", from);
        if (context instanceof Activity) {
            starter.putExtra("source", ((Activity) context).getClass().getName());
        }
        context.startActivity(starter);
    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = findViewById(R.id.view);
        groupListView = findViewById(R.id.groupListView);
        toolbar = findViewById(R.id.toolbar);
        ImmersionBar.with(this)
                .statusBarView(view)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();

        setupToolBar();

        setupGroupListView();

        // Starts the update check; the answer arrives in getUpdate and fills bean for the update
        // row's click handler.
        mPresenter.setUpdate();

        AnalyticsUtils.form2Ref("WiFiKey_tools_settings_page", getIntent().getStringExtra("ref"));
    }


    @Override
    protected void initView() {

        findViewById(R.id.item_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when a response exists and its version name compares as
                // newer than the installed one; otherwise a latest-version toast appears. The
                // click is logged in both cases.
                if (bean == null || !AppUtils.compareWithNewVersionName(SettingsActivity.this, bean.getVersionInfo().getVname())) {
                    ToastUitl.showShort("当前版本为最新版本");
                } else {
                    updataVersionDialog = UpdataVersionDialog.getInstance(SettingsActivity.this, "WiFiKey_tools_tools_update_dialog_ok");
                    updataVersionDialog.setDesc(bean.getVersionInfo().getContent())
                            .setUpdateUrl(bean.getVersionInfo().getUrl())
                            .forcedUpdatesStatus(bean.getForcedUpdatesStatus())
                            .show();
                    AnalyticsUtils.log3("WiFiKey_tools_tools_update_dialog");
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme", "item", "update");
            }
        });
        findViewById(R.id.item_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutusActivity.start(mContext, "WiFiKey_tools_settings_page");
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme", "item", "about");
            }
        });
        findViewById(R.id.item_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent starter = new Intent(SettingsActivity.this, FeedbackActivity.class);
                starter.putExtra("ref", "WiFiKey_tools_settings_page");
                startActivity(starter);
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting_itme", "item", "feedback");
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        isFinished = true;
        super.finish();
    }

    private void showSelectTemperatureUnitDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.settings_temperature_unit)
                .setSingleChoiceItems(mTemperatureUnits, mCheckedIndex, (dialog, which) -> {
                    mCheckedIndex = which;
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Stores true for index 0 and false for index 1, then shows the chosen label
                    // on the row. For example, picking Fahrenheit (1) saves false and sets the
                    // row's detail to the Fahrenheit string.
                    String selectedUnit = mTemperatureUnits[mCheckedIndex];
                    //写入配置表
                    SPUtils.getInstance().put("key_is_celsius_unit", mCheckedIndex == INDEX_TEMP_CELSIUS);
                    //更新数据
                    mItemTemperature.setDetailText(selectedUnit);
                    dialog.dismiss();
                    AnalyticsUtils.log(mCheckedIndex == INDEX_TEMP_CELSIUS ? "76" : "77");
                })
                .show();

    }


    /**
     * A missing key counts as Celsius, so a first run starts at index 0.
     */
    private void updateCheckedIndex() {
        mCheckedIndex = SPUtils.getInstance().getBoolean("key_is_celsius_unit", true)
                ? INDEX_TEMP_CELSIUS : INDEX_TEMP_FAHRENHEIT;
    }

    private void setupToolBar() {
        toolbar.setTitle(R.string.settings_title);
        // setElevation exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open update dialog so it does not outlive the activity's window.
        if (updataVersionDialog != null && updataVersionDialog.isShowing()) {
            updataVersionDialog.dismiss();
        }
    }

    @Override
    public void onDialogError(String error) {

    }

    @Override
    public void getUpdate(CheckAppUpdateBean bean) {

        // A null response is ignored and leaves any earlier bean in place.
        if (bean == null) {
            return;
        }
        // The bean is stored even when it is not newer, so the click handler repeats the version
        // check itself.
        this.bean = bean;
        if (AppUtils.compareWithNewVersionName(this, bean.getVersionInfo().getVname())) {
            // Any exception from finding or updating the label, such as a missing
            // item_update_value view, is printed and leaves the label unchanged.
            try {
                TextView updateValue = findViewById(R.id.item_update_value);
                updateValue.setText("可更新至" + bean.getVersionInfo().getVname());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupGroupListView() {
        // The labels must be filled and mCheckedIndex loaded before the row is created, because
        // the row's detail text is mTemperatureUnits[mCheckedIndex].
        mTemperatureUnits[INDEX_TEMP_CELSIUS] = getString(R.string.settings_temperature_celsius);
        mTemperatureUnits[INDEX_TEMP_FAHRENHEIT] = getString(R.string.settings_temperature_fahrenheit);
        updateCheckedIndex();
        mItemTemperature = groupListView.createItemView(null, getString(R.string.settings_temperature_unit),
                mTemperatureUnits[mCheckedIndex], QMUICommonListItemView.HORIZONTAL,
                QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // Clicking the row opens the unit dialog.
        QMUIGroupListView.newSection(mContext)
                .addItemView(mItemTemperature, v -> showSelectTemperatureUnitDialog())
                .addTo(groupListView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getActivityName() {
        return "SettingsPage";
    }
}
