/*
 * Presenter bound to PerimissionGuideInterface that only hands the view to BasePresenter and
 * issues no requests.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.presenter.contract.PerimissionGuideInterface;

public class PerimissionGuidePresenter extends BasePresenter<PerimissionGuideInterface> {
    public PerimissionGuidePresenter(PerimissionGuideInterface view) {
        super(view);
    }
}
