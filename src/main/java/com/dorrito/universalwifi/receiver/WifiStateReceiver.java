package com.dorrito.universalwifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.universalwifi.activity.WifiDialogActivity;
import com.dorrito.universalwifi.activity.WifiDialogOffActivity;
import com.dorrito.universalwifi.floatwindows.WifiDialogWindow;
import com.dorrito.universalwifi.guide.GuideUtil;
import com.dorrito.universalwifi.util.WifiUtil;
import com.library.common.cache.SPUtils;

/**
 * Wi-Fi connected / disconnected (registered at run time by DynamicReceiverHelper): records the
 * network and opens the connected or disconnected popup when the remote "wifi_switch" allows;
 * the connected one (as an overlay when allowed, else as a page) also keeps its guide-config
 * frequency.
 */
public class WifiStateReceiver extends BroadcastReceiver {
    /**
     * Link speed (Mbps) from which the connection counts as fast.
     */
    static final int FAST_LINK_MBPS = 20;

    public static boolean isShowWifiDialog = false;
    public static boolean isShowWifiDialogOff = false;
    private static Boolean lastConnected;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null || (info.getState() != NetworkInfo.State.CONNECTED && info.getState() != NetworkInfo.State.DISCONNECTED)) {
            return;
        }
        boolean connected = info.getState() == NetworkInfo.State.CONNECTED;
        boolean changed = lastConnected != null && lastConnected != connected;
        lastConnected = connected;
        SPUtils sp = SPUtils.getInstance();
        if (connected) {
            String ssid = WifiUtil.getInstance(context).getSSID();
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            int mbps = wifiInfo == null ? 0 : wifiInfo.getLinkSpeed();
            sp.put("wifi_connect_name", ssid);
            sp.put("wifi_connect_success_time", System.currentTimeMillis());
            sp.put("wifi_name", ssid);
            sp.put("wifi_speed", mbps + "Mbps");
            sp.put("wifi_show", mbps >= FAST_LINK_MBPS ? "1" : "0");
        }
        if (!changed || sp.getInt("wifi_switch", 1) != 1) {
            return;
        }
        if (connected && !isShowWifiDialog && isWifiGuideAllowed(context)) {
            isShowWifiDialog = true;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                WifiDialogWindow.showWifiFloatWindow(context, null);
            } else {
                WifiDialogActivity.start(context, null);
            }
        } else if (!connected && !isShowWifiDialogOff) {
            isShowWifiDialogOff = true;
            WifiDialogOffActivity.start(context, null);
        }
    }

    /**
     * The guide config's rule for the connected popup: "guide_self_interval" minutes after the
     * guide shown outside the app, "own_wifi_guide_interval" minutes after its last showing and
     * fewer than "own_wifi_guide_imp_max" showings today (the popups count them).
     */
    static boolean isWifiGuideAllowed(Context context) {
        JSONObject config = JSON.parseObject(GuideUtil.readGuideConfig(context));
        return GuideUtil.getInstance(context).isRestrictions(
                "lock_guide_time", config.getIntValue("guide_self_interval") * 60_000L,
                "own_wifi_guide_imp", config.getIntValue("own_wifi_guide_interval") * 60_000L,
                "own_wifi_guide_imp_num", config.getIntValue("own_wifi_guide_imp_max"));
    }
}
