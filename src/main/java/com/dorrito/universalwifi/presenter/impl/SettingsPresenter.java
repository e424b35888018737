/*
 * Runs the settings screen's update check and returns the result to a SettingsInterface view.
 * setUpdate sends the app version from AppUtils to the same checkAppUpdate endpoint that
 * MainActivityPresenter uses. It registers the request via addDisposable. On success the payload
 * is cast to CheckAppUpdateBean and delivered through getUpdate.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.base.mvp.BaseModel;
import com.dorrito.universalwifi.base.mvp.BaseObserver;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.CheckAppUpdateBean;
import com.dorrito.universalwifi.presenter.contract.SettingsInterface;
import com.dorrito.universalwifi.util.AppUtils;

public class SettingsPresenter extends BasePresenter<SettingsInterface> {
    public SettingsPresenter(SettingsInterface view) {
        super(view);
    }

    public void setUpdate() {
        addDisposable(apiServer.checkAppUpdate(AppUtils.getVersion(App.getContext())), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                // A payload of any other type than CheckAppUpdateBean throws ClassCastException at
                // this cast.
                baseView.getUpdate((CheckAppUpdateBean) data.getData());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
