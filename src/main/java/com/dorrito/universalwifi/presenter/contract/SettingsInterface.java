/*
 * View callback for SettingsPresenter's update check, receiving the CheckAppUpdateBean from a
 * successful response.
 */
package com.dorrito.universalwifi.presenter.contract;

import com.dorrito.universalwifi.base.mvp.BaseView;
import com.dorrito.universalwifi.bean.CheckAppUpdateBean;

public interface SettingsInterface extends BaseView {

    void getUpdate(CheckAppUpdateBean data);
}
