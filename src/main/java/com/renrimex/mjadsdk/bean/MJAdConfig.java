/*
 * Describes one ad request through a Builder that writes straight into one MJAdConfig and returns
 * that same object from build. Later builder calls therefore still change a config that has
 * already been built. A single position id or an array of them may be set. refreshTime stays 0 and
 * timeout 3000 because the builder has no setters for them. After building, only posId and preLoad
 * can still change, which MJAd.preLoad relies on.
 */
package com.renrimex.mjadsdk.bean;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One ad request. Width below zero means the screen width, adCount -1 means the network's
 * default count.
 */
public class MJAdConfig {
    private Context activity;
    private String posId;
    private String[] posIds;
    private ViewGroup container;
    private int width = -1;
    private boolean isSdkContainer;
    private int adCount = -1;
    private int refreshTime;
    private int timeout = 3000;
    private boolean preLoad;

    public Context getActivity() {
        return activity;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String[] getPosIds() {
        return posIds;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getWidth() {
        return width;
    }

    public boolean getIsSdkContainer() {
        return isSdkContainer;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getRefreshTime() {
        return refreshTime;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public static class Builder {
        /**
         * One instance per builder, so a builder should not be reused for a second request.
         */
        private final MJAdConfig config = new MJAdConfig();

        public Builder activity(Context context) {
            config.activity = context;
            return this;
        }

        public Builder posId(String posId) {
            config.posId = posId;
            return this;
        }

        public Builder posId(String[] posIds) {
            // Kept apart from posId; setting one does not clear the other.
            config.posIds = posIds;
            return this;
        }

        public Builder container(ViewGroup container) {
            config.container = container;
            return this;
        }

        public Builder width(int width) {
            config.width = width;
            return this;
        }

        /**
         * Only stored here; nothing in this class reads it besides its getter.
         */
        public Builder isSdkContainer(boolean isSdkContainer) {
            config.isSdkContainer = isSdkContainer;
            return this;
        }

        public MJAdConfig build() {
            return config;
        }
    }
}
