/*
 * Hook for back-press handling; the boolean result goes back to whoever calls it.
 */
package com.dorrito.universalwifi.main;

public interface BackListener {
    boolean onBackPressed();

}
