/*
 * Same callback shape as GettingButtonInterface; HomeFragmentPresenter delivers the button-list
 * ButtonBean through onButtonGet.
 */
package com.dorrito.universalwifi.presenter.contract;

import com.dorrito.universalwifi.base.mvp.BaseView;
import com.dorrito.universalwifi.bean.ButtonBean;

public interface HomeFragmentInterface extends BaseView {

    void onButtonGet(ButtonBean data);
}
