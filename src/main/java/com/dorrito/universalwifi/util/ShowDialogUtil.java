/*
 * Decides whether to open the wallpaper page and opens it from any context.
 */
package com.dorrito.universalwifi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.byteww.wallpaper.WallPaperUtils;
import com.dorrito.universalwifi.activity.WallpaperActivity;

public class ShowDialogUtil {
    /**
     * Offers the wallpaper once the time stored by WallpaperActivity ("wall_dialog_time", 12 h
     * after the last offer) has passed and the wallpaper is not already set.
     */
    public static void showWallDialog(Context context) {
        // A stored time still in the future, or a wallpaper service already alive, blocks the
        // offer.
        if (context == null || System.currentTimeMillis() < SPUtils.getLong("wall_dialog_time")
                || WallPaperUtils.INSTANCE.isServiceAlive(context)) {
            return;
        }
        Intent intent = new Intent(context, WallpaperActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
