/*
 * Clears LockState's alarm window when ScreenReceiver gets the system unlock broadcast.
 */
package com.dorrito.universalwifi.locklib;

/**
 * The user unlocked the device: an alarm that was ringing is over.
 */
public class UserPresentHandler {
    public static void onUserPresent() {
        LockState.setUnlockWindow(false);
    }
}
