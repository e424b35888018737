/*
 * Tiles lock page. showDelayed reuses ShowLockActivity2's delayed start with this class. onCreate
 * marks the activity as visible over the keyguard, opens the tiles window and finishes.
 */
package com.dorrito.universalwifi.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.dorrito.universalwifi.floatwindows.LockScreenTilesWindow;

/**
 * Shown above the keyguard to open the lock-screen window (tiles version). The window finishes
 * this activity once it is up; without overlay permission the activity just closes.
 */
public class ShowLockActivity extends Activity {

    /**
     * Points to the newest created instance until that instance is destroyed.
     */
    public static Activity lockScreenActivity;

    /**
     * Opens the lock screen shortly after the trigger (user present), on the main thread.
     */
    public static void showDelayed(Context context, String reason) {
        ShowLockActivity2.showDelayed(context, reason, ShowLockActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockScreenActivity = this;
        // setShowWhenLocked exists from API 27 (O_MR1); older releases need the window flag
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        LockScreenTilesWindow.showLockScreenTilesWindow(this, null);
        // The window may have finished the activity already, so finish is only called if it has
        // not.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may have replaced the reference already; clearing it only when it is
        // still this one keeps that newer instance visible to other code.
        if (lockScreenActivity == this) {
            lockScreenActivity = null;
        }
        super.onDestroy();
    }
}
