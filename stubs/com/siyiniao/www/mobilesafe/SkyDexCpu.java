// Plain stand-in of the SkyDexCpu news and ad feed SDK: load() answers on the main thread with a
// page of generated placeholder items; without a network connection it fails at once, as the SDK
// does.
package com.siyiniao.www.mobilesafe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.List;

public class SkyDexCpu {
    private final Context context;
    private final SkyDexCpuEventListener listener;
    private int pageSize = 10;

    public SkyDexCpu(Context context, String appId, SkyDexCpuEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void load(int pageNo, int channelId, boolean showAd) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onError("network unavailable", -1);
            return;
        }
        String time = DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()).toString();
        List<SkyDexCpuResponse> items = new ArrayList<>();
        for (int i = 1; i <= pageSize; i++) {
            items.add(new SkyDexCpuResponse("频道 " + channelId + " 第 " + pageNo + " 页 第 " + i + " 条", time));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onLoaded(items));
    }

    public interface SkyDexCpuEventListener {
        void onNoData(String message, int code);

        void onClick();

        void onLoaded(List<SkyDexCpuResponse> list);

        void onError(String message, int code);

        void onDlStatusChanged(String status);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
