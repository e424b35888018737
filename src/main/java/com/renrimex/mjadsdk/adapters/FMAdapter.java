/*
 * Adapter for platform 5, which fetches ads from the SDK's own ad server. showAd puts the slot's
 * codeId, the stored app id and the request time into JSON, encrypts it into a header and sends an
 * asynchronous request through RequestPool. On success it parses FmAdModels and wraps each in an
 * MJAdView. It then either places the first view in the configured container or hands the whole
 * list to the listener. Failures go to the retry listener and to AdReporter. One PingBackModel is
 * shared by the request and all its views, so each stage overwrites its act.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.config.ApiUrls;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.model.FmAdModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.net.RequestCallback;
import com.renrimex.mjadsdk.net.RequestPool;
import com.renrimex.mjadsdk.util.DeviceInfo2;
import com.renrimex.mjadsdk.util.PrefsStore;
import com.renrimex.mjadsdk.util.SecureCipher;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.view.MJAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMAdapter extends BaseAdapter {

    @Override
    protected int getPlatform() {
        return 5;
    }

    @Override
    public void init(Context context, String appId) {
        super.init(context, appId);
    }

    public void showFeedAd(Activity activity, ConfigModel.AdDataModel adDataModel, MJAdListener listener) {
    }



    @Override
    public void showAd(final MJAdConfig mjAdConfig, final ConfigModel.AdDataModel adDataModel, final MJAdListener listener) {
        super.showAd(mjAdConfig,adDataModel,listener);
        final ViewGroup container = mjAdConfig.getContainer();
        final Context context = mjAdConfig.getActivity();
        // Empty when no app id is stored. The same value goes into both the encrypted body and the
        // query string.
        final String appId = PrefsStore.getInstance().getStringOrEmpty("key_app_id");
        final PingBackModel pingBackModel = getPingBackModel(context, adDataModel);
        //请求
        long requestTime = System.currentTimeMillis();
        Map<String, String> data = new HashMap<>();
        data.put("size", "1");
        data.put("codeId", adDataModel.codeId);
        data.put("time", requestTime + "");
        data.put("appId", appId);

        Map<String, String> headers = new HashMap<>();
        // The body is the JSON of data, encrypted together with requestTime. The same time also
        // goes out in the plain time header and inside key_request_headers.
        headers.put("params", SecureCipher.getInstance().encrypt(JSON.toJSONString(data), requestTime));
        headers.put("time", requestTime + "");
        headers.put("nt", DeviceInfo2.getInstance().getNetworkType() + "");
        headers.put("key_request_headers", getCommonHeaderString(requestTime + ""));

        String url = ApiUrls.getInstance().getAdRequestUrl();
        RequestPool.getInstance().requestAsync(url + "?appId=" + appId, 1, headers, new RequestCallback() {
            @Override
            public void onFail(String errMsg) {
                // A transport failure reaches the retry listener with code -1 and the raw message.
                // handleError then maps the current act to its failure act with code 1007, and the
                // caller's listener is not told.
                if (retryListener != null)retryListener.onRetry(new ErrorModel(getPlatform(),-1,errMsg));
                handleError(pingBackModel, 1007, "");
            }

            @Override
            public void onLoad(String data) {
                List<FmAdModel> adModels = FmAdModel.parseAds(data);
                // Matches BaseAdapter.reportNoAd, except that this class's two-argument
                // getErrorModel is used, so no extra act-9 pingback is sent even when act is 16.
                if (adModels == null || adModels.isEmpty()) {
                    if (retryListener != null) {
                        retryListener.onRetry(getErrorModel(83, "ad is null"));
                    }
                    pingBackModel.act = 104;
                    pingBackModel.errCode = 83;
                    AdReporter.trackAction(pingBackModel);
                    return;
                }
                // 102 marks a successful load; if handleError is called later on this model, it
                // maps this act to 9.
                pingBackModel.act = 102;
                AdReporter.trackAction(pingBackModel);
                ArrayList<MJAdView> myList=new ArrayList<MJAdView>();
                for (int i = 0;i < adModels.size();i++){
                    final MJAdView mjAdView = new MJAdView(context);
                    // Every view gets the same pingBackModel, so an act change made through one
                    // view is seen by all of them.
                    mjAdView.handlerFMCustomView(mjAdConfig, adDataModel, listener,retryListener,adModels.get(i), pingBackModel);
                    mjAdView.setOnViewListener(new IOnViewListener() {
                        @Override
                        public void onDestroy() {

                        }

                        @Override
                        public void onShow(ViewGroup container) {
                            pingBackModel.act = 16;
                            AdReporter.trackAction(pingBackModel);
                            if (container != null) {
                                container.removeAllViews();
                                container.setVisibility(View.VISIBLE);
                                container.addView(mjAdView);
                            }
                        }
                    });
                    myList.add(mjAdView);
                }

                // With a container, only the first view is shown and the listener gets null.
                // Without one, the listener gets every view.
                if (container != null) {
                    pingBackModel.act = 16;
                    AdReporter.trackAction(pingBackModel);
                    container.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    container.addView(myList.get(0));
                    if (listener != null) {
                        listener.onAdLoadSuccess(null);
                    }
                } else if (listener != null) {
                    listener.onAdLoadSuccess(myList);
                }
            }
        });
    }

    /**
     * Always platform 5, the same number getPlatform returns. This overload sends no pingback.
     */
    public ErrorModel getErrorModel(int code, String msg) {
        return new ErrorModel(5, code, msg);
    }

    private String getCommonHeaderString(String requestTime) {
        // db is 1 when ADB is enabled and 2 otherwise.
        String commonStr = "appid," + PrefsStore.getInstance().getStringOrEmpty("key_app_id")
                + ";db," + (DeviceInfo2.getInstance().isAdbEnabled() ? "1" : "2");
        // The time's last digit sets how many leading characters are dropped. Example: a 13-digit
        // time ending in 7 gives substring(7), which keeps its last 6 digits for encodeChars. A
        // time ending in 0 keeps all 13.
        int index = Integer.parseInt(requestTime.charAt(requestTime.length() - 1) + "");
        commonStr += ";log," + SecureCipher.getInstance().encodeChars(requestTime.substring(index));
        return commonStr;
    }

}
