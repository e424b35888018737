/*
 * Listener for a connection attempt: start with an SSID, finish with an int state and the SSID,
 * plus an animation-back signal; it does not extend BaseView.
 */
package com.dorrito.universalwifi.presenter.contract;

public interface WifiConnectCallback {
    public void onWifiConnectStart(String ssid);

    public void onWifiConnectFinish(int state, String ssid);

    public void onAnimBack();
}
