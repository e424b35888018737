/*
 * Fetches the button list and hands the result to a GettingButtonInterface view. getButton builds
 * the request from a fixed string literal and the app version read through AppUtils. It then
 * passes the request and a BaseObserver to addDisposable from BasePresenter. The success callback
 * unwraps the BaseModel and forwards it to the view.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.base.mvp.BaseModel;
import com.dorrito.universalwifi.base.mvp.BaseObserver;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.ButtonBean;
import com.dorrito.universalwifi.presenter.contract.GettingButtonInterface;
import com.dorrito.universalwifi.util.AppUtils;

public class ButtonPresenter extends BasePresenter<GettingButtonInterface> {
    public ButtonPresenter(GettingButtonInterface view) {
        super(view);
    }

    public void getButton() {
        addDisposable(apiServer.getButtonList("wfmmq_tencent", AppUtils.getVersion(App.getContext())), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {

                // The payload is cast to ButtonBean, so a response carrying any other type throws
                // ClassCastException here.
                baseView.onButtonGet((ButtonBean) data.getData());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
