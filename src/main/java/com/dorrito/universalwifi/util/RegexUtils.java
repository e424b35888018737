/*
 * Accepts simple e-mail shapes: word characters, dots, plus signs or dashes before @, and at least
 * one dotted label after it; null is rejected.
 */
package com.dorrito.universalwifi.util;

import java.util.regex.Pattern;

public class RegexUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String input) {
        return input != null && EMAIL.matcher(input).matches();
    }
}
