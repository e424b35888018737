/*
 * Read-only holder of a push payload; a missing vid reads as 0, and a missing type or url as null.
 */
package com.dorrito.universalwifi.bean;

/**
 * The custom payload of a push message: {"type", "url", "vid"}.
 */
public class PushEntity {
    private String type;
    private String url;
    private int vid;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getVid() {
        return vid;
    }
}
