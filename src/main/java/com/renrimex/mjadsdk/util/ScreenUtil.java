/*
 * Returns the display metrics' pixel sizes as floats; they follow the context's current
 * configuration, so width and height swap when the screen rotates.
 */
package com.renrimex.mjadsdk.util;

import android.content.Context;

public class ScreenUtil {

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
