/*
 * Runs the app's main screen: a bottom navigation bar switches between a Wi-Fi management fragment
 * and a tools fragment, which share one container and are shown or hidden instead of replaced. On
 * creation it starts background work (a service, a task handler and a file scan on a worker
 * thread), asks the presenter for remote config, and either shows a first-run permission statement
 * or a reminder dialog whose timing is kept in stored timestamps. Presenter callbacks write their
 * results into preferences, and onResume reads them back to decide whether to refetch update info,
 * show an update dialog, or show an ad limited by a per-day count. A broadcast receiver registered
 * in onCreate and removed in onDestroy sends the task to the background, and EventBus
 * subscriptions let other screens switch the tab.
 */
package com.dorrito.universalwifi.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.library.common.LogUtils;
import com.library.common.app.NetworkUtils;
import com.library.common.cache.SPUtils;
import com.miniorm.MiniOrmUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.siyiniao.www.mobilesafe.SkyPermissionSettings;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.activity.ExitDialogActivity;
import com.dorrito.universalwifi.base.BaseMvpActivity;
import com.dorrito.universalwifi.bean.CheckAppUpdateBean;
import com.dorrito.universalwifi.bean.ShortcutConfBean;
import com.dorrito.universalwifi.bean.UserHomeEntity;
import com.dorrito.universalwifi.clean.scanning.CleanScanningFragment;
import com.dorrito.universalwifi.databinding.MainActivityBinding;
import com.dorrito.universalwifi.dialog.OpenPermissionDialog;
import com.dorrito.universalwifi.dialog.PermissionStatementDialog;
import com.dorrito.universalwifi.dialog.UpdataVersionDialog;
import com.dorrito.universalwifi.event.PermissionEvent;
import com.dorrito.universalwifi.event.PermissionGuideEvent;
import com.dorrito.universalwifi.event.PushVideoListEvent;
import com.dorrito.universalwifi.event.ScanGuideEvent;
import com.dorrito.universalwifi.event.ScanGuideHideEvent;
import com.dorrito.universalwifi.event.TabEvent;
import com.dorrito.universalwifi.kotlin.MainService;
import com.dorrito.universalwifi.main.MineFragment.MineFragment;
import com.dorrito.universalwifi.main.baidunews.BaiDuNewsFragment;
import com.dorrito.universalwifi.main.joke.JokeFragment;
import com.dorrito.universalwifi.main.wifi.WifiManageFragment;
import com.dorrito.universalwifi.presenter.contract.MainActivityInterface;
import com.dorrito.universalwifi.presenter.impl.MainActivityPresenter;
import com.dorrito.universalwifi.receiver.TaskHandler;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.AppUtils;
import com.dorrito.universalwifi.util.DataScanUtils;
import com.dorrito.universalwifi.util.DemoSPUtils;
import com.dorrito.universalwifi.util.PermissionUtil;
import com.dorrito.universalwifi.util.PhoneUtil;
import com.dorrito.universalwifi.util.SystemUitls;
import com.dorrito.universalwifi.util.WifiUtil;
import com.brivonia.phonecall.IPermissionPhoneCallStrategy;
import com.tbruyelle.rxpermissions2.RxPermissions;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates MainActivityPermissionsDispatcher from the annotated methods
 * below, and onRequestPermissionsResult forwards results to it.
 */
@RuntimePermissions
public class MainActivity extends BaseMvpActivity<MainActivityPresenter> implements MainActivityInterface
{
    private final static String TAG = "MainActivity";
    private static final int FRAGMENT_HOME = 0;

    /**
     * showFragment's switch only builds fragments for FRAGMENT_HOME and FRAGMENT_TOOLS, so any
     * other value falls to default and leaves every fragment hidden.
     */
    private static final int FRAGMENT_NEWS = 1;
    private static final int FRAGMENT_TOOLS = 2;
    @Deprecated
    private static final int FRAGMENT_MINE = 3;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String INSTANCE_NAV_SELECT_ID = "nav_select_id";
    private static final String INSTANCE_POSITION = "position";
    private ToolsFragment toolsFragment;

    private BaiDuNewsFragment baiDuNewsFragment;
    private JokeFragment jokeFragment;

    private MineFragment mineFragment;
    /**
     * Last value passed to showFragment; it is saved under INSTANCE_POSITION so the same tab is
     * shown after recreation.
     */
    private int position;
    private MainActivityBinding mBinding;
    /**
     * 当前tab
     */
    public static int tabPos = 0;
    /**
     * Stays -1 until setCurrentTab receives a TabEvent whose videoId is greater than zero.
     */
    public static int videoId = -1;

