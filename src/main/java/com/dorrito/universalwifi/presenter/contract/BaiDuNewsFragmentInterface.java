/*
 * Marker view contract extending BaseView with no methods of its own.
 */
package com.dorrito.universalwifi.presenter.contract;

import com.dorrito.universalwifi.base.mvp.BaseView;

public interface BaiDuNewsFragmentInterface extends BaseView {
}
