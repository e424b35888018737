/*
 * Back and outside touches cannot close this dialog, so only the two buttons end it. Each button
 * dismisses first and then reports the choice to the callback given to the constructor.
 */
package com.dorrito.universalwifi.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dorrito.universalwifi.R;

/**
 * First-run statement of the permissions the app uses; it must be answered (agree or refuse).
 */
public class PermissionStatementDialog extends Dialog {

    public interface ConfirmedCallback {
        void onConfirmed();

        void onCancel();
    }

    public PermissionStatementDialog(Context context, ConfirmedCallback callback) {
        super(context, R.style.dialog_download);
        setContentView(R.layout.dialog_permission_statement);
        // Without this, back would close the dialog and neither callback would run.
        setCancelable(false);
        findViewById(R.id.btn_statement_confirm).setOnClickListener(v -> {
            dismiss();
            callback.onConfirmed();
        });
        findViewById(R.id.btn_statement_cancel).setOnClickListener(v -> {
            dismiss();
            callback.onCancel();
        });
    }
}
