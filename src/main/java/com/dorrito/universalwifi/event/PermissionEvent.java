/*
 * Carries one boolean flag, set through setIsHasPer.
 */
package com.dorrito.universalwifi.event;

public class PermissionEvent {
    private boolean isHasPer;

    public void setIsHasPer(boolean isHasPer) {
        this.isHasPer = isHasPer;
    }
}
