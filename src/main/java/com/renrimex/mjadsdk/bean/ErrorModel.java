/*
 * Holds the failing ad platform, its code and its message. The empty constructor leaves 0, 0 and
 * null, which toString prints as platform 0 code 0 message null.
 */
package com.renrimex.mjadsdk.bean;

public class ErrorModel {
    public int platform;
    public int code;
    public String message;

    public ErrorModel() {
    }

    public ErrorModel(int platform, int code, String message) {
        this.platform = platform;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "platform " + platform + " code " + code + " message " + message;
    }
}
