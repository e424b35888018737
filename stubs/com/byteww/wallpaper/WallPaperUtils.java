// Small replacement of the com.byteww.wallpaper helper library: only the members this app calls.
package com.byteww.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Puts the current wallpaper picture into the app's live wallpaper (WallPaperService) and opens the
 * system screen that sets it.
 */
public class WallPaperUtils {
    public static final WallPaperUtils INSTANCE = new WallPaperUtils();

    private WallPaperUtils() {
    }

    static File pictureFile(Context context) {
        return new File(context.getFilesDir(), "byteww_wallpaper.png");
    }

    /** True when the app's live wallpaper is the one in use. */
    public boolean isServiceAlive(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && WallPaperService.class.getName().equals(info.getServiceName())
                && context.getPackageName().equals(info.getPackageName());
    }

    /** Saves the current wallpaper (needs storage access) and asks the system to set the live one. */
    public void setWallPaper(Context context) {
        Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(pictureFile(context))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception ignored) {
                // the live wallpaper then draws black
            }
        }
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, WallPaperService.class));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
