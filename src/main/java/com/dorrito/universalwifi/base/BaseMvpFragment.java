/*
 * Base for MVP fragments, tying each link to its own lifecycle. The presenter lives from onCreate
 * to onDestroy, while the EventBus registration lives from onViewCreated to onDestroyView. A
 * fragment whose view is torn down and rebuilt on the back stack therefore registers again with
 * its new views. The subclass supplies the presenter, the layout id and a one-argument
 * onViewCreated hook where it binds its views.
 */
package com.dorrito.universalwifi.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.base.mvp.BaseView;
import com.dorrito.universalwifi.util.ToastUitl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * MVP fragment: inflates getLayoutId(), hands the root view to onViewCreated(View) and, if it has
 * subscriber methods, is an EventBus subscriber while its view exists (sticky events arrive once
 * the views are bound). As a view of its presenter it shows errors as toasts.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseView {

    /**
     * The host Context, set in onAttach and not cleared afterwards.
     */
    protected Context mContext;
    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void onViewCreated(View rootView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than with the view, so one presenter serves every view this
        // fragment instance builds.
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscriberMethods) {
            // fragments without @Subscribe methods are simply not registered
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onViewCreated; the check covers fragments without subscriber
        // methods, which were never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The presenter outlives views but not the fragment: detaching here cancels its running
        // requests and drops its view reference.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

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
