// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

public final class StringUtils {
    /** Same as isEmpty. */
    public static boolean a(CharSequence s) { return isEmpty(s); }

    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
}
