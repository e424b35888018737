// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

public final class ScreenUtils {
    /** In px. */
    public static int getScreenWidth() { return Utils.a().getResources().getDisplayMetrics().widthPixels; }
}
