/*
 * Holds the splash screen's views: the normal content layout, skip text, top and bottom areas, ad
 * frame and Lottie animation. Each is found by id once, when bind wraps an existing root.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.dorrito.universalwifi.R;

/** Binding of layout splash_activity: the views its users reach, found by id. */
public class SplashActivityBinding extends ViewDataBinding {
    public final ConstraintLayout clNormal;
    public final TextView skipView;
    public final FrameLayout toplayout;
    public final LinearLayout bottomlayout;
    public final FrameLayout adLayout;
    public final LottieAnimationView splashLottieAnim;

    private SplashActivityBinding(View root) {
        super(root);
        // findViewById searches the whole tree under root, so nested views such as the ad frame
        // are found no matter how deep they sit.
        clNormal = root.findViewById(R.id.cl_normal);
        skipView = root.findViewById(R.id.skip_view);
        toplayout = root.findViewById(R.id.toplayout);
        bottomlayout = root.findViewById(R.id.bottomlayout);
        adLayout = root.findViewById(R.id.ad_layout);
        splashLottieAnim = root.findViewById(R.id.splash_lottie_anim);
    }

    public static SplashActivityBinding bind(View root) {
        return new SplashActivityBinding(root);
    }
}
