/*
 * Adjusts screens for the status bar. It flips the light-status-bar flag to choose the icon color.
 * It pads views that sit under a translucent bar. It reads the bar's height from the framework
 * dimension, which the padding step uses.
 */
package com.dorrito.universalwifi.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.dorrito.universalwifi.R;

public class StatusBarUtil {

    /**
     * dark = true gives dark status bar icons (for light backgrounds), false light icons.
     */
    public static void darkMode(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from Android 6, so older versions return
        // unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags and changes only one bit, so other system UI flags
        // survive.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Moves a view drawn under a transparent status bar down by the bar's height (once), growing
     * a fixed height by the same amount.
     */
    public static void setPaddingSmart(Context context, View view) {
        // The tag marks a view that is already padded, so a second call returns early instead of
        // adding the height twice.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view.getTag(R.id.status_bar_padded) != null) {
            return;
        }
        int height = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay as they
        // are. For example, 56px with a 24px bar becomes 80px, and top padding grows by the same
        // 24px.
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(R.id.status_bar_padded, Boolean.TRUE);
    }

    /**
     * The status bar height in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the framework package; getIdentifier gives 0 when it
        // is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
