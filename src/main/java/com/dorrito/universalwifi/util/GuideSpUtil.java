/*
 * A lazily created, process-wide AdsSpUtil bound to the "guide_sp" file. getInstance is
 * synchronized, so concurrent first calls still build a single instance, and only the first call's
 * context reaches the constructor.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;

/**
 * Preferences of the guide and popup frequency (last shown times, daily counts, finish times of
 * the tools), kept in their own file.
 */
public class GuideSpUtil extends AdsSpUtil {
    private static GuideSpUtil instance;

    private GuideSpUtil(Context context) {
        super(context, "guide_sp");
    }

    public static synchronized GuideSpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GuideSpUtil(context);
        }
        return instance;
    }
}
