/*
 * The button only dismisses the dialog. setCanceledCallback turns every dismissal, by button or
 * back, into one onCanceled call through a dismiss listener.
 */
package com.dorrito.universalwifi.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dorrito.universalwifi.R;

/**
 * Explains the permissions the app still lacks. However it is closed (button or back), the
 * canceled callback runs, and the caller then asks for the permissions.
 */
public class OpenPermissionDialog extends Dialog {

    public interface CanceledCallback {
        void onCanceled();
    }

    public OpenPermissionDialog(Context context) {
        super(context, R.style.dialog_download);
        setContentView(R.layout.dialog_open_permission);
        findViewById(R.id.btn_open_permission).setOnClickListener(v -> dismiss());
    }

    public OpenPermissionDialog setCanceledCallback(CanceledCallback callback) {
        // This replaces any dismiss listener set earlier, so only the latest callback runs. The
        // callback must be non-null, because it is first called when the dialog closes.
        setOnDismissListener(dialog -> callback.onCanceled());
        return this;
    }
}
