/*
 * Built through getInstance and set up with chained setters that return this, before show is
 * called. Any status other than 1 keeps the later button and cancelling available. Update now logs
 * the click event key and then starts an ACTION_VIEW intent for the stored URL, so an app that
 * handles the link must be present.
 */
package com.dorrito.universalwifi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.util.ToastUitl;

/**
 * New-version dialog: "update now" opens the download URL. A forced update (status 1) cannot be
 * put off or cancelled.
 */
public class UpdataVersionDialog extends Dialog {

    private final String clickEventKey;
    private final TextView tvDesc;
    private final View btnLater;
    private String updateUrl;

    private UpdataVersionDialog(Activity activity, String clickEventKey) {
        super(activity, R.style.dialog_download);
        this.clickEventKey = clickEventKey;
        setContentView(R.layout.dialog_update_version);
        tvDesc = findViewById(R.id.tv_update_desc);
        btnLater = findViewById(R.id.btn_update_later);
        // Later cancels rather than dismisses, so a cancel listener set by the caller also runs.
        btnLater.setOnClickListener(v -> cancel());
        findViewById(R.id.btn_update_now).setOnClickListener(v -> update());
    }

    public static UpdataVersionDialog getInstance(Activity activity, String clickEventKey) {
        return new UpdataVersionDialog(activity, clickEventKey);
    }

    public UpdataVersionDialog setDesc(String desc) {
        tvDesc.setText(desc);
        return this;
    }

    public UpdataVersionDialog setUpdateUrl(String url) {
        updateUrl = url;
        return this;
    }

    public UpdataVersionDialog forcedUpdatesStatus(int status) {
        boolean forced = status == 1;
        // Only status 1 is forced. Status 0 or 2 both leave back, outside touches and the later
        // button working.
        setCancelable(!forced);
        btnLater.setVisibility(forced ? View.GONE : View.VISIBLE);
        return this;
    }

    private void update() {
        AnalyticsUtils.log3(clickEventKey);
        // The click is logged even when no URL was set. An empty or null URL then does nothing,
        // and the dialog stays open because update never dismisses it.
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
        } catch (ActivityNotFoundException e) {
            ToastUitl.showShort("未找到可打开下载链接的应用");
        }
    }
}
