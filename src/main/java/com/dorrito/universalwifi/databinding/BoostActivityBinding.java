/*
 * Binds boost_activity through ToolbarFrameBinding alone, which finds its toolbar and fragment
 * frame.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;

/** Binding of layout boost_activity: the views its users reach, found by id. */
public class BoostActivityBinding extends ToolbarFrameBinding {
    private BoostActivityBinding(View root) {
        super(root);
    }

    public static BoostActivityBinding bind(View root) {
        return new BoostActivityBinding(root);
    }
}
