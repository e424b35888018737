/*
 * Shows the network name and capabilities string passed in, and on confirm hands the stored name
 * and the typed password to the listener. An empty field shows a bottom toast instead, and nothing
 * is reported. Cancel and the scan link also go only to the listener, and no button dismisses the
 * dialog.
 */
package com.dorrito.universalwifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.toastlib.ToastLib;

/**
 * Password prompt for a secured network (confirm needs a password), with a way to connect by scanning its QR code instead.
 */
public class WifiLinkDialog extends Dialog {

    private final String wifiName;
    private OnWifiDialogListener listener;

    public interface OnWifiDialogListener {
        void onCancelClick();

        void onConfirmClick(String name, String password);

        void onClickScan();
    }

    public WifiLinkDialog(Context context, int themeResId, String wifiName, String capabilities) {
        // The theme comes from the caller, while the other dialogs here fix their own style.
        super(context, themeResId);
        this.wifiName = wifiName;
        setContentView(R.layout.dialog_wifi_link);
        ((TextView) findViewById(R.id.tv_link_name)).setText(wifiName);
        ((TextView) findViewById(R.id.tv_link_security)).setText(capabilities);
        EditText password = findViewById(R.id.et_link_password);
        findViewById(R.id.btn_link_cancel).setOnClickListener(v -> {
            if (listener != null) listener.onCancelClick();
        });
        findViewById(R.id.btn_link_confirm).setOnClickListener(v -> {
            // TextUtils.isEmpty checks only for zero length, so a password of a single space
            // passes and is sent unchanged.
            if (TextUtils.isEmpty(password.getText())) {
                ToastLib.showShortBottomToast(context, "请输入密码");
            } else if (listener != null) {
                // The name is the one given at construction, not read back from the name view.
                listener.onConfirmClick(this.wifiName, password.getText().toString());
            }
        });
        findViewById(R.id.tv_link_scan).setOnClickListener(v -> {
            if (listener != null) listener.onClickScan();
        });
    }

    public void setOnWifiDialogListener(OnWifiDialogListener listener) {
        this.listener = listener;
    }
}
