// Plain stand-in of the SkyDexCpu news and ad feed SDK: one generated placeholder item.
package com.siyiniao.www.mobilesafe;

import java.util.Collections;
import java.util.List;

public class SkyDexCpuResponse {
    private final String title;
    private final String updateTime;

    SkyDexCpuResponse(String title, String updateTime) {
        this.title = title;
        this.updateTime = updateTime;
    }

    public String getTitle() { return title; }
    public String getUpdateTime() { return updateTime; }
    /** "news": placeholder items are plain text news. */
    public String getType() { return "news"; }
    public String getAuthor() { return "SkyDexCpu"; }
    public String getDesc() { return title; }
    public String getVUrl() { return ""; }
    public String getThumbUrl() { return ""; }
    public List<String> getImageUrls() { return Collections.emptyList(); }
    public List<String> getSmallImageUrls() { return Collections.emptyList(); }
}
