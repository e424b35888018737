/*
 * Shows the first-run screen: a description ending in a tappable privacy-policy link, and a start
 * button. At creation it also asks for phone-state and storage-read permissions through the
 * generated dispatcher. Tapping start stores a started flag in shared preferences, opens the main
 * screen and finishes this one. Back presses are swallowed, and the permission request does not
 * gate the button.
 */
package com.dorrito.universalwifi.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.common.cache.SPUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseActivity;
import com.dorrito.universalwifi.main.MainActivity;
import com.dorrito.universalwifi.util.Utils;
import com.dorrito.universalwifi.view.URLSpanEx;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class StartActivity extends BaseActivity {

    private Button mBtnStart;
    private TextView mTvStartText;

    public static void start(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_detail);
        initViews();
        setupPrivacy();
        // Asks the system only when either permission is missing; the answer comes back through
        // onRequestPermissionsResult, which forwards it to the dispatcher.
        StartActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(StartActivity.this);
    }

    private void initViews() {
        mTvStartText = findViewById(R.id.tv_start_text);
        mBtnStart = findViewById(R.id.btn_start);
    }

    private void setupPrivacy() {
        String description = Utils.getApp().getString(R.string.splash_desc_prefix);
        String privacy = description + Utils.getApp().getString(R.string.splash_desc_privacy_policy);
        SpannableString spannableString = new SpannableString(privacy);
        URLSpanEx span = new URLSpanEx("http://privacy.example/pp.html");
        // The link covers only the policy suffix, from the end of the prefix to the end of the
        // text: a 10-char prefix and a 6-char suffix give a span over 10..16. Exclusive-exclusive
        // keeps text typed at either edge out of the link.
        spannableString.setSpan(span, description.length(), privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStartText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the URL span, so the link
        // would not open.
        mTvStartText.setMovementMethod(LinkMovementMethod.getInstance());
        mBtnStart.setOnClickListener(v -> {
            // The flag is written before the main screen starts, so it is stored even though this
            // activity finishes right after.
            SPUtils.getInstance().put("key_is_started", true);
            launchMain();
        });
    }

    private void launchMain() {
        MainActivity.start(this, "");
        // Finishing removes this screen from the back stack, so back from the main screen does not
        // return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher match its own request code; without it a granted request
        // would never reach checkPermission.
        StartActivityPermissionsDispatcher.onRequestPermissionsResult(StartActivity.this, requestCode, grantResults);
    }

    /**
     * Runs only once both listed permissions are held; the body is empty, so granting has no
     * further effect here.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void checkPermission() {
    }


    /**
     * Empty override, so a back press does nothing on this screen.
     */
    @Override
    public void onBackPressedSupport() {
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return "StartActivity";
    }
}
