/*
 * Both buttons only forward to the listener set through setOnWifiDialogListener. Neither one
 * dismisses the dialog, so the listener has to close it and act on the choice. Clicks made before
 * a listener is set are ignored.
 */
package com.dorrito.universalwifi.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dorrito.universalwifi.R;

/**
 * Shown when the app could not forget a network: confirm leads to the system Wi-Fi settings.
 */
public class WifiDisconnectDialog extends Dialog {

    private OnWifiDialogListener listener;

    public interface OnWifiDialogListener {
        void onCancelClick();

        void onConfirmClick();
    }

    public WifiDisconnectDialog(Context context) {
        super(context, R.style.dialog_download);
        setContentView(R.layout.dialog_wifi_disconnect);
        findViewById(R.id.btn_disconnect_cancel).setOnClickListener(v -> {
            if (listener != null) listener.onCancelClick();
        });
        findViewById(R.id.btn_disconnect_confirm).setOnClickListener(v -> {
            if (listener != null) listener.onConfirmClick();
        });
    }

    public void setOnWifiDialogListener(OnWifiDialogListener listener) {
        this.listener = listener;
    }
}
