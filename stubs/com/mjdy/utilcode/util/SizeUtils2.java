// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

public final class SizeUtils2 {
    public static int dp2px(float dp) { return Math.round(dp * density()); }

    public static int px2dp(int px) { return Math.round(px / density()); }

    private static float density() { return Utils.a().getResources().getDisplayMetrics().density; }
}
