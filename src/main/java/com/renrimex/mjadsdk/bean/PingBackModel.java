/*
 * Data holder for one ad event; AdReporter.trackAction serializes all of its public fields to JSON
 * at the moment it is called, so later changes to the same object are not sent.
 */
package com.renrimex.mjadsdk.bean;

/**
 * One ad event for the report server. act starts at 4 (requested); see AdReporter.
 */
public class PingBackModel {
    public int act = 4;
    public int errCode;
    public int platform;
    public String posId;
    public String codeId;
    public String tag;
    public String title;
    public String iconUrl;
    public String imageUrl;

    /**
     * All fields keep their defaults except act, which starts at 4.
     */
    public PingBackModel() {
    }

    public PingBackModel(int platform, String posId, String codeId) {
        this.platform = platform;
        this.posId = posId;
        this.codeId = codeId;
    }
}
