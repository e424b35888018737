/*
 * Gives the transition page typed access to its animation, tick image, tick container and two
 * description texts. It is the one binding here that can also inflate its own layout: inflate
 * builds the view tree, and bind then resolves each field by id.
 */
package com.dorrito.universalwifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.dorrito.universalwifi.R;

/** Binding of layout general_transition_fragment: the views its users reach, found by id. */
public class GeneralTransitionFragmentBinding extends ViewDataBinding {
    public final LottieAnimationView generalTransitionAnim;
    public final ImageView ivGeneralTransitionTick1;
    public final FrameLayout flTickContainer;
    public final TextView tvDesc;
    public final TextView tvDesc2;

    private GeneralTransitionFragmentBinding(View root) {
        super(root);
        generalTransitionAnim = root.findViewById(R.id.general_transition_anim);
        ivGeneralTransitionTick1 = root.findViewById(R.id.iv_general_transition_tick1);
        flTickContainer = root.findViewById(R.id.fl_tick_container);
        tvDesc = root.findViewById(R.id.tv_desc);
        tvDesc2 = root.findViewById(R.id.tv_desc2);
    }

    public static GeneralTransitionFragmentBinding bind(View root) {
        return new GeneralTransitionFragmentBinding(root);
    }

    /**
     * With attachToParent true, LayoutInflater.inflate returns parent itself, so the ids are
     * looked up from parent downward. With false, it returns the new layout root, and parent only
     * supplies its layout params.
     */
    public static GeneralTransitionFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.general_transition_fragment, parent, attachToParent));
    }
}
