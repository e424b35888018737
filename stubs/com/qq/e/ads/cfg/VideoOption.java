// Plain stand-in of the GDT ad network SDK: placeholder ads, callbacks as the SDK makes them; only the members this app calls.
package com.qq.e.ads.cfg;

public class VideoOption {
    /** 1: play automatically on any network. */
    public int getAutoPlayPolicy() { return 1; }

    /** The placeholder ads have no sound: muting is accepted. */
    public static class Builder {
        /**
         * Drops the muted flag, which the GDT SDK keeps.
         */
        public Builder setAutoPlayMuted(boolean muted) { return this; }

        public VideoOption build() { return new VideoOption(); }
    }
}
