/*
 * Binds the web page screen's toolbar and its root layout, each looked up once by id from the root
 * given to bind.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.dorrito.universalwifi.R;

/** Binding of layout webview_activity: the views its users reach, found by id. */
public class WebviewActivityBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final LinearLayout webRoot;

    private WebviewActivityBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        webRoot = root.findViewById(R.id.web_root);
    }

    public static WebviewActivityBinding bind(View root) {
        return new WebviewActivityBinding(root);
    }
}
