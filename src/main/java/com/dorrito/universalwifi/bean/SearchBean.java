/*
 * Read-only holder of three search URLs, searchUrl, searchHotUrl and mohuSerch, each with a getter
 * only.
 */
package com.dorrito.universalwifi.bean;

public class SearchBean {
    private String searchUrl;
    private String searchHotUrl;
    private String mohuSerch;

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getSearchHotUrl() {
        return searchHotUrl;
    }

    public String getMohuSerch() {
        return mohuSerch;
    }
}
