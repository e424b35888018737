/*
 * Plain holder of a request URL and its parameter map; both are public and unset until assigned.
 */
package com.renrimex.mjadsdk.bean;

import java.util.Map;

/**
 * A report request that failed, kept as a JSON file until it is sent again.
 */
public class CacheHttpModel {
    public String url;
    public Map<String, String> params;
}
