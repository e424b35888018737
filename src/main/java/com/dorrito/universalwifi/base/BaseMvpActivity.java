/*
 * Base for MVP activities: the subclass supplies a presenter, a layout and two init hooks, and
 * onCreate calls them in a fixed order. Registration with the default EventBus comes only after
 * the views exist. onDestroy undoes both links by unregistering and then detaching the presenter.
 * The BaseView callbacks default to toasts or do nothing.
 */
package com.dorrito.universalwifi.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.base.mvp.BaseView;
import com.dorrito.universalwifi.util.ToastUitl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * MVP page: onCreate builds the presenter, sets getLayoutId() as the content view, then runs
 * initView and initData. The page is an EventBus subscriber while it exists, if it has any
 * subscriber method.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    /**
     * Created once in onCreate, before the layout is set, so initView and initData can already use
     * it. It is null if createPresenter returns null, which onDestroy allows for.
     */
    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * Analytics event logged when the page opens; null logs nothing.
     */
    protected String getEventId() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        setContentView(getLayoutId());
        initView();
        initData();
        // Registered after initData, so a sticky event delivered during register finds the views
        // already bound.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // pages without @Subscribe methods are simply not registered
        }
        if (getEventId() != null) {
            AnalyticsUtils.log2(getEventId());
        }
    }

    @Override
    protected void onDestroy() {
        // Registration may have failed in onCreate, so only a page that is registered gets
        // unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detaching drops the view and disposes pending requests, so no response is delivered to
        // this page after it is destroyed.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * The loading hooks do nothing by default; pages that show progress override them.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        ToastUitl.showShort(msg);
    }

    @Override
    public void onDialogError(String msg) {
        ToastUitl.showShort(msg);
    }
}
