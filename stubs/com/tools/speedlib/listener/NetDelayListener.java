// Small replacement of the com.tools.speedlib speed-test library: only the members this app calls.
package com.tools.speedlib.listener;

/** Gets the measured delay as text ("23ms"), on the main thread. */
public interface NetDelayListener {
    void result(String delay);
}
