// Small replacement of the com.byteww.wallpaper helper library: the live wallpaper it sets.
package com.byteww.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** Draws the picture saved by WallPaperUtils.setWallPaper, scaled to fill the screen. */
public class WallPaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new Engine() {
            @Override
            public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                super.onSurfaceChanged(holder, format, width, height);
                Bitmap bitmap = BitmapFactory.decodeFile(WallPaperUtils.pictureFile(WallPaperService.this).getPath());
                Canvas canvas = holder.lockCanvas();
                if (canvas == null) return;
                canvas.drawColor(Color.BLACK);
                if (bitmap != null) canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
                holder.unlockCanvasAndPost(canvas);
            }
        };
    }
}
