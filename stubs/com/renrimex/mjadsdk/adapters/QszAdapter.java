// Plain stand-in of the adapter of the dynamically loaded "QSZ" ad SDK (platform 3): a placeholder ad
// for a slot with code id, a failure for one without.
package com.renrimex.mjadsdk.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.view.MJAdView;

public class QszAdapter extends BaseAdapter {

    @Override
    protected int getPlatform() {
        return 3;
    }

    @Override
    public void showAd(MJAdConfig config, ConfigModel.AdDataModel adData, final MJAdListener listener) {
        Context context = config.getActivity();
        final PingBackModel pingBackModel = getPingBackModel(context, adData);
        if (adData.codeId == null || adData.codeId.isEmpty()) {
            if (retryListener != null) retryListener.onRetry(getErrorModel(pingBackModel, 83, "code id is empty"));
            handleError(pingBackModel, 83, "code id is empty");
            return;
        }
        final MJAdView mjAdView = new MJAdView(context);
        TextView creative = new TextView(context);
        creative.setText("QSZ ad " + adData.codeId);
        creative.setTextColor(Color.WHITE);
        creative.setBackgroundColor(0xff6a1b9a);
        creative.setGravity(Gravity.CENTER);
        creative.setMinHeight(120);
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingBackModel.act = 2;
                AdReporter.trackAction(pingBackModel);
                if (listener != null) listener.onAdClicked();
            }
        });
        mjAdView.addView(creative);
        pingBackModel.act = 102;
        AdReporter.trackAction(pingBackModel);
        mjAdView.setOnViewListener(new IOnViewListener() {
            @Override
            public void onShow(ViewGroup viewGroup) {
                pingBackModel.act = 16;
                AdReporter.trackAction(pingBackModel);
                showMjView(pingBackModel, mjAdView, viewGroup);
            }

            @Override
            public void onDestroy() {
            }
        });
        if (config.getContainer() != null) {
            mjAdView.show(config.getContainer());
            if (listener != null) listener.onAdLoadSuccess(null);
        } else if (listener != null) {
            listener.onAdLoadSuccess(getListFromMJ(mjAdView));
        }
    }
}
