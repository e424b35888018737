/*
 * Converts dp to pixels and reports the real screen size, reading ToolKit's context on every call.
 */
package com.library.common.app;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.library.common.ToolKit;

public class ScreenUtils {
    public static int dip2px(float dp) {
        float density = ToolKit.getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * density);
    }

    /** Full screen size in pixels, system bars included. */
    private static Point screenSize() {
        WindowManager wm = (WindowManager) ToolKit.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize reports the size in the current rotation, so width and height swap when the
        // screen turns.
        wm.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getScreenWidth() {
        return screenSize().x;
    }

    public static int getScreenHeight() {
        return screenSize().y;
    }
}
