/*
 * Resolves the two views shared by the tool-page layouts, the toolbar and the frame that hosts
 * fragments, so each subclass gets them without its own lookups.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.dorrito.universalwifi.R;

/** The views shared by the tool pages' layouts: a toolbar over the frame that hosts the page's fragments. */
public abstract class ToolbarFrameBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final FrameLayout flContainer;

    /**
     * Package-private, so only bindings in this package can extend it. Subclasses just pass root
     * through.
     */
    ToolbarFrameBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        flContainer = root.findViewById(R.id.fl_container);
    }
}
