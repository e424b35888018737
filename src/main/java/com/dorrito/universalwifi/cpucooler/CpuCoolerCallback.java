/*
 * Host contract: scanning reports the average temperature, and cooldown reports degrees dropped
 * and source page.
 */
package com.dorrito.universalwifi.cpucooler;

import com.dorrito.universalwifi.util.GeneralTransitionCallback;

public interface CpuCoolerCallback extends GeneralTransitionCallback {
    void onCpuCoolerScanningFinished( double averageTemp );

    void onCpuCoolerCoolDownFinished( float cooledDownTemp, String page );
}
