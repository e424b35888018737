/*
 * Carries one video id as an int, set through setVid.
 */
package com.dorrito.universalwifi.event;

public class PushVideoListEvent {
    private int vid;

    public void setVid(int vid) {
        this.vid = vid;
    }
}
