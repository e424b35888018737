/*
 * Presenter bound to WifiManageInterface that only hands the view to BasePresenter and issues no
 * requests.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.presenter.contract.WifiManageInterface;

public class WifiManagePresenter extends BasePresenter<WifiManageInterface> {
    public WifiManagePresenter(WifiManageInterface view) {
        super(view);
    }
}
