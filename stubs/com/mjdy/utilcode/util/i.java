// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

/** a: whether the text is null or empty. */
public final class i {
    public static boolean a(CharSequence s) { return s == null || s.length() == 0; }
}
