/*
 * Binds the usage-permission guide screen: toolbar, guide picture, action button and description
 * text. The fields are looked up by id once, when bind is given the screen's root.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import com.dorrito.universalwifi.R;

/** Binding of layout usage_permission_wizard_activity: the views its users reach, found by id. */
public class UsagePermissionWizardActivityBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final ImageView permissionGuideAppmanagerPic;
    public final Button permissionGuideAppmanagerButton;
    public final TextView permissionGuideAppManagerDescription1;

    /**
     * Each view is found with a single search under root. If the layout does not define an id, its
     * field stays null, so callers should expect null before using it.
     */
    private UsagePermissionWizardActivityBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        permissionGuideAppmanagerPic = root.findViewById(R.id.permission_guide_appmanager_pic);
        permissionGuideAppmanagerButton = root.findViewById(R.id.permission_guide_appmanager_button);
        permissionGuideAppManagerDescription1 = root.findViewById(R.id.permission_guide_app_manager_description1);
    }

    public static UsagePermissionWizardActivityBinding bind(View root) {
        return new UsagePermissionWizardActivityBinding(root);
    }
}
