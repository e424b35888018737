/*
 * Inflates a single hint and finishes on any tap on the root view.
 */
package com.dorrito.universalwifi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dorrito.universalwifi.R;

/**
 * Transparent hint shown over the system usage-access list: which entry to switch on. A tap
 * anywhere closes it.
 */
public class PermissionGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);
        TextView hint = findViewById(R.id.tv_permission_guide);
        // The app name is put into the hint string so it names the entry the user has to find in
        // the list.
        hint.setText(getString(R.string.ui_permission_guide_hint, getString(R.string.app_name)));
        findViewById(R.id.permission_guide_root).setOnClickListener(v -> finish());
    }
}
