/*
 * Contract between a transition fragment and the page that hosts it. One method passes the
 * animated view, two description texts and a ref when the animation ends; the other passes
 * lifecycle callbacks to the host.
 */
package com.dorrito.universalwifi.util;

import android.app.Application;
import android.widget.ImageView;

/**
 * Implemented by the pages that host GeneralTransitionFragment: the fragment reports the end of
 * its animation, and the host shows the result page.
 */
public interface GeneralTransitionCallback {
    void onGeneralTransitionFinished(ImageView transitionView, String description, String description2, String ref);

    void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks);
}
