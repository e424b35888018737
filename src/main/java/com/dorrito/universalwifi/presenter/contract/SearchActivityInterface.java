/*
 * Empty view contract; SearchActivityPresenter is typed on it but issues no calls.
 */
package com.dorrito.universalwifi.presenter.contract;

import com.dorrito.universalwifi.base.mvp.BaseView;

public interface SearchActivityInterface extends BaseView {
}
