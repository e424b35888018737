/*
 * Binds clean_activity through ToolbarFrameBinding alone, which finds its toolbar and fragment
 * frame.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;

/** Binding of layout clean_activity: the views its users reach, found by id. */
public class CleanActivityBinding extends ToolbarFrameBinding {
    private CleanActivityBinding(View root) {
        super(root);
    }

    public static CleanActivityBinding bind(View root) {
        return new CleanActivityBinding(root);
    }
}
