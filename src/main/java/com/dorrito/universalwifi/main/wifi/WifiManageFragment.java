/*
 * Wi-Fi tab. It adds WifiListFragment as a child once, registers for four system Wi-Fi broadcasts
 * while the view exists, and turns each broadcast into a call on the list. The static isConnect
 * flag is set when a user-started connection begins and cleared when it finishes or fails
 * authentication. While it is set, disconnect events are ignored.
 */
package com.dorrito.universalwifi.main.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseMvpFragment;
import com.dorrito.universalwifi.presenter.contract.WifiConnectCallback;
import com.dorrito.universalwifi.presenter.contract.WifiManageInterface;
import com.dorrito.universalwifi.presenter.impl.WifiManagePresenter;
import com.dorrito.universalwifi.toastlib.ToastLib;

/**
 * Wi-Fi tab: hosts WifiListFragment and passes it the system Wi-Fi broadcasts (Wi-Fi on/off,
 * connection state, new scan results, wrong password).
 */
public class WifiManageFragment extends BaseMvpFragment<WifiManagePresenter> implements WifiManageInterface, WifiConnectCallback {

    public static final String TAG = "WifiManageFragment";
    /**
     * True while a connection the user asked for is under way: the disconnect of the previous
     * network that it causes is then not reported as a lost connection.
     */
    public static boolean isConnect = false;

    /**
     * Reused after recreation by finding it through its tag, so only one list fragment is ever
     * added.
     */
    private WifiListFragment wifiListFragment;

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the child view exists, or after it is gone, are
            // dropped.
            if (wifiListFragment == null || wifiListFragment.getView() == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    // Only the final DISABLED and ENABLED states act; ENABLING, DISABLING and
                    // UNKNOWN are ignored.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                    if (state == WifiManager.WIFI_STATE_DISABLED) {
                        wifiListFragment.closeWifi();
                    } else if (state == WifiManager.WIFI_STATE_ENABLED) {
                        wifiListFragment.openWifi();
                    }
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // A broadcast without network info is ignored.
                    if (info == null) {
                        break;
                    }
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        wifiListFragment.wifiConnected();
                    } else if (info.getState() == NetworkInfo.State.CONNECTING) {
                        wifiListFragment.wifiConnecting();
                    } else if (info.getState() == NetworkInfo.State.DISCONNECTED && !isConnect) {
                        wifiListFragment.wifiDisconnected();
                    }
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    wifiListFragment.networkChange();
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    // A wrong password clears isConnect, so later disconnects are reported again,
                    // and then tells the list.
                    if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                        isConnect = false;
                        wifiListFragment.wifiPw();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected WifiManagePresenter createPresenter() {
        return new WifiManagePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_manage;
    }

    @Override
    protected void onViewCreated(View rootView) {
        wifiListFragment = (WifiListFragment) getChildFragmentManager().findFragmentByTag(WifiListFragment.TAG);
        if (wifiListFragment == null) {
            wifiListFragment = WifiListFragment.newInstance(this);
            // commitNow adds the child at once, so the list exists before the receiver below can
            // deliver anything.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_wifi_list, wifiListFragment, WifiListFragment.TAG)
                    .commitNow();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // WIFI_STATE_CHANGED and NETWORK_STATE_CHANGED are sticky broadcasts, so registering
        // delivers their latest values right away and the list starts from the current state.
        requireContext().registerReceiver(wifiReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so the receiver is registered exactly once
        // per view.
        requireContext().unregisterReceiver(wifiReceiver);
        super.onDestroyView();
    }

    @Override
    public void onWifiConnectStart(String ssid) {
        isConnect = true;
    }

    @Override
    public void onWifiConnectFinish(int state, String ssid) {
        // The toast needs all three: a user-started connection, state 1 and an attached fragment.
        // For example, a successful connect to "Home" shows "已连接到Home".
        if (isConnect && state == 1 && getContext() != null) {
            ToastLib.showShortBottomToast(getContext(), "已连接到" + ssid);
        }
        // Cleared whatever the outcome, so later disconnects are reported again.
        isConnect = false;
    }

    @Override
    public void onAnimBack() {
    }
}
