/*
 * Callbacks that the boost fragments call on their host when the loading and progress steps
 * finish; the interface extends GeneralTransitionCallback.
 */
package com.dorrito.universalwifi.boost;

import com.dorrito.universalwifi.util.GeneralTransitionCallback;

public interface BoostCallback extends GeneralTransitionCallback {
    void onBoostLoadingFinished();

    void onBoostProgressFinished(String from, String ref);
}
