/*
 * Single callback through which both video-list requests in VideoPlayFragmentPresenter deliver
 * their VideoPlayListBean.
 */
package com.dorrito.universalwifi.presenter.contract;

import com.dorrito.universalwifi.base.mvp.BaseView;
import com.dorrito.universalwifi.bean.VideoPlayListBean;

public interface VideoPlayFragmentInterface extends BaseView {

    void OnGetVideoPlayList(VideoPlayListBean data);

}
