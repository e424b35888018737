/*
 * On submit the form is read, empty feedback is refused with a toast, and otherwise an
 * ACTION_SENDTO mailto intent goes to whatever mail app can take it. The page closes only after
 * that start has succeeded. The toolbar's back arrow goes through BaseActivity's back handling,
 * and opening the page reports its ref extra to analytics.
 */
package com.dorrito.universalwifi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseActivity;
import com.dorrito.universalwifi.constant.AppConstants;
import com.dorrito.universalwifi.util.ToastUitl;

/**
 * Feedback form: the text (and an optional contact) is sent as an e-mail to the app's address.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
        EditText content = findViewById(R.id.et_feedback_content);
        EditText contact = findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> {
            // Trimmed, so feedback made only of spaces counts as empty; the contact field is
            // optional and is sent untrimmed.
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUitl.showShort(getString(R.string.ui_feedback_empty));
                return;
            }
            // Example: content "slow" with contact "x" gives the body "slow\nx"; an empty contact
            // leaves a trailing newline.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConstants.EMAIL))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ui_feedback_title))
                    .putExtra(Intent.EXTRA_TEXT, text + "\n" + contact.getText());
            try {
                startActivity(mail);
                finish();
            } catch (ActivityNotFoundException e) {
                // No app handles mailto, so the page stays open with the typed text kept.
                ToastUitl.showShort(getString(R.string.ui_feedback_no_mail));
            }
        });
        AnalyticsUtils.form2Ref("WiFiKey_tools_feedback_page", getIntent().getStringExtra("ref"));
    }

    @Override
    protected boolean hasFragment() {
        // No fragments, so back skips the back-stack pop and leaves the page at once.
        return false;
    }

    @Override
    protected String getActivityName() {
        // This name is passed to MainActivity.start when this page is the last one in its task.
        return "FeedbackPage";
    }
}
