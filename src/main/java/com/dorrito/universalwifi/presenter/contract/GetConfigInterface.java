/*
 * View callback receiving the ControlConfigBean that RequestConfigPresenter unpacks from a
 * successful control-config response.
 */
package com.dorrito.universalwifi.presenter.contract;

import com.dorrito.universalwifi.base.mvp.BaseView;
import com.dorrito.universalwifi.bean.ControlConfigBean;

public interface GetConfigInterface extends BaseView {

    void onConfigGet(ControlConfigBean data);
}
