/*
 * Builds the whole dialog in its constructor and fills the signal and security lines from the
 * caller's strings. For the connected network only, it reads the IP address and link speed from
 * WifiManager and shows a cancel button that dismisses. The confirm button gets the caller's text
 * and calls the listener looked up at click time, so setOnWifiDetailListener may be called after
 * construction. Confirm does not dismiss by itself.
 */
package com.dorrito.universalwifi.view;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrito.universalwifi.R;

/**
 * Details of a network: signal strength and security, plus IP address and link speed for the
 * current network. The confirm button carries the caller's action (forget, or close).
 */
public class WifiDetailDialog extends Dialog {

    private static final String[] SIGNAL_TEXT = {"强", "较强", "中", "较弱", "弱"};
    private OnWifiDetailListener listener;

    public interface OnWifiDetailListener {
        void onConfirmClick();
    }

    public WifiDetailDialog(Context context, String confirmText, boolean otherNetwork, String level, String capabilitiesDesc) {
        super(context, R.style.dialog_download);
        setContentView(R.layout.dialog_wifi_detail);
        int index;
        try {
            // level is clamped to 1..5 and shifted to an index: "7" gives 4, "0" gives 0 and "3"
            // gives 2.
            index = Math.max(1, Math.min(5, Integer.parseInt(level))) - 1;
        } catch (NumberFormatException e) {
            // Text that is not a number falls back to the last label.
            index = 4;
        }
        ((TextView) findViewById(R.id.tv_detail_signal)).setText("信号强度：" + SIGNAL_TEXT[index]);
        ((TextView) findViewById(R.id.tv_detail_security)).setText("安全性："
                + (TextUtils.isEmpty(capabilitiesDesc) ? "无" : capabilitiesDesc));
        TextView tvIp = findViewById(R.id.tv_detail_ip);
        View cancel = findViewById(R.id.btn_detail_cancel);
        if (otherNetwork) {
            tvIp.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        } else {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // Without connection info, the IP line keeps whatever text the layout gave it.
            if (info != null) {
                int ip = info.getIpAddress();
                // The address int holds the first octet in its lowest byte, so 0x0101A8C0 prints
                // as 192.168.1.1.
                tvIp.setText("IP地址：" + (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff)
                        + "\n连接速度：" + info.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS);
            }
            cancel.setOnClickListener(v -> dismiss());
        }
        TextView confirm = findViewById(R.id.btn_detail_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirmClick();
        });
    }

    public void setOnWifiDetailListener(OnWifiDetailListener listener) {
        this.listener = listener;
    }
}
