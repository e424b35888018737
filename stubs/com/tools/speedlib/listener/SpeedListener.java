// Small replacement of the com.tools.speedlib speed-test library: only the members this app calls.
package com.tools.speedlib.listener;

/** Speeds are in bytes per second; both calls come on the test's worker thread. */
public interface SpeedListener {
    void speeding(long currentSpeed, long currentProgress);

    void finishSpeed(long downSpeed, long upSpeed);
}
