/*
 * Holds the about page's views, each looked up once by id when the binding is created, so callers
 * read final fields instead of searching the tree again. bind only searches a view tree that
 * already exists and inflates nothing.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.dorrito.universalwifi.R;

/** Binding of layout aboutus_activity: the views its users reach, found by id. */
public class AboutusActivityBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView aboutusAppName;
    public final TextView aboutusAppVersion;
    public final TextView tvService;
    public final TextView tvPrivacy;
    public final ImageView clickToChannel;
    public final TextView aboutChannel;
    public final TextView aboutOaid;

    /**
     * Each field is what findViewById returns under root, so an id that is missing from the layout
     * leaves that field null instead of failing here.
     */
    private AboutusActivityBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        aboutusAppName = root.findViewById(R.id.aboutus_app_name);
        aboutusAppVersion = root.findViewById(R.id.aboutus_app_version);
        tvService = root.findViewById(R.id.tv_service);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
        clickToChannel = root.findViewById(R.id.click_to_channel);
        aboutChannel = root.findViewById(R.id.about_channel);
        aboutOaid = root.findViewById(R.id.about_oaid);
    }

    public static AboutusActivityBinding bind(View root) {
        return new AboutusActivityBinding(root);
    }
}
