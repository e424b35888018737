// Plain stand-in of a keep-alive helper library: only the members this app calls.
package com.keep.other;

/** Settings of the keep-alive manager. */
public class AppKConfig {
    final boolean logEnable;
    final boolean openScreenMonitor;

    private AppKConfig(Builder builder) {
        logEnable = builder.logEnable;
        openScreenMonitor = builder.openScreenMonitor;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean logEnable;
        private boolean openScreenMonitor;

        public Builder isLogEnable(boolean enable) {
            logEnable = enable;
            return this;
        }

        public Builder isOpenScreenMonitor(boolean open) {
            openScreenMonitor = open;
            return this;
        }

        public AppKConfig build() {
            return new AppKConfig(this);
        }
    }
}
