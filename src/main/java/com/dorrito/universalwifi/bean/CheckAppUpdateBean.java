/*
 * Read-only holders for the update-check response: they have no setters or constructors, so an
 * absent int reads as 0 and an absent object as null.
 */
package com.dorrito.universalwifi.bean;

/**
 * The update check: how often to ask again, whether the update is forced, and the new version.
 */
public class CheckAppUpdateBean {
    private int interval;
    private int forcedUpdatesStatus;
    private VersionInfo versionInfo;

    public int getInterval() {
        return interval;
    }

    public int getForcedUpdatesStatus() {
        return forcedUpdatesStatus;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * The offered version: its vname, the content text, the download url and strength.
     */
    public static class VersionInfo {
        private String vname;
        private String content;
        private String url;
        private int strength;

        public String getVname() {
            return vname;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public int getStrength() {
            return strength;
        }
    }
}
