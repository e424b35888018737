/*
 * A plain FrameLayout subtype with the usual code and XML constructors and no behavior of its own.
 */
package com.dorrito.universalwifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a preloaded ad, handed to the lock-screen windows and added into their ad container.
 */
public class LoadAdView extends FrameLayout {

    public LoadAdView(Context context) {
        super(context);
    }

    public LoadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
