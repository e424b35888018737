/*
 * Binds cpu_cooler_activity through ToolbarFrameBinding alone, which finds its toolbar and
 * fragment frame.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;

/** Binding of layout cpu_cooler_activity: the views its users reach, found by id. */
public class CpuCoolerActivityBinding extends ToolbarFrameBinding {
    private CpuCoolerActivityBinding(View root) {
        super(root);
    }

    public static CpuCoolerActivityBinding bind(View root) {
        return new CpuCoolerActivityBinding(root);
    }
}
