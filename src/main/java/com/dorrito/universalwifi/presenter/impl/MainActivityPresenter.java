/*
 * Issues the main screen's startup requests through the shared apiServer and returns each result
 * to a MainActivityInterface view. Every request goes through addDisposable with a BaseObserver
 * whose onSuccess casts BaseModel.getData() to the expected bean. Update, config, shortcut-config
 * and visitor-login results are pushed to matching view callbacks. The search request is the
 * exception: getSearchUrl writes its three URLs into AdsSpUtil storage instead of calling the
 * view. The calls are independent of each other.
 */
package com.dorrito.universalwifi.presenter.impl;

import android.content.Context;

import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.base.mvp.BaseModel;
import com.dorrito.universalwifi.base.mvp.BaseObserver;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.CheckAppUpdateBean;
import com.dorrito.universalwifi.bean.SearchBean;
import com.dorrito.universalwifi.bean.ShortcutConfBean;
import com.dorrito.universalwifi.bean.UserHomeEntity;
import com.dorrito.universalwifi.presenter.contract.MainActivityInterface;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.AppUtils;
import com.dorrito.universalwifi.util.SPUtils;
import com.dorrito.universalwifi.util.SystemUitls;

public class MainActivityPresenter extends BasePresenter<MainActivityInterface> {

    public MainActivityPresenter(MainActivityInterface view) {
        super(view);
    }

    /**
     * The installed app version, read through AppUtils, is the only argument, so the server
     * decides on an update from that value.
     */
    public void setUpdate() {
        addDisposable(apiServer.checkAppUpdate(AppUtils.getVersion(App.getContext())), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                baseView.getUpdate((CheckAppUpdateBean) data.getData());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * Both this and requestShortcutConfig return ShortcutConfBean, but they use separate endpoints
     * and reach the view through different callbacks.
     */
    public void requestConfig() {
        addDisposable(apiServer.requestConfig("wfmmq_tencent"), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                baseView.getConfig((ShortcutConfBean) data.getData());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * The result goes to getShortcutConfig, not getConfig, even though the bean type is the same.
     */
    public void requestShortcutConfig() {
        addDisposable(apiServer.requestShortcutConfig("wfmmq_tencent"), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                baseView.getShortcutConfig((ShortcutConfBean) data.getData());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * The context is captured by the anonymous observer and used only when the response arrives,
     * to reach AdsSpUtil.
     */
    public void getSearchUrl(Context context) {
        addDisposable(apiServer.getSearchUrl("wfmmq_tencent"), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {

                // Nothing here is sent to the view, so callers read the URLs back from storage
                // under the three keys below.
                SearchBean searchBean = (SearchBean) data.getData();
                // Each field is written under its own key; a later successful call overwrites all
                // three.
                AdsSpUtil.getInstance(context).setString("search_url", searchBean.getSearchUrl());
                AdsSpUtil.getInstance(context).setString("search_hot_url", searchBean.getSearchHotUrl());
                AdsSpUtil.getInstance(context).setString("search_mohu_url", searchBean.getMohuSerch());

            }

            // Unlike the other requests in this class, this failure is passed to the view's
            // showError, guarded against a null view.
            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

    //游客登陆
    public void setVisitorLogin(String imei) {
        // Device identifiers are gathered on the calling thread before the request is built, so
        // they reflect the device state at call time.
        String android_id = SystemUitls.getAndroidId();
        String phone_os = SystemUitls.getPhoneOs();
        String apk_version = SystemUitls.getVersionName(App.getContext());
        String mac = SystemUitls.getMacAddr();
        // The oaid comes from SPUtils under the key "oaid" and must have been stored there earlier
        // to be sent with a value.
        String oaid = SPUtils.getString("oaid");
        // The argument order here must match the visitorLogin declaration on apiServer, because
        // all but the first argument are plain strings.
        addDisposable(apiServer.visitorLogin("wfmmq_tencent", android_id, phone_os, apk_version, imei, mac, oaid), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                baseView.getVisitorLogin((UserHomeEntity) data.getData());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
