// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.sdk.clean.CleanSdk;

public class BatteryUtils {
    /** Charging (or full while plugged) as the sticky ACTION_BATTERY_CHANGED tells. */
    public static boolean isDeviceCharging() {
        Intent battery = CleanSdk.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return false;
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
