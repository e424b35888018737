package com.dorrito.universalwifi.locklib;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.dorrito.universalwifi.lockscreen.ShowLockActivity2;

/**
 * Drives the lock screen: listens to screen and unlock broadcasts (ScreenReceiver) and, on
 * OPPO/vivo where those arrive late, polls the screen state (DevUtil) and turns what it sees into
 * the same broadcasts ("com.polling.opp.*").
 */
public class LockManager {
    private static LockManager instance;
    private final Context appContext;
    private final ScreenReceiver screenReceiver = new ScreenReceiver();
    private final DevUtil devUtil = new DevUtil();
    private boolean listening;

    private LockManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized LockManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new LockManager(context);
        }
        return instance;
    }

    public void startListening(Context context) {
        if (listening) {
            return;
        }
        listening = true;
        screenReceiver.registerScreenReceiver(appContext);
        devUtil.startPolling(appContext);
    }

    /**
     * Cancels the polling job (the broadcasts keep arriving).
     */
    public void stopPolling() {
        if (devUtil.appContext != null) {
            devUtil.stopPolling();
        }
    }

    public void onScreenChanged(boolean screenOn, boolean fromPolling) {
        if (fromPolling) {
            broadcast(screenOn ? "com.polling.opp.SCREEN_ON" : "com.polling.opp.SCREEN_OFF");
            KeyguardManager km = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
            if (screenOn && km != null && !km.isKeyguardLocked()) {
                broadcast("com.polling.opp.USER_PRESENT");
            }
            return;
        }
        if (devUtil.appContext != null) {
            devUtil.updateScreenState(screenOn, appContext);
        }
    }

    /**
     * The device was unlocked while the lock screen was up: bring it to the front again, unless
     * an alarm is ringing or the app itself is in front.
     */
    public void onUserPresent(boolean fromPolling, boolean lockShowing) {
        if (lockShowing && !LockState.isUnlockWindow() && !LockLifecycleCallbacks.INSTANCE.isAppInFront()) {
            ShowLockActivity2.showDelayed(appContext, fromPolling ? "polling_user_present" : "user_present");
        }
    }

    private void broadcast(String action) {
        appContext.sendBroadcast(new Intent(action).setPackage(appContext.getPackageName()));
    }
}
