/*
 * Holds one process-wide flag. ScreenReceiver sets it on the clock alarm broadcast, and
 * UserPresentHandler clears it on unlock.
 */
package com.dorrito.universalwifi.locklib;

/**
 * Whether an alarm is ringing (the "unlock window"): no lock screen is shown over it.
 */
public class LockState {
    private static volatile boolean unlockWindow;

    public static void setUnlockWindow(boolean open) {
        unlockWindow = open;
    }

    public static boolean isUnlockWindow() {
        return unlockWindow;
    }
}
