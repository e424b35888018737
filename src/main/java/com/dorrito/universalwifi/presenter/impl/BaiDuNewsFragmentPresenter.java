/*
 * Presenter bound to BaiDuNewsFragmentInterface that only passes the view to BasePresenter and
 * issues no requests of its own.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.presenter.contract.BaiDuNewsFragmentInterface;

public class BaiDuNewsFragmentPresenter extends BasePresenter<BaiDuNewsFragmentInterface> {
    public BaiDuNewsFragmentPresenter(BaiDuNewsFragmentInterface view) {
        super(view);
    }
}
