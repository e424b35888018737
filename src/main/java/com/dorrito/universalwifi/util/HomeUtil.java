/*
 * Reads the current battery percentage from the sticky battery-changed broadcast.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class HomeUtil {
    /**
     * Battery level in percent from the sticky battery broadcast, -1 when unknown.
     */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver only returns the last sticky intent, so nothing stays
        // registered.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division scales to percent: level 45 of scale 50 gives 90; a missing level or a
        // non-positive scale gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
