/*
 * Carries one read-only boolean flag, false by default.
 */
package com.dorrito.universalwifi.event;

public class PermissionGuideEvent {
    private boolean canPermissionGuide;

    public boolean isCanPermissionGuide() {
        return canPermissionGuide;
    }
}
