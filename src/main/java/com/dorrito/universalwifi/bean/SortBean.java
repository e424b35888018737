/*
 * Only name has a getter; phonenum is stored but has no accessor here.
 */
package com.dorrito.universalwifi.bean;

/**
 * A contact for the call screen's name lookup: MiniOrm table "sortbean", one row per number.
 */
public class SortBean {
    private String name;
    private String phonenum;

    public String getName() {
        return name;
    }
}
