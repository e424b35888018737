/*
 * Keeps one eagerly built instance reached through instance(), and sync passes the application
 * context from Utils to ConfigApiUtil's config request, returning nothing itself.
 */
package com.dorrito.universalwifi.db;

import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.Utils;

/**
 * The remote config table; sync fetches it again from the server.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig instance() {
        return instance;
    }

    public void sync() {
        ConfigApiUtil.getInstance().getConfigInfo(Utils.getApp());
    }
}
