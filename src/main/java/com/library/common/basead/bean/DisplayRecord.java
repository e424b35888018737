/*
 * An immutable page event whose time is taken in epoch milliseconds when the object is built, not
 * when it is stored.
 */
package com.library.common.basead.bean;

/** One event ("page_show", ...) on a page, with the time it happened. */
public class DisplayRecord {
    public final String pageKey;
    public final String event;
    public final long time;

    public DisplayRecord(String pageKey, String event) {
        this.pageKey = pageKey;
        this.event = event;
        this.time = System.currentTimeMillis();
    }
}
