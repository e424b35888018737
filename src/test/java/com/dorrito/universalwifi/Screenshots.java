/*
 * Renders an activity's whole window, status area and content included, into an ARGB bitmap and
 * saves it as a PNG file, creating the parent directories first.
 */
package com.dorrito.universalwifi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's decor view into a bitmap and writes it as PNG (needs @GraphicsMode(NATIVE)). */
final class Screenshots {
    private Screenshots() {}

    static File save(Activity activity, File out) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A decor view with no size yet cannot back a bitmap, since createBitmap rejects a zero
        // width or height, so this fails earlier with a clearer message.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            throw new IllegalStateException("decor view not laid out");
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = out.getAbsoluteFile().getParentFile();
        // The result of mkdirs is ignored; if the directory still does not exist, opening the
        // stream throws instead.
        if (dir != null) dir.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
