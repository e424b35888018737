// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

/** b: dp to px. */
public final class d {
    public static int b(int dp) { return SizeUtils2.dp2px(dp); }
}
