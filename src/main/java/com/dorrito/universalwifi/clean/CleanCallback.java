/*
 * Stage hooks CleanActivity implements to move from scanning to cleaning to result.
 */
package com.dorrito.universalwifi.clean;

import com.dorrito.universalwifi.util.GeneralTransitionCallback;

public interface CleanCallback extends GeneralTransitionCallback {
    void onCleanScanningFinished();

    void onCleanProgressFinished();
}
