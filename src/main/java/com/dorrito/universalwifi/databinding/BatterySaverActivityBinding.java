/*
 * Binds battery_saver_activity, whose only views are the toolbar and fragment frame that
 * ToolbarFrameBinding finds.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;

/** Binding of layout battery_saver_activity: the views its users reach, found by id. */
public class BatterySaverActivityBinding extends ToolbarFrameBinding {
    private BatterySaverActivityBinding(View root) {
        super(root);
    }

    public static BatterySaverActivityBinding bind(View root) {
        return new BatterySaverActivityBinding(root);
    }
}
