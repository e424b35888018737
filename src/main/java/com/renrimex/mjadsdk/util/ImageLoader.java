/*
 * Keeps one application-wide loader that passes image requests to Glide, optionally with rounded
 * corners, and quietly ignores requests with no view or an empty URL.
 */
package com.renrimex.mjadsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    private static ImageLoader instance;
    private Context              appContext;

    private ImageLoader(Context context) {
        // Holding the application context rather than the caller's keeps the singleton from
        // retaining an activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Lazy and unsynchronized; the first caller's context supplies the application context used by
     * every later call.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public interface ImageCallback {
    }

    public void loadImage(ImageView imageView, String url, int radius, ImageCallback callback) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // A radius of 0 leaves corners square; any other value goes to RoundedCorners.
        if (radius != 0) {
            options.transform(new RoundedCorners(radius));
        }
        com.mjdy.utilcode.util.e.b("load image url " + url);
        try {
            Glide.with(appContext).load(url).apply(options).into(imageView);
        } catch (Exception e) {
            com.mjdy.utilcode.util.e.d("load image url :  " + url +" , err: "+e.getMessage());
        }
    }

    /**
     * The callback is passed along, but the shown code never calls it.
     */
    public void loadImage(ImageView imageView, String url, ImageCallback callback) {
        loadImage(imageView, url, 0, callback);
    }

}
