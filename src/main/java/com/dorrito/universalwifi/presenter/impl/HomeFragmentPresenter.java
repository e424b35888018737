/*
 * Fetches the button list for the home fragment and passes it to a HomeFragmentInterface view. The
 * request is built exactly as in ButtonPresenter: the same literal and the app version from
 * AppUtils. It differs only in the view type that receives onButtonGet.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.base.mvp.BaseModel;
import com.dorrito.universalwifi.base.mvp.BaseObserver;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.ButtonBean;
import com.dorrito.universalwifi.presenter.contract.HomeFragmentInterface;
import com.dorrito.universalwifi.util.AppUtils;

public class HomeFragmentPresenter extends BasePresenter<HomeFragmentInterface> {
    public HomeFragmentPresenter(HomeFragmentInterface view) {
        super(view);
    }

    public void getButton() {
        addDisposable(apiServer.getButtonList("wfmmq_tencent", AppUtils.getVersion(App.getContext())), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                // The cast assumes the response payload is a ButtonBean; any other type throws
                // ClassCastException.
                baseView.onButtonGet((ButtonBean) data.getData());
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
