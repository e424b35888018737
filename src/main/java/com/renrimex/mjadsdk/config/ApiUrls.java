/*
 * Builds the four server endpoints from one base address. The base is read from the system
 * property on every call, so setting the property later changes all following urls.
 */
package com.renrimex.mjadsdk.config;

/**
 * Addresses of the SDK's server. The base comes from the system property "mjad.api.base".
 */
public class ApiUrls {
    private static final ApiUrls instance = new ApiUrls();

    public static ApiUrls getInstance() {
        return instance;
    }

    /**
     * The built-in host is used while the property is unset.
     */
    private String base() {
        return System.getProperty("mjad.api.base", "https://config.adsdk.example");
    }

    public String getConfigUrl() {
        return base() + "/api/v1/ab/config";
    }

    public String getActiveUrl() {
        return base() + "/api/v1/ab/active";
    }

    public String getAdRequestUrl() {
        return base() + "/api/v1/ab/ad";
    }

    public String getReportUrl() {
        return base() + "/api/v1/ab/report";
    }
}
