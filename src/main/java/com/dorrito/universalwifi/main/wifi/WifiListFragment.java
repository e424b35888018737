/*
 * Shows nearby Wi-Fi networks in a pull-to-refresh list and handles connecting, forgetting and
 * QR-code joining from it. Every entry point (onResume, refresh, the open button, permission
 * results, and the connection hooks such as wifiConnected and networkChange) checks three things
 * in order: the Wi-Fi switch, location permission, and the location service. It then either calls
 * updataView with one of six status strings or rebuilds realWifiList through sortScaResult, which
 * feeds the adapter the click listeners read. A SharedPreferences file stores one boolean per
 * network name: true or absent makes a secured network ask for a password, false joins it
 * directly. Camera permission and the scanner use request codes 122 and 112, and their results can
 * also arrive as sticky EventBus events.
 */
package com.dorrito.universalwifi.main.wifi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.activity.SpeedActivity;
import com.dorrito.universalwifi.activity.SpeedAnimationActivity;
import com.dorrito.universalwifi.adapter.WifiListAdapter;
import com.dorrito.universalwifi.base.BaseMvpFragment;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.bean.WifiBean;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.dialog.WifiDisconnectDialog;
import com.dorrito.universalwifi.dialog.WifiLinkDialog;
import com.dorrito.universalwifi.event.ScanGuideEvent;
import com.dorrito.universalwifi.event.ScanGuideHideEvent;
import com.dorrito.universalwifi.presenter.contract.WifiConnectCallback;
import com.dorrito.universalwifi.toastlib.ToastLib;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.CollectionUtils;
import com.dorrito.universalwifi.util.PermissionUtil;
import com.dorrito.universalwifi.util.SPUtils;
import com.dorrito.universalwifi.util.ToastUitl;
import com.dorrito.universalwifi.util.WifiSupport;
import com.dorrito.universalwifi.util.WifiUtil;
import com.dorrito.universalwifi.view.WifiDetailDialog;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint suppression allows the callback-taking constructor. If the framework recreates the
 * fragment through the empty constructor, wifiConnectCallback stays null, and every call on it
 * below checks for null first.
 */
@SuppressLint("ValidFragment")
public class WifiListFragment extends BaseMvpFragment {

    /**
     * The public no-argument constructor is what the framework uses when it re-instantiates the
     * fragment.
     */
    public WifiListFragment() {
    }

    @SuppressLint("ValidFragment")
    public WifiListFragment(WifiConnectCallback wifiConnectCallback) {
        this.wifiConnectCallback = wifiConnectCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public static final String TAG = "WifiListFragment";
    /**
     * This names the SharedPreferences file that maps each network name to a boolean. The item
     * click listener reads it with a default of true, and setSPWifiInfo writes it.
     */
    public static final String WIFILISTSP = "WIFI_LIST_SP";

    private WifiConnectCallback wifiConnectCallback;

    private LinearLayout ll_open_wifi;
    private TextView tv_open_wifi; // 开启WiFi
    private ImageView iv_wifi_status; // WIFI 信号状态
    private ConstraintLayout iv_scan; //扫码连接
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_scan_anim;
    private LinearLayout ll_top;
    private LinearLayout ll_velocity_measurement, ll_wifi_speed_up, ll_wifi_clean, ll_wifi_supper_speed_up, ll_wifi_one_key_power_saving; // wifi测速,wifi加速
    private TextView tv_wifi_name;
    private TextView tv_wifi_btn;
    private TextView tv_no_wifi_title, tv_no_wifi_desc;
    private RecyclerView recyWifiList;
    /**
     * This holds the instance that newInstance creates once and hands out on every later call.
     */
    private static WifiListFragment fragment;
    private static final String[] NEEDED_PERMISSIONS = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Location permission results are told apart from camera results, which use 122, by this code
     * in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 997; //权限申请自定义码
    /**
     * Both list listeners set this to the position of the row last tapped.
     */
    int mPos = -1;
    private WifiListAdapter adapter;
    /**
     * The adapter is built on this same list object. sortScaResult and wifiListSet change it in
     * place (clear, add, remove) and then call notifyDataSetChanged, so it must not be replaced by
     * a new list.
     */
    List<WifiBean> realWifiList = new ArrayList<>();
    private ImageView iv_not_connect_icon;
    private String mWifiName = "";
    /**
     * The open button sets this when it sends the user to the permission prompt or to the location
     * settings. The next visibleView logs success or failure once and clears it.
     */
    private boolean isClickBtn = false; //true 为点击按钮
    private Animation animation;//动画

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used. The fragment talks to WifiUtil and WifiSupport directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_list;
    }

    @Override
    protected void onViewCreated(View rootView) {
        // Views are bound and listeners set only while the fragment is attached.
        if (!isAdded()) return;
        initView(rootView);
        initListener();
    }

    /**
     * Only the first call creates the instance with its callback. Later calls return that cached
     * instance and ignore the callback argument.
     */
    public static WifiListFragment newInstance(WifiConnectCallback callback) {
        if (fragment == null) {
            fragment = new WifiListFragment(callback);
        }
        return fragment;
    }


