/*
 * Exposes the main screen's bottom navigation view, found once by id from the root passed to bind.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.dorrito.universalwifi.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Binding of layout main_activity: the views its users reach, found by id. */
public class MainActivityBinding extends ViewDataBinding {
    public final BottomNavigationView bottomView;

    private MainActivityBinding(View root) {
        super(root);
        bottomView = root.findViewById(R.id.bottom_view);
    }

    public static MainActivityBinding bind(View root) {
        return new MainActivityBinding(root);
    }
}
