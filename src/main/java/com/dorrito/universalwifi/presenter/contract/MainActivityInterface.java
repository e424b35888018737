/*
 * View callbacks fed by MainActivityPresenter: an update check, a visitor login, and two separate
 * requests that both yield ShortcutConfBean. Those two arrive on getConfig and getShortcutConfig
 * respectively.
 */
package com.dorrito.universalwifi.presenter.contract;

import com.dorrito.universalwifi.base.mvp.BaseView;
import com.dorrito.universalwifi.bean.CheckAppUpdateBean;
import com.dorrito.universalwifi.bean.ShortcutConfBean;
import com.dorrito.universalwifi.bean.UserHomeEntity;

public interface MainActivityInterface extends BaseView {

    void getUpdate(CheckAppUpdateBean data);

    void getVisitorLogin(UserHomeEntity data);

    void getConfig(ShortcutConfBean data);

    void getShortcutConfig(ShortcutConfBean data);

}
