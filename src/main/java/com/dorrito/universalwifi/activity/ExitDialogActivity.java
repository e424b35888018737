/*
 * A dialog-style activity with two buttons: cancel only closes it, and confirm broadcasts the
 * close-all action before closing itself.
 */
package com.dorrito.universalwifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.R;

/**
 * Exit question shown on back from the main screen. Exit closes every screen of the app through
 * the close-all broadcast (the main screen goes to the background).
 */
public class ExitDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_dialog);
        findViewById(R.id.btn_exit_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_exit_confirm).setOnClickListener(v -> {
            // setPackage keeps the broadcast inside this app, so only this app's receivers for
            // ACTION_CLOSE_ALL_ACTIVITIES get it.
            sendBroadcast(new Intent(App.ACTION_CLOSE_ALL_ACTIVITIES).setPackage(getPackageName()));
            finish();
        });
    }
}
