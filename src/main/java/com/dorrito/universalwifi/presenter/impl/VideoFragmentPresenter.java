/*
 * Presenter bound to VideoFragmentInterface that only hands the view to BasePresenter and issues
 * no requests.
 */
package com.dorrito.universalwifi.presenter.impl;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.presenter.contract.VideoFragmentInterface;

public class VideoFragmentPresenter extends BasePresenter<VideoFragmentInterface> {
    public VideoFragmentPresenter(VideoFragmentInterface view) {
        super(view);
    }
}