    private void initView(View rootView) {
        tv_wifi_name = rootView.findViewById(R.id.tv_wifi_name);
        recyWifiList = rootView.findViewById(R.id.rv_select_wifi);
        ll_open_wifi = rootView.findViewById(R.id.ll_open_wifi);
        tv_open_wifi = rootView.findViewById(R.id.tv_open_wifi);
        iv_wifi_status = rootView.findViewById(R.id.iv_wifi_status);
        iv_scan = rootView.findViewById(R.id.iv_scan);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        tv_no_wifi_title = rootView.findViewById(R.id.tv_no_wifi_title);
        tv_no_wifi_desc = rootView.findViewById(R.id.tv_no_wifi_desc);
        iv_not_connect_icon = rootView.findViewById(R.id.iv_not_connect_icon);
        ll_velocity_measurement = rootView.findViewById(R.id.ll_velocity_measurement);
        tv_wifi_btn = rootView.findViewById(R.id.tv_wifi_btn);
        ll_top = rootView.findViewById(R.id.ll_top);
        ll_wifi_speed_up = rootView.findViewById(R.id.ll_wifi_speed_up);
        ll_wifi_clean = rootView.findViewById(R.id.ll_wifi_clean);
        ll_wifi_supper_speed_up = rootView.findViewById(R.id.ll_wifi_supper_speed_up);
        ll_wifi_one_key_power_saving = rootView.findViewById(R.id.ll_wifi_one_key_power_saving);
        iv_scan_anim = rootView.findViewById(R.id.iv_scan_anim);
        // The adapter wraps realWifiList, which is empty until sortScaResult fills it.
        adapter = new WifiListAdapter(getActivity(), realWifiList);
        recyWifiList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyWifiList.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A scan is started, and visibleView then builds the list from whatever results WifiUtil
        // returns at this moment.
        WifiUtil.getInstance(getContext()).scanWifi();
        visibleView();
    }

