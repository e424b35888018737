/*
 * News lock page, plus the shared delayed launcher for both lock pages. ScreenReceiver polls the
 * static reference through isActive and isLockedAndActive to decide whether a locked news page is
 * up. onCreate stores that reference, shows the activity over the keyguard, opens the news window
 * and finishes. onDestroy clears the reference.
 */
package com.dorrito.universalwifi.lockscreen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dorrito.universalwifi.BuildConfig;
import com.dorrito.universalwifi.floatwindows.LockScreenNewsWindow;
import com.library.common.cache.SPUtils;

/**
 * Shown above the keyguard to open the lock-screen window (news version). The window finishes
 * this activity once it is up; without overlay permission the activity just closes.
 */
public class ShowLockActivity2 extends Activity {

    /**
     * Delay between a showDelayed call and the actual activity start.
     */
    private static final long SHOW_DELAY_MS = 500;
    public static Activity lockScreenActivity2;

    /**
     * The news page of the lock screen: the "locker_url" the config server sent, else the default
     * content page.
     */
    public static String getNewsUrl(Context context) {
        String url = SPUtils.getInstance().getString("locker_url");
        // A null or empty saved URL falls back to the build-time content page.
        return TextUtils.isEmpty(url) ? BuildConfig.BD_CONTENT : url;
    }

    /**
     * isFinishing turns true as soon as finish runs. An instance already finished by onCreate or
     * by the window therefore counts as inactive even before onDestroy clears the reference.
     */
    public static boolean isActive() {
        return lockScreenActivity2 != null && !lockScreenActivity2.isFinishing();
    }

    public static boolean isLockedAndActive() {
        if (!isActive()) {
            return false;
        }
        // The keyguard service is reached through the live activity, which isActive has just
        // confirmed is not finishing.
        KeyguardManager keyguard = (KeyguardManager) lockScreenActivity2.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /**
     * Opens the lock screen shortly after the trigger (screen on, user present), on the main thread.
     */
    public static void showDelayed(Context context, String reason) {
        showDelayed(context, reason, ShowLockActivity2.class);
    }

    /**
     * Uses the application context so the posted task does not hold the caller. NEW_TASK is needed
     * to start an activity from a non-activity context. Every call posts its own start and none
     * are cancelled, so two calls within 500 ms open the page twice.
     */
    static void showDelayed(Context context, String reason, Class<? extends Activity> page) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Intent intent = new Intent(app, page);
            intent.putExtra("reason", reason);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            app.startActivity(intent);
        }, SHOW_DELAY_MS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockScreenActivity2 = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        LockScreenNewsWindow.showLockScreenNewsWindow(this, null);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (lockScreenActivity2 == this) {
            lockScreenActivity2 = null;
        }
        super.onDestroy();
    }
}
