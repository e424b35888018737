/*
 * Loads pages of video items and passes them to a VideoPlayFragmentInterface view. getVideoList
 * requests a typed list for a page, and getPushVideoList requests the push list for a page. Both
 * cast the payload to VideoPlayListBean and deliver it through the same OnGetVideoPlayList
 * callback, so the view cannot tell which request a result came from. Both report failures through
 * showError when a view is present.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.base.mvp.BaseModel;
import com.dorrito.universalwifi.base.mvp.BaseObserver;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.VideoPlayListBean;
import com.dorrito.universalwifi.presenter.contract.VideoPlayFragmentInterface;

public class VideoPlayFragmentPresenter extends BasePresenter<VideoPlayFragmentInterface> {
    public VideoPlayFragmentPresenter(VideoPlayFragmentInterface view) {
        super(view);
    }

    public void getVideoList(int type, int page) {
        // The caller's page and type are passed with a fixed 5 between them, matching the
        // getVideoList parameter order on apiServer.
        addDisposable(apiServer.getVideoList("wfmmq_tencent", page, 5, type), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                baseView.OnGetVideoPlayList((VideoPlayListBean) data.getData());
            }

            @Override
            public void onError(String msg) {
                // The view is null-checked before showError, so a failure after the view reference
                // is cleared does not throw here.
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

    /**
     * Takes no type argument, so only the page varies between calls.
     */
    public void getPushVideoList(int page) {
        addDisposable(apiServer.getPushList("wfmmq_tencent", page), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel data) {
                // Shares the callback with getVideoList; if both requests are active, whichever
                // response arrives last is the one the view handles last.
                baseView.OnGetVideoPlayList((VideoPlayListBean) data.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null) {
                    baseView.showError(msg);
                }
            }
        });
    }

}
