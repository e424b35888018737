/*
 * Fills two text views from Wi-Fi state at creation and never refreshes them. The network name
 * comes from WifiUtil; signal strength and link speed come from WifiManager's current connection
 * info.
 */
package com.dorrito.universalwifi.activity;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.util.WifiUtil;

/**
 * Page after the speed-up: the current network with its signal and link speed.
 */
public class NowNetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_net);
        ((TextView) findViewById(R.id.tv_now_net_name)).setText(WifiUtil.getInstance(this).getSSID());
        // The Wi-Fi service is fetched from the application context so the manager does not hold
        // this activity.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Without the service or connection info, the info text keeps its layout default; the RSSI
        // is in dBm and the link speed in Mbps, as WifiInfo reports them.
        if (info != null) {
            ((TextView) findViewById(R.id.tv_now_net_info)).setText(getString(R.string.ui_now_net_info,
                    info.getRssi(), info.getLinkSpeed()));
        }
        findViewById(R.id.btn_now_net_ok).setOnClickListener(v -> finish());
    }
}
