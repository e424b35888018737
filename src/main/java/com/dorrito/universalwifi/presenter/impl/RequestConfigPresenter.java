/*
 * Requests the control configuration and passes the result to a GetConfigInterface view.
 * requestControlConfig sends the fixed string literal through apiServer and registers a
 * BaseObserver via addDisposable. On success the BaseModel payload is cast and delivered through
 * onConfigGet.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.base.mvp.BaseModel;
import com.dorrito.universalwifi.base.mvp.BaseObserver;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.ControlConfigBean;
import com.dorrito.universalwifi.presenter.contract.GetConfigInterface;

public class RequestConfigPresenter extends BasePresenter<GetConfigInterface> {
    public RequestConfigPresenter(GetConfigInterface view) {
        super(view);
    }

    public void requestControlConfig() {
        addDisposable(apiServer.getControlConfig("wfmmq_tencent"), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                // The cast requires the payload to be a ControlConfigBean; any other type throws
                // ClassCastException.
                baseView.onConfigGet((ControlConfigBean) data.getData());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }


}
