/*
 * Pairs a tab's display title with its id; both are set only by the constructor and have no
 * setters.
 */
package com.dorrito.universalwifi.bean;

/**
 * A news channel tab.
 */
public class BaiDuNewsBean {
    private String title;
    private String id;

    public BaiDuNewsBean(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
