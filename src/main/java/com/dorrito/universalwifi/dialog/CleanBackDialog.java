/*
 * Shows a message given by the caller with two buttons. Each button only calls the listener and
 * never dismisses the dialog, so the listener decides whether it closes. A click made before any
 * listener is set is dropped.
 */
package com.dorrito.universalwifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorrito.universalwifi.R;

/**
 * Asked on back while junk is still pending: leave (left) or keep cleaning (right).
 */
public class CleanBackDialog extends Dialog {

    private OnCleanBackDialogListener listener;

    public interface OnCleanBackDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * The message is set once here and cannot be changed later.
     */
    public CleanBackDialog(Context context, String message) {
        super(context, R.style.dialog_download);
        setContentView(R.layout.dialog_clean_back);
        ((TextView) findViewById(R.id.tv_clean_back_message)).setText(message);
        findViewById(R.id.btn_clean_back_left).setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick();
        });
        findViewById(R.id.btn_clean_back_right).setOnClickListener(v -> {
            if (listener != null) listener.onRightClick();
        });
    }

    public void setOnCleanBackDialogListener(OnCleanBackDialogListener listener) {
        this.listener = listener;
    }
}
