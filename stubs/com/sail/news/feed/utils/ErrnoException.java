// Small replacement of the com.sail.news.feed news framework: only the members this app calls.
package com.sail.news.feed.utils;

/** A failure with a numeric code (401 no data, 402 request failed, as the sources use them). */
public class ErrnoException extends Exception {
    private final int code;

    public ErrnoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
