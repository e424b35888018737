/*
 * Presenter bound to QuickChargeInterface that only hands the view to BasePresenter and issues no
 * requests.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.presenter.contract.QuickChargeInterface;

public class QuickChargePresenter extends BasePresenter<QuickChargeInterface> {
    public QuickChargePresenter(QuickChargeInterface view) {
        super(view);
    }
}