    /**
     * 根据WiFi和权限状态切换显示
     */
    public void visibleView() {
        // Views and WifiUtil both need the activity, so a detached fragment does nothing.
        if (getActivity() == null) return;
        // The checks run in a fixed order, and only when all pass is the list rebuilt. For
        // example, with Wi-Fi on, permission granted and the location service off, the third
        // branch shows PERMISSION_CLOSE and logs "fail" if the button had been tapped.
        if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {//wifi未开启
            updataView(WIFI_CLOSE);
            return;
        } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {
            updataView(PERMISSION_CLOSE);
            if (isClickBtn) {
                isClickBtn = false;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_open_result", "result", "fail");
            }
            return;
        } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && !WifiUtil.isLocServiceEnable(getContext())) {//手机关闭了GPS
            updataView(PERMISSION_CLOSE);
            if (isClickBtn) {
                isClickBtn = false;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_open_result", "result", "fail");
            }
            return;
        } else {//成功开启
            // sortScaResult also switches the view, to WIFI_OPEN, WIFI_NONE or WIFI_CLOSE,
            // depending on what it finds.
            sortScaResult();
            if (isClickBtn) {
                isClickBtn = false;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_open_result", "result", "success");
            }
        }
    }

    /**
     * 转发的权限申请结果
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void scanQRCodeOfPermissionResult(ScanQrCodeEventOfPermissionResult event) {
        // The hosting screen forwards permission results here. Removing the sticky event after
        // handling stops EventBus from delivering the same result again the next time this
        // subscriber registers.
        onRequestPermissionsResult(event.requestCode, event.permissions, event.grantResults);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 扫描二维码结束后，根据扫描的结果
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void scanQRCodeOfActivityResult(ScanQrCodeEventOfActivityResult event) {
        // This forwards a scanner result into onActivityResult and then removes the sticky event
        // so it is handled only once.
        onActivityResult(event.requestCode, event.resultCode, event.data);
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void initListener() {
        //扫码连接
        iv_scan.setOnClickListener((View view) -> {
            // Scanning needs Wi-Fi on and camera permission. Without permission on API M or later,
            // a request with code 122 is made and the scanner opens from
            // onRequestPermissionsResult if the user grants it.
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能扫码连接哦~");
                return;
            } else {
                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //先判断有没有权限 ，没有就在这里进行权限的申请
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                        return;
                    }
                }
                toScan();
                // The scan analytics event is logged only on the path that reaches toScan
                // directly.
                AnalyticsUtils.log3("WiFiKey_tools_wifi_scan");
            }
        });
        //wifi加速
        ll_wifi_speed_up.setOnClickListener((View view) -> {
            // Speed-up needs the Wi-Fi switch on and a connected Wi-Fi network (isWifiAvailable).
            // Otherwise a toast names which condition is missing.
            if (getActivity() != null) {
                if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                    ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能加速网络哦~");
                    return;
                } else if (!WifiUtil.isWifiAvailable(getActivity())) {
                    ToastLib.showShortBottomToast(getActivity(), "只有连接WiFi，才能加速网络哦~");
                    return;
                } else {
                    Intent brushSpeed = new Intent(getActivity(), SpeedActivity.class);
                    brushSpeed.putExtra("ref", "WiFiKey_wifi_page");
                    getActivity().startActivity(brushSpeed);
                }
            }
        });
        //刷新监听
        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            // The checks are the same as in visibleView, except that a fresh scan is started
            // before the list is rebuilt.
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {//wifi未开启
                updataView(WIFI_CLOSE);
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {
                updataView(PERMISSION_CLOSE);
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && !WifiUtil.isLocServiceEnable(getContext())) {//手机关闭了GPS
                updataView(PERMISSION_CLOSE);
            } else {//成功开启
                WifiUtil.getInstance(getContext()).scanWifi();
                sortScaResult();
            }
            // The header finishes 3000 ms later on every path. In the success path, sortScaResult
            // has already called finishRefresh.
            refreshlayout.finishRefresh(3000);
        });
        //开启网络按钮
        ll_open_wifi.setOnClickListener((View view) -> {
            // With Wi-Fi off, the button tries to switch it on and logs whether openWifi returned
            // true. It then shows the scanning state and starts a scan.
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {//wifi未开启
                if (WifiUtil.getInstance(getActivity()).openWifi()) {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "success");
                } else {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "fail");
                }
                updataView(WIFI_SCANING);
                WifiUtil.getInstance(getActivity()).scanWifi();
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {//wifi已开启  && 没权限
                // isClickBtn is set so that the next visibleView, after the user returns from the
                // prompt, logs whether location access succeeded.
                requestPermission();
                isClickBtn = true;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_to_open");
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && !WifiUtil.isLocServiceEnable(getContext())) {//手机关闭了GPS
                // This opens the location settings. The scanning state stays on screen until a
                // later visibleView replaces it.
                WifiUtil.toOpenGPS(getActivity());
                updataView(WIFI_SCANING);
                isClickBtn = true;
                WifiUtil.getInstance(getActivity()).scanWifi();
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_to_open");
            } else {//成功开启
                WifiUtil.getInstance(getContext()).scanWifi();
                sortScaResult();
            }
            // This event is logged on every tap, whichever branch ran.
            AnalyticsUtils.log3("WiFiKey_tools_wifi_open");
        });
        // The header row takes the same first three steps as the open button, without its
        // analytics. With everything enabled, an empty current SSID shows a toast, and a connected
        // network opens a detail dialog with a forget action.
        ll_top.setOnClickListener((View view) -> {
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                WifiUtil.getInstance(getActivity()).openWifi();
                updataView(WIFI_SCANING);
                WifiUtil.getInstance(getActivity()).scanWifi();
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {//wifi已开启  && 没权限
                requestPermission();
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && !WifiUtil.isLocServiceEnable(getContext())) {//手机关闭了GPS
                WifiUtil.toOpenGPS(getActivity());
                updataView(WIFI_SCANING);
                WifiUtil.getInstance(getActivity()).scanWifi();
            } else if (TextUtils.isEmpty(WifiUtil.getInstance(getActivity()).getSSID())) {
                ToastUitl.showLong("请选择一个网络连接!");
            } else {
                AnalyticsUtils.log3("WiFiKey_tools_wifi_info", "check", "current");
                // The raw signal intensity is turned into a level by WifiSupport.getLevel, and the
                // cipher label is looked up by the current SSID.
                int level = WifiUtil.getInstance(getActivity()).getSignalIntensity();
                String capabilitiesDesc = WifiUtil.getCipherType(getContext(), WifiUtil.getInstance(getActivity()).getSSID());
                AnalyticsUtils.log3("WiFiKey_tools_wifi_unconnect_dialog");
                WifiDetailDialog dialog = new WifiDetailDialog(getContext(), "忘记WiFi", false, WifiSupport.getLevel(level) + "", capabilitiesDesc);
                dialog.setOnWifiDetailListener(new WifiDetailDialog.OnWifiDetailListener() {

                    @Override
                    public void onConfirmClick() {
                        // The connected network's name is stored as true, so the next tap on it
                        // asks for a password again.
                        setSPWifiInfo(WifiUtil.getInstance(getActivity()).getSSID(), true);
                        //断开连接的wifi
                        boolean success = WifiUtil.getInstance(getContext()).removeWifi(WifiUtil.getInstance(getActivity()).getSSID());
                        // When the configuration can't be removed, a second dialog offers the
                        // system Wi-Fi settings so the user can forget the network there.
                        if (!success) { //移除wifi失败
                            WifiDisconnectDialog disconnectDialog = new WifiDisconnectDialog(getContext());
                            disconnectDialog.setOnWifiDialogListener(new WifiDisconnectDialog.OnWifiDialogListener() {
                                @Override
                                public void onCancelClick() {
                                    if (disconnectDialog.isShowing()) {
                                        disconnectDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onConfirmClick() {
                                    AnalyticsUtils.log3("WiFiKey_tools_wifi_unconnect_dialog_setting");
                                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                    if (disconnectDialog.isShowing()) {
                                        disconnectDialog.dismiss();
                                    }
                                }
                            });
                            disconnectDialog.show();
                        }
                        // The detail dialog closes whether or not the removal succeeded.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The info icon opens the forget dialog for the connected network. For any other row it
        // opens a dialog whose confirm only logs and closes.
        adapter.setRightPointClickListener((int position) -> {
            mPos = position;
            WifiBean wifiBean = realWifiList.get(position);
            if (wifiBean.getWifiName().equals(WifiUtil.getInstance(getActivity()).getSSID())) {
                AnalyticsUtils.log3("WiFiKey_tools_wifi_info", "check", "current");
                showDetailDialog(wifiBean);
            } else {
                AnalyticsUtils.log3("WiFiKey_tools_wifi_info", "check", "other");
                WifiDetailDialog dialog = new WifiDetailDialog(getContext(), "关闭", true, wifiBean.getLevel(), wifiBean.getCapabilitiesDesc());
                dialog.setOnWifiDetailListener(new WifiDetailDialog.OnWifiDetailListener() {

                    @Override
                    public void onConfirmClick() {
                        AnalyticsUtils.log3("WiFiKey_tools_wifi_close");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // A tap takes one of three paths: the connected network opens its detail dialog; a secured
        // network whose stored flag is true (or was never stored) opens the password dialog;
        // anything else connects directly with an empty password. For example, an open network
        // with capabilities "[ESS]" gets an empty label and takes the third path.
        adapter.setRvItemClickListener((position, s) -> {
            mPos = position;
            WifiBean wifiBean = realWifiList.get(position);
            // The tapped name goes into the shared static so that wifiListSet can store it as
            // joined once the device reports this SSID.
            wifiConnectSSID = wifiBean.getWifiName();
            if (wifiBean.getWifiName().equals(WifiUtil.getInstance(getActivity()).getSSID())) {
                AnalyticsUtils.log3("WiFiKey_tools_wifi_info", "check", "current");
                showDetailDialog(wifiBean);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_item_click", "type", "current");
            } else if (mContext.getSharedPreferences(WIFILISTSP, Context.MODE_PRIVATE).getBoolean(realWifiList.get(position).getWifiName(), true) && !TextUtils.isEmpty(wifiBean.getCapabilitiesDesc())) {//密码连接的 且之前没链接过
                noConfigurationWifi(position);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_item_click", "type", "secret");
            }else { //没有密码,连接过
                // The static flag on WifiManageFragment is set before each connection attempt, as
                // the password and QR paths also do.
                WifiManageFragment.isConnect = true;
                if (wifiConnectCallback != null) {
                    wifiConnectCallback.onWifiConnectStart(wifiBean.getWifiName());
                }
                // The current network is disabled before the target is added, so the device leaves
                // it for the tapped network.
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (null != wifiInfo) {
                    wifiManager.disableNetwork(wifiInfo.getNetworkId());
                }
                WifiUtil.getInstance(getActivity()).addNetWork(wifiBean.getWifiName(), "", -1);
                // Both events can be logged for one tap when a saved network has no security
                // label.
                if (wifiBean.isHasConnected()) {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_item_click", "type", "direct");
                }
                if (TextUtils.isEmpty(wifiBean.getCapabilitiesDesc())) {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_item_click", "type", "free");
                }
            }

        });

        //wifi测速
        ll_velocity_measurement.setOnClickListener(view -> {
            AnalyticsUtils.log3("WiFiKey_tools_wifi_measure_speed");
            if (getActivity() != null) {
                if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                    ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能加速网络哦~");
                    return;
                } else if (!WifiUtil.isWifiAvailable(getActivity())) {
                    ToastLib.showShortBottomToast(getActivity(), "只有连接WiFi，才能加速网络哦~");
                    return;
                } else {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_network_speed");
                    Intent speed = new Intent(getActivity(), SpeedAnimationActivity.class);
                    speed.putExtra("ref", "WiFiKey_wifi_page");
                    getActivity().startActivity(speed);
                }
            }
        });

        //一键清理
        ll_wifi_clean.setOnClickListener(view -> {
            // The clean, boost and battery tiles need only an attached activity. They don't check
            // Wi-Fi state.
            if (getActivity() != null) {
                Intent clean = new Intent(getActivity(), CleanActivity.class);
                clean.putExtra("ref", "WiFiKey_wifi_page");
                getActivity().startActivity(clean);
            }
        });
        //超强加速
        ll_wifi_supper_speed_up.setOnClickListener(view -> {
            if (getActivity() != null) {
                Intent superBoost = new Intent(getActivity(), BoostActivity.class);
                superBoost.putExtra("ref", "WiFiKey_wifi_page");
                getActivity().startActivity(superBoost);
            }
        });
        //一键省电
        ll_wifi_one_key_power_saving.setOnClickListener(view -> {
            if (getActivity() != null) {
                Intent batterySaverIntent = new Intent(getActivity(), BatterySaverActivity.class);
                batterySaverIntent.putExtra("ref", "WiFiKey_wifi_page");
                getActivity().startActivity(batterySaverIntent);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_power");
            }
        });
    }



    /**
     * The camera permission is checked again here before the scanner opens, and the request result
     * comes back with code 122.
     */
    private void toScan() {
        if (getActivity() == null) return;
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //先判断有没有权限 ，没有就在这里进行权限的申请
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                return;
            }
        }
        // This marks the scan guide as seen, the same marker that showGuideScan's timer writes,
        // and hides the animated hint.
        AdsSpUtil.getInstance(getActivity()).setString("wifi_scan_guide", "WIFI_SCAN_GUIDE");
        if (iv_scan_anim != null) {
            iv_scan_anim.setVisibility(View.GONE);
        }
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // The scanner's result returns with code 112 to onActivityResult, directly or through the
        // forwarded sticky event.
        startActivityForResult(intent, 112);
    }

    /**
     * This is used for the connected network. Confirming stores true for the name, so a later tap
     * asks for a password, and removes its configuration. If removal fails, the settings dialog is
     * offered.
     */
    private void showDetailDialog(WifiBean wifiBean) {
        AnalyticsUtils.log3("WiFiKey_tools_wifi_unconnect_dialog");
        WifiDetailDialog wifiDetailDialog = new WifiDetailDialog(getContext(), "忘记WiFi", false, wifiBean.getLevel(), wifiBean.getCapabilitiesDesc());
        wifiDetailDialog.setOnWifiDetailListener(new WifiDetailDialog.OnWifiDetailListener() {

            @Override
            public void onConfirmClick() {
                setSPWifiInfo(wifiBean.getWifiName(), true);
                //断开连接的wifi
                boolean success = WifiUtil.getInstance(getContext()).removeWifi(wifiBean.getWifiName());
                if (!success) { //移除wifi失败
                    WifiDisconnectDialog disconnectDialog = new WifiDisconnectDialog(getContext());
                    disconnectDialog.setOnWifiDialogListener(new WifiDisconnectDialog.OnWifiDialogListener() {
                        @Override
                        public void onCancelClick() {
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }
                        }

                        @Override
                        public void onConfirmClick() {
                            AnalyticsUtils.log3("WiFiKey_tools_wifi_unconnect_dialog_setting");
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.dismiss();
                            }
                        }
                    });
                    disconnectDialog.show();
                }
                wifiDetailDialog.dismiss();
            }
        });
        wifiDetailDialog.show();
    }

    /**
     * 申请定位权限
     */
    private void requestPermission() {
        // The result arrives in onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        requestPermissions(NEEDED_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * wifi列表点击，弹出输入密码的连接框
     */
    private void noConfigurationWifi(int position) {
        final String capabilities = realWifiList.get(position).getCapabilities();
        final WifiLinkDialog dialog = new WifiLinkDialog(getActivity(), R.style.dialog_download, realWifiList.get(position).getWifiName(), capabilities);
        if (!dialog.isShowing()) {
            dialog.show();
            AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_dialog");
        }
        dialog.setOnWifiDialogListener(new WifiLinkDialog.OnWifiDialogListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClick(String name, String password) {//连接wifi
                AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_dialog_ok");
                // removeWifi is called for the entered name before anything else. Then, unless the
                // device already reports that SSID, a new configuration is built from the password
                // and added.
                WifiUtil.getInstance(getContext()).removeWifi(name);
                // If the device is already on that network, no reconnect is attempted. It only
                // shows the success toast and closes.
                if (!TextUtils.isEmpty(WifiUtil.getInstance(getActivity()).getSSID()) && WifiUtil.getInstance(getActivity()).getSSID().equals(name)) {
                    ToastUitl.showShort("已成功连接Wi-Fi");
                    dialog.dismiss();
                    return;
                }
                WifiManageFragment.isConnect = true;
                if (wifiConnectCallback != null) {
                    wifiConnectCallback.onWifiConnectStart(name);
                }
                // The connecting state hides both the list and the open layout until a connection
                // hook updates the view.
                updataView(WIFI_CONNECTING);
                // The cipher comes from the capabilities of the row as it was when the dialog opened.
                WifiConfiguration wifiConfiguration = WifiSupport.createWifiConfig(name, password, WifiSupport.getWifiCipher(capabilities));
                WifiSupport.addNetWork(wifiConfiguration, getActivity());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onClickScan() {
                // Camera permission is requested, or the scanner is opened. Either way the
                // password dialog then closes.
                if (getActivity() == null) return;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_dialog_scan");
                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //先判断有没有权限 ，没有就在这里进行权限的申请
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                } else {
                    AdsSpUtil.getInstance(getActivity()).setString("wifi_scan_guide", "WIFI_SCAN_GUIDE");
                    if (iv_scan_anim != null) {
                        iv_scan_anim.setVisibility(View.GONE);
                    }
                    //打开扫码页面，获取二维码上的信息
                    Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(openCameraIntent, 112);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * wifi列表数据排序
     */
    public void sortScaResult() {
        // The list is cleared first, so every path that doesn't rebuild it leaves the backing list
        // empty.
        realWifiList.clear();
        if ((!PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS))) {
            if (WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                // A null or empty scan result shows the no-Wi-Fi state.
                if (WifiUtil.getInstance(getContext()).getWifiList() != null && WifiUtil.getInstance(getContext()).getWifiList().size() >= 1) {
                    // Scan results and saved configurations are both reduced to one entry per name
                    // before matching.
                    List<ScanResult> scanResults = WifiUtil.getInstance(getActivity()).noSameName(WifiUtil.getInstance(getContext()).getWifiList());
                    List<WifiConfiguration> wifiConfigurations = WifiUtil.getInstance(getActivity()).noSameNameConfigs(WifiUtil.getInstance(getActivity()).getWifiConfigurationList());
                    if (!CollectionUtils.isNullOrEmpty(scanResults)) {
                        for (int i = 0; i < scanResults.size(); i++) {
                            WifiBean bean = new WifiBean();
                            bean.setWifiName(scanResults.get(i).SSID);
                            bean.setSSID("\"" + scanResults.get(i).SSID + "\"");
                            // The connected network is stored as false, so later taps join it
                            // directly instead of asking for a password.
                            if (WifiUtil.getInstance(getActivity()).getSSID().equals(bean.getWifiName())) {
                                setSPWifiInfo(scanResults.get(i).SSID, false);
                            }
                            if (null != wifiConfigurations && wifiConfigurations.size() > 0) {
                                for (WifiConfiguration wc :
                                        wifiConfigurations) {
                                    // Saved configuration SSIDs are quoted, so quotes are stripped
                                    // in place before comparing. For example, "\"Home\"" becomes
                                    // "Home" and matches the scan result named Home.
                                    wc.SSID = wc.SSID.replaceAll("\"", "");
                                    if ((wc.SSID).equals((scanResults.get(i).SSID))) {
                                        bean.setHasConnected(true);
                                        // While the marker written at the end of this method is
                                        // still empty, every saved network seen here is stored as
                                        // false. After the first successful build, only the
                                        // connected network is updated this way.
                                        String wifiScanListTimes = AdsSpUtil.getInstance(getActivity()).getString("wifi_scan_list_times", "");
                                        if (TextUtils.isEmpty(wifiScanListTimes)) {
                                            setSPWifiInfo(bean.getWifiName(), false);
                                        }
                                    }
                                }
                            }
                            // Labels are tested from the combined WPA/WPA2 case down to EAP. For
                            // example, "[WPA2-PSK-CCMP][ESS]" contains both substrings and becomes
                            // "WPA/WPA2", "[WEP][ESS]" becomes "WEP", and "[ESS]" becomes empty,
                            // which the item click treats as open.
                            if (scanResults.get(i).capabilities.contains("WPA") && scanResults.get(i).capabilities.contains("WPA2")) {
                                bean.setCapabilitiesDesc("WPA/WPA2");
                            } else if (scanResults.get(i).capabilities.contains("WPA")) {
                                bean.setCapabilitiesDesc("WPA");
                            } else if (scanResults.get(i).capabilities.contains("WPA2")) {
                                bean.setCapabilitiesDesc("WPA2");
                            } else if (scanResults.get(i).capabilities.contains("WEP")) {
                                bean.setCapabilitiesDesc("WEP");
                            } else if (scanResults.get(i).capabilities.contains("EAP")) {
                                bean.setCapabilitiesDesc("EAP");
                            } else {
                                bean.setCapabilitiesDesc("");
                            }
                            bean.setCapabilities(scanResults.get(i).capabilities);
                            // The level is stored as text, taken from WifiSupport.getLevel of the
                            // scan result's level.
                            bean.setLevel(WifiSupport.getLevel(scanResults.get(i).level) + "");
                            realWifiList.add(bean);
                        }
                        // Collections.sort uses WifiBean's own ordering. The loop then finds the
                        // row matching the current SSID, keeping the last match.
                        Collections.sort(realWifiList);
                        int currentIndex = -1;
                        for (int i = 0; i < realWifiList.size(); i++) {
                            if (!TextUtils.isEmpty(WifiUtil.getInstance(getContext()).getSSID()) && WifiUtil.getInstance(getContext()).getSSID().equals(realWifiList.get(i).getWifiName())) {
                                currentIndex = i;
                            }
                        }
                        // The connected row moves to the front. For example, [A, B, Home] with
                        // Home connected becomes [Home, A, B].
                        if (currentIndex != -1) {
                            WifiBean current = realWifiList.get(currentIndex);
                            realWifiList.remove(currentIndex);
                            realWifiList.add(0, current);
                        }
                        adapter.notifyDataSetChanged();
                        updataView(WIFI_OPEN);
                        refreshLayout.finishRefresh();
                        // This marker ends the first-build behaviour above for all later builds.
                        AdsSpUtil.getInstance(getActivity()).setString("wifi_scan_list_times", "wifi_scan_list_times");
                    }
                } else {
                    updataView(WIFI_NONE);
                }
            } else {
                updataView(WIFI_CLOSE);
            }
        } else {
            updataView(WIFI_CLOSE);
        }
    }


    /**
     * wifi列表设置显示
     */
    public void wifiListSet(String wifiName) {
        // Re-sorts the list and moves the first entry named wifiName to the top. It is replaced by
        // a new bean that copies the level, name, capabilities, security label and saved flag. With no matching
        // name, only the sort and the adapter refresh happen. An empty list returns before
        // anything is done.
        WifiBean wifiBean = new WifiBean();
        int index = -1;
        if (CollectionUtils.isNullOrEmpty(realWifiList)) {
            return;
        }
        // Saved configurations are read once per call to set the saved flag on the matched row.
        List<WifiConfiguration> wifiConfiguration = WifiUtil.getInstance(getActivity()).noSameNameConfigs(WifiUtil.getInstance(getActivity()).getWifiConfigurationList());
        Collections.sort(realWifiList);
        for (int i = 0; i < realWifiList.size(); i++) {
            WifiBean bean = realWifiList.get(i);
            // The index check limits the work to the first row with the given name.
            if (index == -1 && bean.getWifiName().equals(wifiName)) {
                wifiBean.setLevel(bean.getLevel());
                wifiBean.setWifiName(bean.getWifiName());
                wifiBean.setCapabilities(bean.getCapabilities());

                // This applies only when the name tapped or scanned earlier is the SSID the device
                // now reports. That network is then stored as false, so it is joined directly next
                // time.
                if (!TextUtils.isEmpty(wifiConnectSSID) && WifiUtil.getInstance(getActivity()).getSSID().equals(wifiConnectSSID) && bean.getWifiName().equals(wifiConnectSSID)) {
                    setSPWifiInfo(wifiConnectSSID, false);
                }
                if (null != wifiConfiguration && wifiConfiguration.size() > 0) {
                    for (WifiConfiguration wc :
                            wifiConfiguration) {
                        // Quotes are stripped as in sortScaResult, so names compare without them.
                        wc.SSID = wc.SSID.replaceAll("\"", "");
                        if ((wc.SSID).equals((bean.getWifiName()))) {
                            bean.setHasConnected(true);
                        }
                    }
                }
                if (bean.getCapabilities().contains("WPA") && bean.getCapabilities().contains("WPA2")) {
                    bean.setCapabilitiesDesc("WPA/WPA2");
                } else if (bean.getCapabilities().contains("WPA")) {
                    bean.setCapabilitiesDesc("WPA");
                } else if (bean.getCapabilities().contains("WPA2")) {
                    bean.setCapabilitiesDesc("WPA2");
                } else if (bean.getCapabilities().contains("WEP")) {
                    bean.setCapabilitiesDesc("WEP");
                } else if (bean.getCapabilities().contains("EAP")) {
                    bean.setCapabilitiesDesc("EAP");
                } else {
                    bean.setCapabilitiesDesc("");
                }
                // The label is recomputed on the existing row and then copied into the replacement
                // bean.
                bean.setCapabilities(bean.getCapabilities());
                wifiBean.setCapabilitiesDesc(bean.getCapabilitiesDesc());
                wifiBean.setSSID(bean.getSSID());
                wifiBean.setHasConnected(bean.isHasConnected());
                index = i;
            }
        }
        if (index != -1) {
            realWifiList.remove(index);
            realWifiList.add(0, wifiBean);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes arrive here. An empty grantResults array, as when the request is
        // interrupted, is ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            // The decision uses the actual current permission state from PermissionUtil rather
            // than the individual grant codes.
            if (!PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {//如果权限已经有了
                // If permission was granted but Wi-Fi was switched off in the meantime, it shows
                // WIFI_CLOSE with the failure toast.
                if (WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                    visibleView();
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "success");
                } else {
                    updataView(WIFI_CLOSE);
                    if (getActivity() != null) {
                        ToastLib.showShortBottomToast(getActivity(), "获取权限失败");
                    }
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "fail");
                }
            } else {
                updataView(PERMISSION_CLOSE);
                if (getActivity() != null) {
                    ToastLib.showShortBottomToast(getActivity(), "获取权限失败");
                }
                AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "fail");
            }
        }

        // Only one permission is requested with code 122, so only the first grant result is
        // checked. A denial does nothing.
        if (requestCode == 122 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//如果权限已经有了
                AdsSpUtil.getInstance(getActivity()).setString("wifi_scan_guide", "WIFI_SCAN_GUIDE");
                if (iv_scan_anim != null) {
                    iv_scan_anim.setVisibility(View.GONE);
                }
                //打开扫码页面，获取二维码上的信息
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(openCameraIntent, 112);
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with code 112 is handled. A cancelled scan does nothing.
        if (requestCode == 112 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String scannedText = data.getStringExtra("codedContent");
                // A null result shows the "cannot read" toast. Otherwise info[0] selects the
                // cipher, info[1] is the network name and info[2] is the password.
                String[] info = WifiUtil.getSSIDAndPassword(scannedText);
                if (info==null){
                    if (getActivity() != null) {
                        ToastLib.showShortBottomToast(getActivity(), "无法读取二维码信息");
                    }
                }else {
                    if (getActivity() == null) {
                        return;
                    }
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onWifiConnectStart(info[1]);
                    }
                    AnalyticsUtils.log3("WiFiKey_tools_scan_connect");
                    WifiManageFragment.isConnect = true;
                    // The scanned name goes into the shared static, so wifiListSet can store it as
                    // false once connected.
                    wifiConnectSSID = info[1];
                    WifiConfiguration wifiConfiguration = WifiSupport.createWifiConfig(info[1], info[2], WifiSupport.getWifiCipher(info[0]));
                    WifiSupport.addNetWork(wifiConfiguration, getActivity());
                }
            } else {
                if (getActivity() != null) {
                    ToastLib.showShortBottomToast(getActivity(), "无法读取二维码信息");
                }
            }
        }
    }


    /**
     * closeWifi and openWifi are external hooks that only switch the view state and don't touch
     * the radio.
     */
    public void closeWifi() {
        updataView(WIFI_CLOSE);
    }

    public void openWifi() {
        updataView(WIFI_OPEN);
    }

    public void wifiDisconnected() {
        Log.i(TAG, "wifi没连接上");
        AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_result", "result", "fail");
        // An empty name usually matches no row, so this only re-sorts and refreshes the adapter
        // before visibleView rebuilds the list.
        wifiListSet("");
        visibleView();
    }

    public void wifiConnected() {
        // new Handler() posts on the calling thread's looper. After 1500 ms the list and header
        // are refreshed, and 10 ms later the callback receives 1 with the current SSID.
        new Handler().postDelayed(() -> {
            Log.i(TAG, "wifi连接上了");
            AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_result", "result", "success");
            wifiListSet(WifiUtil.getInstance(getActivity()).getSSID());
            visibleView();
            new Handler().postDelayed(() -> {
                if (wifiConnectCallback != null) {
                    wifiConnectCallback.onWifiConnectFinish(1, WifiUtil.getInstance(getActivity()).getSSID());
                }
            }, 10);
        }, 1500);
    }

    public void wifiConnecting() {
        Log.i(TAG, "wifi正在连接");

    }

    /**
     * visibleView rebuilds the list first, and wifiListSet then moves the current SSID's row to
     * the top. If visibleView returned early with an empty list, wifiListSet returns immediately.
     */
    public void networkChange() {
        Log.i(TAG, "网络列表变化了");
        visibleView();
        wifiListSet(WifiUtil.getInstance(getActivity()).getSSID());
    }

    public void wifiPw() {

        Log.i(TAG, "密码不正确");
        // Every row is marked unconnected on the calling thread. The header text and adapter
        // refresh are posted to the main looper.
        for (int i = 0; i < realWifiList.size(); i++) {
            realWifiList.get(i).setState("WIFI_STATE_UNCONNECT");
        }

        new Handler(Looper.getMainLooper()).post(() -> {
            tv_wifi_name.setText("WiFi未连接");
            adapter.notifyDataSetChanged();
        });
    }

    private void updataView(String wifiStatus) {
        // The switch compares the status against the constants below, and an unrecognised string
        // changes nothing.
        switch (wifiStatus) {
            case WIFI_OPEN:
                recyWifiList.setVisibility(View.VISIBLE);
                ll_open_wifi.setVisibility(View.GONE);
                // An empty SSID, or one containing "unknow" (such as "<unknown ssid>"), counts as
                // not connected.
                if (TextUtils.isEmpty(WifiUtil.getInstance(getActivity()).getSSID()) || WifiUtil.getInstance(getActivity()).getSSID().contains("unknow")) {
                    tv_wifi_name.setText("WiFi未连接");
                    tv_wifi_btn.setText("选择WIFI 连接热点");
                    iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_connect);
                } else {
                    SPUtils.put("wifi_connect_name", WifiUtil.getInstance(getActivity()).getSSID());
                    tv_wifi_name.setText(WifiUtil.getInstance(getActivity()).getSSID());
                    tv_wifi_btn.setText("已连接");
                    // A lower level selects a higher-numbered drawable: 1 uses intensity4 and 5
                    // uses intensity0. Any other value falls back to the not-connected icon.
                    switch (WifiSupport.getLevel(WifiUtil.getInstance(getActivity()).getSignalIntensity())) { // wifi 信号
                        case 1:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity4);
                            break;
                        case 2:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity3);
                            break;
                        case 3:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity2);
                            break;
                        case 4:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity1);
                            break;
                        case 5:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity0);
                            break;
                        default:
                            iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_connect);
                            break;
                    }
                }
                break;
            // This is the only state that shows both the open-Wi-Fi prompt and its button text
            // together with the no-data log.
            case WIFI_CLOSE://打开WiFi
                ll_open_wifi.setVisibility(View.VISIBLE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("WiFi未开启");
                tv_wifi_btn.setText("开启WiFi 扫描热点");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_connect);
                iv_not_connect_icon.setImageResource(R.drawable.ic_wifi_not_open);
                tv_no_wifi_title.setText("WiFi开关没开启");
                tv_no_wifi_desc.setText("需要打开开关，才能查看附近可用WiFi哦~");
                tv_open_wifi.setVisibility(View.VISIBLE);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_nodata");
                break;
            case WIFI_NONE://无wifi
                ll_open_wifi.setVisibility(View.VISIBLE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("WiFi未连接");
                tv_wifi_btn.setText("选择WIFI 连接热点");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_wifi);
                iv_not_connect_icon.setImageResource(R.drawable.ic_not_wifi);
                tv_no_wifi_title.setText("附近暂时没有WiFi");
                tv_no_wifi_desc.setText("\u632a\u4e00\u632a\u4f4d\u7f6e\u66f4\u597d\u63a5\u6536\u4fe1\u53f7\u54e6\uff5e");
                tv_open_wifi.setVisibility(View.GONE);
                break;
            // CONNECTING and SCANING hide both the list and the open layout, and differ only in
            // the button text. They leave the empty-state texts unchanged.
            case WIFI_CONNECTING://正在连接
                ll_open_wifi.setVisibility(View.GONE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("请稍等");
                tv_wifi_btn.setText("连接中");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_connecting_status);
                break;
            case WIFI_SCANING://正在扫描
                ll_open_wifi.setVisibility(View.GONE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("请稍等");
                tv_wifi_btn.setText("扫描中");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_connecting_status);
                break;
            case PERMISSION_CLOSE:
                ll_open_wifi.setVisibility(View.VISIBLE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("WiFi未连接");
                tv_wifi_btn.setText("开启权限 扫描WIFI");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_connect);
                iv_not_connect_icon.setImageResource(R.drawable.ic_not_perimission);
                tv_no_wifi_title.setText("手机权限未开启");
                tv_no_wifi_desc.setText("需要开启定位服务，才能查看附近可用WiFi哦~");
                tv_open_wifi.setVisibility(View.VISIBLE);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_close");
                break;
        }
    }

    /**
     * These strings serve as updataView switch labels, so they must stay compile-time constants.
     */
    public static final String WIFI_CLOSE = "WIFI_CLOSE";
    public static final String WIFI_OPEN = "WIFI_OPEN";
    public static final String WIFI_NONE = "WIFI_NONE";
    public static final String WIFI_CONNECTING = "WIFI_CONNECTING";
    public static final String WIFI_SCANING = "WIFI_SCANING";
    public static final String PERMISSION_CLOSE = "PERMISSION_CLOSE";
    /**
     * This static is shared by every instance. The item tap and the QR result set it, and
     * wifiListSet reads it.
     */
    public static String wifiConnectSSID;

    /**
     * The host passes permission results in through this event. Its package-private fields are
     * read directly by the subscriber above.
     */
    public static class ScanQrCodeEventOfPermissionResult {
        int requestCode;
        String[] permissions;
        int[] grantResults;

        public ScanQrCodeEventOfPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    /**
     * This carries a forwarded activity result. data may be null, which onActivityResult handles
     * with the "cannot read" toast.
     */
    public static class ScanQrCodeEventOfActivityResult {
        int requestCode;
        int resultCode;
        Intent data;

        public ScanQrCodeEventOfActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /**
     * commit writes synchronously, so the flag is in place before the next tap reads it.
     * getContext() must be non-null, so this works only while the fragment is attached.
     */
    public void setSPWifiInfo(String wifiName, boolean value) {
        SharedPreferences mSharedPreferences = getContext().getSharedPreferences(WIFILISTSP,
            Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(wifiName, value);
        mEditor.commit();
    }




    /**
     * This shows the animated scan hint for 10 seconds. onTick does nothing, and onFinish stores
     * the seen marker and hides the hint.
     */
    private void showGuideScan() {
        if (iv_scan_anim == null) return;
        iv_scan_anim.setVisibility(View.VISIBLE);
        Glide.with(this)
                .asGif()
                .load(R.drawable.ic_home_scan_anim)
                .into(iv_scan_anim);
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (iv_scan_anim != null) {
                    AdsSpUtil.getInstance(getContext()).setString("wifi_scan_guide", "WIFI_SCAN_GUIDE");
                    iv_scan_anim.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    /**
     * Unlike the two QR-code handlers, this one leaves its sticky event in place.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getPermissionEvent(ScanGuideEvent event) {
        if (iv_scan_anim != null) {
            showGuideScan();
        }
    }

    /**
     * This hides the scan hint without writing the seen marker.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void visibleScanGuide(ScanGuideHideEvent event) {
        if (iv_scan_anim != null) {
            iv_scan_anim.setVisibility(View.GONE);
        }
    }
}
