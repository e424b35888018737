// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

public final class ScreenUtils2 {
    /** In px. */
    public static int getScreenWidth() { return ScreenUtils.getScreenWidth(); }

    /** In px. */
    public static int getScreenHeight() { return Utils.a().getResources().getDisplayMetrics().heightPixels; }
}