    public static int whichResultFragment = 1;
    private CheckAppUpdateBean checkAppUpdateBean;
    /**
     * Request code that onActivityResult matches before it starts requestCallPermissions.
     */
    public final int REQUEST_CODE_PERISSION = 908;
    /**
     * A request code, not a permission name; onRequestPermissionsResult matches it to finish the
     * contacts and call permission flow.
     */
    private static final int READ_CONTACTS = 553;
    /**
     * initData sets this to true only when this is not a first run and every entry of mPermissions
     * is already granted.
     */
    private boolean permissionDialog = false;
    /**
     * Decides in onCreate whether setVisitorLogin receives the IMEI or an empty string.
     */
    String mPermission = Manifest.permission.READ_PHONE_STATE;

    /**
     * The full set asked for in one batch by requestAppPermissions, and checked by initData to
     * choose which dialog to show.
     */
    private String[] mPermissions = new String[]
            {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE

            };
    private PermissionStatementDialog permissionStatementDialog;
    /**
     * True between onResume and onPause.
     */
    private boolean isFront=false;
    /**
     * Set only by onBackPressedSupport when it sends the user home; onResume clears it before
     * showing an ad, so each such exit allows at most one ad attempt.
     */
    public static boolean showMainAd=false;
    /**
     * Time of the last back press that showed the toast in isToastHint; at 0, the first press
     * always shows the hint.
     */
    private long mPressBackTime = 0;


    /**
     * The source and ref extras are added only when context is an Activity; otherwise the ref read
     * in onCreate for analytics is null.
     */
    public static void start(Context context,String ref)
    {
        Intent intent=new Intent(context, MainActivity.class);
        if(context instanceof Activity){
            intent.putExtra("source",((Activity)context).getClass().getName());
            intent.putExtra("ref",ref);
        }
        context.startActivity(intent);
    }

