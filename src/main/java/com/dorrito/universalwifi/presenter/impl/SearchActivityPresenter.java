/*
 * Presenter bound to SearchActivityInterface that only hands the view to BasePresenter and issues
 * no requests.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.presenter.contract.SearchActivityInterface;

public class SearchActivityPresenter extends BasePresenter<SearchActivityInterface> {
    public SearchActivityPresenter(SearchActivityInterface view) {
        super(view);
    }
}
