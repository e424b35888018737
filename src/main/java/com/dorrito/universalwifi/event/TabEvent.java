/*
 * Both public fields default to 0, so an unset tab selects the Wi-Fi tab.
 */
package com.dorrito.universalwifi.event;

/**
 * Switches the main screen to a tab (0 = the Wi-Fi tab), optionally with a pushed video id.
 */
public class TabEvent {
    public int tab;
    public int videoId;
}
