/*
 * Steps a battery saver fragment reports back to its host activity.
 */
package com.dorrito.universalwifi.battery;

import com.dorrito.universalwifi.util.GeneralTransitionCallback;

public interface BatterySaverCallback extends GeneralTransitionCallback {

    void onBatterySaverScanningFinished(String from);
    void onBatterySaverProgressFinished(String from);
}
