/*
 * View callback through which ButtonPresenter delivers the ButtonBean unpacked from a button-list
 * response.
 */
package com.dorrito.universalwifi.presenter.contract;

import com.dorrito.universalwifi.base.mvp.BaseView;
import com.dorrito.universalwifi.bean.ButtonBean;

public interface GettingButtonInterface extends BaseView {

    void onButtonGet(ButtonBean data);
}
