// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a native video plays. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) { super(context); }
}