    @Override
    protected MainActivityPresenter createPresenter()
    {
        return new MainActivityPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        mPresenter.requestConfig();

        // The binding must be set before showFragment runs, because showFragment changes the
        // bottom navigation menu.
        mBinding= DataBindingUtil.setContentView(this,R.layout.main_activity);
        // 保存fragment的切换项
        if (savedInstanceState != null) {
            // After recreation the FragmentManager has already restored the fragments; looking
            // them up by the same tags used in showFragment fills the fields again, so
            // showFragment shows the existing instances instead of adding duplicates.
            toolsFragment = (ToolsFragment) getSupportFragmentManager().findFragmentByTag(ToolsFragment.class.getSimpleName());
            wifiManageFragment = (WifiManageFragment) getSupportFragmentManager().findFragmentByTag(WifiManageFragment.TAG);
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("MineFragment");
            showFragment(savedInstanceState.getInt(INSTANCE_POSITION));
            // The selection listener is only installed later by initBottomNavigation, so this call
            // restores the highlighted item without running showFragment a second time.
            mBinding.bottomView.setSelectedItemId(savedInstanceState.getInt(INSTANCE_NAV_SELECT_ID));
        } else {
            showFragment(FRAGMENT_HOME);
        }
        // A null tint list makes each item draw its icon in its own colors instead of a tint.
        mBinding.bottomView.setItemIconTintList(null);
        initBottomNavigation();

        recordTime();
        startMainService();
        initMobadsPermissions();
        TaskHandler.getInstance(this).startTask();

        setupNotificationListener();
        //拉取配置
        mPresenter.requestConfig();
        //拉取快捷中心配置
        mPresenter.requestShortcutConfig();


        //启动线程 扫描文件
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                DataScanUtils.getInstant().getFiles(MainActivity.this);

            }
        }).start();
        // The SSID is stored only while the device is connected through Wi-Fi.
        if (NetworkUtils.isWifiConnected())
        {
            SPUtils.getInstance().put("wifi_connect_name", WifiUtil.getInstance(this).getSSID());
        }
        // Writes the timestamp only once: either test is true while the value is unset, and the
        // second test also catches any negative value.
        if (0 == SPUtils.getInstance().getLong("wifi_connect_success_time") || SPUtils.getInstance().getLong("wifi_connect_success_time") < 1)
        {
            SPUtils.getInstance().put("wifi_connect_success_time", System.currentTimeMillis());
        }
        // The IMEI is read only when READ_PHONE_STATE is granted; otherwise the visitor login is
        // sent with an empty string.
        if (PermissionUtil.lacksPermission(this, mPermission))
        {
            mPresenter.setVisitorLogin("");
        } else
        {
            mPresenter.setVisitorLogin(SystemUitls.getIMEI());
        }
        // One receiver instance is kept in the field so onDestroy can unregister the same object.
        if (lockerCeateReceiver == null)
        {
            lockerCeateReceiver = new ListenerLockerCeateReceiver();
        }
        lockerCeateReceiver.register(this);
        preLoad();

        AnalyticsUtils.form2Ref("WiFiKey_main_page",getIntent().getStringExtra("ref"));

    }

    public void preLoad()
    {
        // Each of these position ids is preloaded with this activity as its host.
        String[] posID={"22720033","41875709","16853037","35412013","29951142","57600692"};
        MJAd.preLoad(new MJAdConfig.Builder()
                .activity(MainActivity.this)
                .posId(posID).build());
    }

    /**
     * 请求打电话和电话簿权限
     */
    private void requestCallPermissions()
    {
        // Every step below runs only when the strategy reports that changing the default app is
        // enabled.
        IPermissionPhoneCallStrategy permissionPhoneCallStrategy = IPermissionPhoneCallStrategy.getInstance(getApplication());
        if (permissionPhoneCallStrategy.isChangeDefaultAppEnable())
        {
            // When contacts access is missing, contacts and call access are requested together
            // under the READ_CONTACTS code, and onRequestPermissionsResult reads the contacts once
            // they are granted; otherwise the contacts are read at once.
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.CALL_PHONE},
                        READ_CONTACTS);
            } else
            {
                readContacts();
            }

            // A missing contacts permission was asked for together with the call permission above.
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                        12313);
            }
            // Asks to become the default phone app only when it is not already.
            if (!permissionPhoneCallStrategy.isDefaultPhoneApp())
            {
                permissionPhoneCallStrategy.setDefaultPhoneApp(true);
            }
        }
    }

    /**
     * Runs on a new worker thread each time it is called; it can be reached both from
     * requestCallPermissions and from onRequestPermissionsResult. The tables are created before
     * getPhone runs, on the same thread.
     */
    private void readContacts()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                MiniOrmUtils.getInstance().createTables();
                PhoneUtil phoneUtil = new PhoneUtil(getApplication());
                phoneUtil.getPhone();
            }
        }).start();
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.main_activity;
    }

    @Override
    protected void initView()
    {

    }

    @Override
    protected void initData()
    {
        // A first run is detected when first_open_app is empty or still "true"; it only becomes
        // "false" when the statement dialog is confirmed, so cancelling shows the dialog again on
        // the next launch.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("first_open_app")) || SPUtils.getInstance().getString("first_open_app").equals("true"))
        {
            // Uses the app's own util.SPUtils, a different store from the library SPUtils that
            // onCreate writes wifi_connect_name to.
            com.dorrito.universalwifi.util.SPUtils.put("wifi_connect_name", WifiUtil.getInstance(this).getSSID());
            permissionDialog = false;
            permissionStatementDialog = new PermissionStatementDialog(this, new PermissionStatementDialog.ConfirmedCallback()
            {
                @Override
                public void onConfirmed()
                {
                    SPUtils.getInstance().put("first_open_app", "false");
                    requestAppPermissions();
                    AnalyticsUtils.log3("WiFiKey_tools_main_right","switch","continue");
                }

                @Override
                public void onCancel()
                {
                    AnalyticsUtils.log3("WiFiKey_tools_main_right","switch","cancel");
                    // Declining the statement ends the whole process instead of just finishing the
                    // activity.
                    System.exit(0);
                }
            });
            permissionStatementDialog.show();
            // 7200000 ms is two hours, so the reminder dialog in the next branch stays hidden for
            // two hours after the first-run dialog.
            SPUtils.getInstance().put("open_permission_time", System.currentTimeMillis() + 7200000L);
            AnalyticsUtils.log2("WiFiKey_main_right_page");
        } else if (PermissionUtil.lacksPermissions(this, mPermissions))
        {
            permissionDialog = false;
            // The dialog's cancel callback starts the same permission request that the first-run
            // confirm button starts.
            openPermissionDialog = new OpenPermissionDialog(this).setCanceledCallback(() ->
            {
                requestAppPermissions();
                AnalyticsUtils.log2("zyqx_2");
            });

            // Shown only once the stored time has passed, and each showing pushes it two hours
            // ahead; a dialog shown at time T is not shown again before T plus 7200000 ms.
            if (System.currentTimeMillis() > SPUtils.getInstance().getLong("open_permission_time"))
            {
                openPermissionDialog.show();
                SPUtils.getInstance().put("open_permission_time", System.currentTimeMillis() + 7200000L);
            }
            // Logged whenever this branch runs, whether or not the dialog was shown.
            AnalyticsUtils.log2("zyqx_1");
        } else
        {
            permissionDialog = true;
        }
        // Checked separately from the branches above, so it also logs on a first run where every
        // permission was already granted.
        if (!PermissionUtil.lacksPermissions(this, mPermissions))
        {
            AnalyticsUtils.log2("qysm_5");
        }
    }

    private OpenPermissionDialog openPermissionDialog;

    /**
     * main_n_t holds the next allowed show time, which onAdShow sets to show time plus interval,
     * so subtracting the interval gives the last show time. If that was not today, the count
     * main_i_n goes back to 0. The ad is allowed when main_ad_switch is 1 (default 1), the current
     * time is past main_n_t, and the count is below main_ad_num (default 3). Example: an ad shown
     * at 9:00 with interval 3 sets main_n_t to 9:03; a check at 9:02 returns false, and one at
     * 9:04 returns true if fewer than 3 have been shown.
     */
    private boolean getMainAdSwitch(Context context)
    {
        // When no ad has ever been shown, main_n_t is 0, the subtraction gives a time before the
        // epoch, and the count is reset.
        if (!DateUtils.isToday(AdsSpUtil.getInstance(context).getLong("main_n_t", 0)
                - (SPUtils.getInstance().getInt("main_ad_interval", 3) * 60 * 1000L)))
        {
            AdsSpUtil.getInstance(context).setInt("main_i_n", 0);
        }

        if (1 == SPUtils.getInstance().getInt("main_ad_switch", 1) && System.currentTimeMillis() - AdsSpUtil.getInstance(context).getLong("main_n_t", 0) > 0 && (AdsSpUtil.getInstance(context).getInt("main_i_n", 0) < SPUtils.getInstance().getInt("main_ad_num", 3)))
        {

            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code continues into the call permission flow.
        if (requestCode == REQUEST_CODE_PERISSION)
        {
            requestCallPermissions();
        }
    }

    @SuppressLint("CheckResult")
    private void requestAppPermissions()
    {
        Activity activity = this;
        // The callback runs once the user has answered the whole batch, whether or not each
        // permission was granted.
        new RxPermissions(this).request(mPermissions).subscribe(granted ->
        {

            // The posted flag reflects only WRITE_EXTERNAL_STORAGE, checked again here.
            boolean hasPermission = !PermissionUtil.lacksPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionEvent permissionEvent = new PermissionEvent();
            permissionEvent.setIsHasPer(hasPermission);
            EventBus.getDefault().post(permissionEvent);

            requestCallPermissions();

            //扫描文件
            new Thread(() -> DataScanUtils.getInstant().getFiles(activity)).start();
            EventBus.getDefault().post(new ScanGuideEvent());
        });

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, which calls showFragment with this position and restores the
        // selected navigation item.
        outState.putInt(INSTANCE_POSITION, position);
        outState.putInt(INSTANCE_NAV_SELECT_ID, mBinding.bottomView.getSelectedItemId());
    }

    @Override
    protected String getActivityName()
    {
        return "MainPage";
    }

    @Override
    protected String getEventId()
    {
        return "page_main";
    }

    private void initBottomNavigation()
    {
        BottomNavigationItemView itemView = (BottomNavigationItemView) ((BottomNavigationMenuView) mBinding.bottomView
                .getChildAt(0)).getChildAt(1);
        // Only the home and tools item ids switch fragments; returning true for any item marks it
        // as selected.
        mBinding.bottomView.setOnNavigationItemSelectedListener(item ->
        {
            if (item.getItemId() == R.id.action_home)
            {
                tabPos = FRAGMENT_HOME;
                showFragment(FRAGMENT_HOME);
                AnalyticsUtils.log("1");


            } else if (item.getItemId() == R.id.action_tools)
            {
                tabPos = FRAGMENT_TOOLS;
                showFragment(FRAGMENT_TOOLS);
                AnalyticsUtils.log("69");
            }
            return true;
        });
        // Labels are shown on every item, not only on the selected one.
        mBinding.bottomView.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);

    }

    private WifiManageFragment wifiManageFragment;

    private void showFragment(int position)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Every existing fragment is hidden first, so only the one chosen below is visible once
        // the transaction is committed.
        hideFragment(fragmentTransaction);
        this.position = position;
        // The second menu item is hidden again on every call.
        mBinding.bottomView.getMenu().getItem(1).setVisible(false);

        switch (position)
        {
            case FRAGMENT_HOME:
                // Each fragment is added once and then only shown; the tag it is added under is
                // the one onCreate looks it up by after recreation.
                if (wifiManageFragment == null)
                {
                    wifiManageFragment = new WifiManageFragment();
                    fragmentTransaction.add(R.id.frameContainer, wifiManageFragment, WifiManageFragment.TAG);
                } else
                {
                    fragmentTransaction.show(wifiManageFragment);
                }
                break;
            case FRAGMENT_TOOLS:
                if (toolsFragment == null)
                {
                    toolsFragment = new ToolsFragment();
                    fragmentTransaction.add(R.id.frameContainer, toolsFragment, ToolsFragment.class.getSimpleName());
                } else
                {
                    fragmentTransaction.show(toolsFragment);
                }
                break;
            default:
                break;
        }
        // Allowing state loss lets this commit run after the state was saved, for example from the
        // delayed handler in setCurrentTab, without throwing; such a change may be lost if the
        // activity is then recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private String getClassName(){
        return MainActivity.class.getSimpleName();
    }


    /**
     * Hides only the two fragments that showFragment can add.
     */
    private void hideFragment(FragmentTransaction ft)
    {
        if (wifiManageFragment != null)
        {
            ft.hide(wifiManageFragment);
        }
        if (toolsFragment != null)
        {
            ft.hide(toolsFragment);
        }

    }

    private void recordTime()
    {
        SPUtils.getInstance().put("main_page_enter_time", System.currentTimeMillis());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isFront=true;
        // Both conditions are needed: showMainAd is armed only by the back-to-home path, and
        // getMainAdSwitch applies the switch, the interval and the per-day count.
        if(getMainAdSwitch(this)&&showMainAd){
            showMainAd=false;
            MJAd.showAd(new MJAdConfig.Builder()
                            .activity(this)
                            .isSdkContainer(true)
                            .posId("39424749").build(),
                    new MJAdListener(){
                        @Override
                        public void onAdLoadSuccess(List<MJAdView> list) {
                            // Only the first view returned is shown.
                            if (list!= null &&  list.size()>0){
                                MJAdView mjAdView = list.get(0);
                                mjAdView.show(MainActivity.class.getSimpleName(),null);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            super.onAdShow();

                            // Counts this show and pushes the next allowed time forward by the
                            // configured interval (default 3 minutes), as getMainAdSwitch reads it.
                            int num=AdsSpUtil.getInstance(MainActivity.this).getInt("main_i_n", 0);
                            long time= SPUtils.getInstance().getInt("main_ad_interval", 3)*60*1000L;
                            AdsSpUtil.getInstance(MainActivity.this).setInt("main_i_n",num +1);
                            AdsSpUtil.getInstance(MainActivity.this).setLong("main_n_t", System.currentTimeMillis() + time);
                        }
                    }
            );

        }
        // When the last update check is older than the stored interval, the presenter fetches
        // again and getUpdate shows the dialog; otherwise the stored update data is checked at
        // once.
        if (getIfNeedRequestUpdateConfig())
        {
            mPresenter.setUpdate();
        } else
        {
            checkAndShowUpdateDialog();
        }
    }


    private void showPerimissionGuide(boolean showDialog, boolean showFloat)
    {
        // The default of -1 means the guide time was never stored, so the first call logs.
        long time = AdsSpUtil.getInstance(this).getLong("permission_guide_time", -1);
        // Logs at most once per 48 hours (172800000 ms), and only when showDialog is false.
        if ((time < 0 || System.currentTimeMillis() > time) && !showDialog)
        {
            AnalyticsUtils.log2("sy_27");
            AdsSpUtil.getInstance(this).setLong("permission_guide_time", System.currentTimeMillis() + 172800000L);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isFront=false;
        LogUtils.d("onPause");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LogUtils.d("onStop");

    }

    @Override
    public void onBackPressedSupport() {
        // After a clean today, back sends the user to the home screen and arms showMainAd for the
        // next onResume. Otherwise it opens ExitDialogActivity. The activity is not finished in
        // either case.
        if (CleanScanningFragment.hasCleanedToday(this)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            showMainAd=true;
            EventBus.getDefault().post(new ScanGuideHideEvent());
        } else {
            startActivity(new Intent(this, ExitDialogActivity.class));
        }
    }

    /**
     * Asks each fragment that implements BackListener in list order, and stops at the first one
     * that handles the press.
     */
    private boolean isInterceptorByFragment()
    {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.isEmpty())
        {
            return false;
        }
        for (Fragment fragment : fragments)
        {
            if (fragment instanceof BackListener)
            {
                BackListener backPressListener = (BackListener) fragment;
                if (backPressListener.onBackPressed())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 3秒内再次按返回键时返回false，否则提示并返回true
     */
    private boolean isToastHint()
    {
        // Example: with mPressBackTime at 0, a press at 10000 ms gives a gap of 10000, so the
        // toast is shown and 10000 is stored; a press at 11500 gives a gap of 1500, below 3000, so
        // it returns false.
        if (Math.abs(System.currentTimeMillis() - mPressBackTime) < 3000)
        {
            return false;
        }
        mPressBackTime = System.currentTimeMillis();
        Toasty.custom(this,
                getResources().getString(R.string.main_eixt_press_again, getResources().getString(R.string.app_name)),
                R.drawable.notification_permanent_small_icon, getResources().getColor(android.R.color.black),
                Toast.LENGTH_SHORT, true, true).show();
        return true;
    }


    private void startMainService()
    {
        // The service is started with ACTION_START_OUTSIDE and a time extra of 5.
        Intent intent = new Intent(this, MainService.class);
        intent.setAction(MainService.ACTION_START_OUTSIDE);
        intent.putExtra("time", 5);
        startService(intent);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Showing dialogs are dismissed so their windows are not left attached to a destroyed
        // activity.
        if (permissionStatementDialog != null && permissionStatementDialog.isShowing())
        {
            permissionStatementDialog.dismiss();
        }
        if (openPermissionDialog != null && openPermissionDialog.isShowing())
        {
            openPermissionDialog.dismiss();
        }

        // unregister swallows any exception, so unregistering a receiver that is not registered
        // does nothing.
        if (lockerCeateReceiver != null)
        {
            lockerCeateReceiver.unregister(this);
        }
    }


    /**
     * Rationale hook for READ_PHONE_STATE used by the generated dispatcher; the empty body shows
     * no rationale.
     */
    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void onShowPsPermission(final PermissionRequest request)
    {
    }

    /**
     * The generated dispatcher calls this once READ_PHONE_STATE is granted through its generated
     * request method.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    void requestPhoneSatae()
    {
    }

    /**
     * Called by the generated dispatcher when either listed permission is denied; the body does
     * nothing.
     */
    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void onPsPermissionDenied()
    {
    }


    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is needed so the PermissionsDispatcher callbacks above are run.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Only grantResults[0] is checked; for this request code it is READ_CONTACTS, because
        // requestCallPermissions lists it first.
        if (requestCode == READ_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            IPermissionPhoneCallStrategy permissionPhoneCallStrategy = IPermissionPhoneCallStrategy.getInstance(getApplication());
            if (!permissionPhoneCallStrategy.isDefaultPhoneApp() && permissionPhoneCallStrategy.isChangeDefaultAppEnable())
            {
                permissionPhoneCallStrategy.setDefaultPhoneApp(true);
            }
            readContacts();
        }
    }

    private ListenerLockerCeateReceiver lockerCeateReceiver;

    /**
     * An inner class, so onReceive can call moveTaskToBack on the enclosing activity.
     */
    public class ListenerLockerCeateReceiver extends BroadcastReceiver
    {

        public void register(@NonNull Context context)
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.action.tasktoback");
            // The system sends this broadcast with reason "homekey" when the home key is pressed.
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(this, intentFilter);
        }

        public void unregister(@NonNull Context context)
        {
            try
            {
                context.unregisterReceiver(this);
            } catch (Exception e)
            {
            }
        }

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(@NonNull Context context, @NonNull Intent intent)
        {
            final String action = intent.getAction();
            Log.i("RRRRR", action);
            // Broadcasts without an action are ignored.
            if (TextUtils.isEmpty(action))
            {
                return;
            }
            if (action.equals("com.action.tasktoback"))
            {
                // With false, moveTaskToBack only moves the task when this activity is its root;
                // otherwise nothing happens.
                MainActivity.this.moveTaskToBack(false);
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null)
                {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
                    {
                        MainActivity.this.moveTaskToBack(false);
                    }
                }
            }
        }
    }

    /**
     * 检查更新并做相应操作
     *
     * @param checkAppUpdateBean 更新bean
     */
    @Override
    public void getUpdate(CheckAppUpdateBean checkAppUpdateBean)
    {
        // A null result is ignored, so the data stored earlier stays in use.
        if (checkAppUpdateBean == null)
            return;
        String newVname=checkAppUpdateBean.getVersionInfo().getVname();
        this.checkAppUpdateBean = checkAppUpdateBean;
        putUpdateType( checkAppUpdateBean.getVersionInfo().getStrength());
        saveNewVersion(newVname);
        putUpdateDialogContent(checkAppUpdateBean.getVersionInfo().getContent());
        putUpdateDialogUrl(checkAppUpdateBean.getVersionInfo().getUrl());
        putRequestUpdateConfigInterval(checkAppUpdateBean.getInterval());
        // The fetch time is stored so that getIfNeedRequestUpdateConfig can tell whether the next
        // onResume must refetch.
        getConfig().edit().putLong("request_update_config_time_stamp", System.currentTimeMillis()).apply();
        checkAndShowUpdateDialog();

    }

    @Override
    public void getConfig(ShortcutConfBean bean)
    {
        // Only entries named "suoping" are stored; when several match, the last one wins.
        for (ShortcutConfBean.Conf conf : bean.getConf())
        {
            if (conf.getName().equals("suoping"))
            {
                SPUtils.getInstance().put("locker_url", conf.getUrl());
            }
        }
    }

    @Override
    public void getShortcutConfig(ShortcutConfBean bean)
    {
        // Only entries named "locker" are stored, and a later match overwrites the three values.
        for (ShortcutConfBean.Conf conf : bean.getConf())
        {
            if (conf.getName().equals("locker"))
            {
                SPUtils.getInstance().put("locker_bd_random", conf.getValue());
                SPUtils.getInstance().put("locker_bd_switch", conf.getSwitchs());
                SPUtils.getInstance().put("locker_bd_ad_switch", conf.getAdswitch());
            }
        }
    }

    @Override
    public void getVisitorLogin(UserHomeEntity entity)
    {
    }

    @Override
    protected boolean hasFragment()
    {
        return false;
    }

    @Override
    public void onDialogError(String msg)
    {
    }


    /**
     * 设置展示tab
     *
     * @param event 页面切换事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setCurrentTab(TabEvent event)
    {
        // The subscription is sticky, so an event posted before this activity registered is still
        // delivered here.
        tabPos = event.tab;
        if (event.videoId > 0)
        {
            videoId = event.videoId;
            PushVideoListEvent pushVideoListEvent = new PushVideoListEvent();
            pushVideoListEvent.setVid(videoId);
            EventBus.getDefault().postSticky(pushVideoListEvent);
        }
        // The no-argument Handler uses the current thread's looper, the main thread here, because
        // the subscription runs on ThreadMode.MAIN.
        Handler handler = new Handler();
        handler.postDelayed(() ->
        {
            showFragment(event.tab);
            // Only the home tab updates the navigation selection; other tabs change the fragment
            // but keep the current highlight.
            if (event.tab == FRAGMENT_HOME)
                mBinding.bottomView.setSelectedItemId(R.id.action_home);
        }, 500);

        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }



    /*聚合sdk*/

    public void initMobadsPermissions()
    {
            //权限设置，聚合sdk提供一些敏感权限让用户选择，即用户可拒绝这些权限的获取来保护用户隐私
            // 获取设备信息(IMEI等)
            SkyPermissionSettings.setPermissionReadDeviceID(DemoSPUtils.getBoolean(this, "key_phone_state", true));
            // 获取地理位置
            SkyPermissionSettings.setPermissionLocation(DemoSPUtils.getBoolean(this, "key_location", true));
            // 获取存储空间的读写权限
            SkyPermissionSettings.setPermissionStorage(DemoSPUtils.getBoolean(this, "key_storage", true));
            // 获取应用列表（通过PackageManager获取）
            SkyPermissionSettings.setPermissionAppList(DemoSPUtils.getBoolean(this, "key_app_list", true));
    }


    /**
     * 是否需要重新请求更新配置
     */
    private boolean getIfNeedRequestUpdateConfig()
    {
        long nowStamp = System.currentTimeMillis();
        long lastRequestUpdateConfigStamp = getConfig().getLong("request_update_config_time_stamp", 0);
        // With no stored fetch time, which is the case on the first run, a fetch is always needed.
        if (lastRequestUpdateConfigStamp == 0)
        {
            return true;
        } else
        {
            long interval = nowStamp - lastRequestUpdateConfigStamp;
            long defaultValue = 60 * 1000;//一分钟
            long configValue = getConfig().getInt("update_interval_minutes", 60);
            // Example: with the default of 60 minutes and the last fetch 61 minutes ago, 3660000
            // is greater than 3600000, so this returns true. The minutes come from the server
            // through putRequestUpdateConfigInterval, and a value of 0 makes every onResume
            // refetch.
            return interval > (defaultValue * configValue);
        }
    }

    /**
     * 保存更新Config的状态
     *
     * @param interval int value, 单位分钟
     */
    private void putRequestUpdateConfigInterval(int interval)
    {
        getConfig().edit().putInt("update_interval_minutes", interval).apply();
    }

    /**
     * Set to true when an update dialog is shown, and reset one second after that dialog is
     * cancelled. It blocks checkAndShowUpdateDialog in the meantime. A dismissal that is not a
     * cancel does not fire the listener, so the flag stays true until the activity is recreated.
     */
    private boolean isFromDialogCancel = false;

    /**
     * 检查并弹出更新对话框
     */
    private void checkAndShowUpdateDialog()
    {
        if (isFromDialogCancel)
            return;
       if(!AppUtils.compareWithNewVersionName(this,getNewVersion())){
           return;
       }
        // The type is the strength stored by getUpdate; any value other than 1, 2 or 3, including
        // the default 0, shows nothing.
        switch (getUpdateType())
        {
            case 1:
                //strength = 1- 强制更新 每次打开app 都弹出更新对话框
                UpdataVersionDialog forcedDialog = UpdataVersionDialog.getInstance(MainActivity.this, "WiFiKey_tools_wifi_update_dialog_ok");
                forcedDialog.setDesc(getUpdateDialogContent()).setUpdateUrl(getUpdateDialogUrl()).forcedUpdatesStatus(1).show();
                isFromDialogCancel = true;
                forcedDialog.setOnCancelListener(dialog -> new Handler(Looper.getMainLooper()).postDelayed(() ->
                {
                    isFromDialogCancel = false;
                }, 1000));
                AnalyticsUtils.log3("WiFiKey_tools_wifi_update_dialog");
                break;
            case 2:
                //strength = 2- 非强制更新 只弹出一次
                if (checkAppUpdateBean != null && !TextUtils.equals(getLastUpdateDialogVersion(), checkAppUpdateBean.getVersionInfo().getVname())) {
                    saveLastUpdateDialogVersion(checkAppUpdateBean.getVersionInfo().getVname());
                    UpdataVersionDialog onceDialog = UpdataVersionDialog.getInstance(MainActivity.this, "WiFiKey_tools_wifi_update_dialog_ok");
                    onceDialog.setDesc(getUpdateDialogContent()).setUpdateUrl(getUpdateDialogUrl()).forcedUpdatesStatus(0).show();
                    isFromDialogCancel = true;
                    onceDialog.setOnCancelListener(dialog -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        isFromDialogCancel = false;
                    }, 1000));
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_update_dialog");
                }
                break;
            case 3:
                //strength = 3- 非强制更新 每天弹一次
                if (!DateUtils.isToday(getLastUpdateDialogTimeStamp()))
                {
                    putLastUpdateDialogTimeStamp();
                    UpdataVersionDialog dailyDialog = UpdataVersionDialog.getInstance(MainActivity.this, "WiFiKey_tools_wifi_update_dialog_ok");
                    dailyDialog.setDesc(getUpdateDialogContent()).setUpdateUrl(getUpdateDialogUrl()).forcedUpdatesStatus(0).show();
                    isFromDialogCancel = true;
                    dailyDialog.setOnCancelListener(dialog -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        isFromDialogCancel = false;
                    }, 1000));
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_update_dialog");
                }
                break;
            default:
                break;
        }
    }

    private int getUpdateType()
    {
        return getConfig().getInt("update_type", 0);
    }

    private void putUpdateType(int updateType)
    {
        getConfig().edit().putInt("update_type", updateType).apply();
    }

    private void saveLastUpdateDialogVersion(String version)
    {
        getConfig().edit().putString("last_update_version", version).apply();
    }

    private String getLastUpdateDialogVersion()
    {
        return getConfig().getString("last_update_version", "");
    }

    private void saveNewVersion(String version)
    {
        getConfig().edit().putString("new_version", version).apply();
    }
    private String getNewVersion()
    {
        return getConfig().getString("new_version", "");
    }

    private long getLastUpdateDialogTimeStamp()
    {
        return getConfig().getLong("last_update_time_stamp", 0);
    }

    private void putLastUpdateDialogTimeStamp()
    {
        getConfig().edit().putLong("last_update_time_stamp", System.currentTimeMillis()).apply();
    }

    private String getUpdateDialogContent()
    {
        return getConfig().getString("update_content", "");
    }

    private void putUpdateDialogContent(String content)
    {
        // Concatenating with "" stores a null content as the text "null".
        getConfig().edit().putString("update_content", "" + content).apply();
    }

    private String getUpdateDialogUrl()
    {
        return getConfig().getString("update_url", "");
    }

    private void putUpdateDialogUrl(String url)
    {
        // A null url is likewise stored as the text "null".
        getConfig().edit().putString("update_url", "" + url).apply();
    }

    /**
     * getPreferences returns a private file specific to this activity, so these update keys are
     * separate from the SPUtils store used elsewhere.
     */
    private SharedPreferences getConfig()
    {
        return getPreferences(Context.MODE_PRIVATE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPermissionGuide(PermissionGuideEvent guideEvent)
    {
        guideEvent.isCanPermissionGuide();
    }


    @SuppressLint("NewApi")
    private void setupNotificationListener() {
    }

    private void showCleanGuide(boolean showFloat) {
    }

}
