// Plain stand-in of the Umeng push service: nothing is received from or sent to any server.
package com.umeng.message.entity;

/** A push message; custom is the app-defined payload (JSON). */
public class UMessage {
    /**
     * Only custom is kept here, while Umeng's UMessage also carries fields such as title, text and
     * extra.
     */
    public String custom;
}
