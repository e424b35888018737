/*
 * Starts a LocalApiServer, points BasePresenter's base URL property at it, and checks that
 * requestControlConfig hands the parsed control config to the view: interval 30 and a first conf
 * entry lock_screen_on with maxnum 3.
 */
package com.dorrito.universalwifi.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.ControlConfigBean;
import com.dorrito.universalwifi.http.api.LocalApiServer;
import com.dorrito.universalwifi.presenter.contract.GetConfigInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Android Application replaces the manifest's, so the app's own startup code does not
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestConfigPresenterTest {

    @Test
    public void controlConfigArrivesThroughRetrofitFromTheConfiguredServer() throws Exception {
        // try-with-resources closes the server, and the finally clears the property even when an
        // assertion fails, so later tests do not inherit the URL.
        try (LocalApiServer server = new LocalApiServer()) {
            System.setProperty(BasePresenter.BASE_URL_PROPERTY, server.baseUrl());
            // A one-element array, because the anonymous view can only capture effectively final
            // locals.
            ControlConfigBean[] got = new ControlConfigBean[1];
            new RequestConfigPresenter(new GetConfigInterface() {
                @Override public void onConfigGet(ControlConfigBean data) { got[0] = data; }
                @Override public void showLoading() { }
                @Override public void hideLoading() { }
                @Override public void showError(String msg) { }
                @Override public void onDialogError(String msg) { }
            }).requestControlConfig();
            // Polls for up to ten seconds, draining the main looper each round so a callback
            // posted there can run; assertNotNull then reports a timeout.
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(got[0]);
            assertEquals(30, got[0].getInterval());
            ControlConfigBean.ConfBean lock = got[0].getConf().get(0);
            assertEquals("lock_screen_on", lock.getName());
            assertEquals(3, lock.getMaxnum());
        } finally {
            System.clearProperty(BasePresenter.BASE_URL_PROPERTY);
        }
    }
}
