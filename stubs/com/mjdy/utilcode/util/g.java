// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

/** a: screen width in px. */
public final class g {
    public static int a() { return ScreenUtils.getScreenWidth(); }
}
