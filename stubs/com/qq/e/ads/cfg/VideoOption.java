// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.cfg;

public class VideoOption {
    private final boolean autoPlayMuted;

    private VideoOption(boolean autoPlayMuted) { this.autoPlayMuted = autoPlayMuted; }

    /** 1: play automatically on any network. */
    public int getAutoPlayPolicy() { return 1; }

    public static class Builder {
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayMuted(boolean muted) { autoPlayMuted = muted; return this; }

        public VideoOption build() { return new VideoOption(autoPlayMuted); }
    }
}
