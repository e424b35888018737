/*
 * Turns text into its MD5 digest as lowercase hex; null text throws NullPointerException.
 */
package com.renrimex.mjadsdk.util;

import java.security.MessageDigest;

public class KeyHasher {

    /**
     * MD5 of the text as 32 hex digits.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes negative bytes print as two digits: -1 becomes "ff", not
                // a sign-extended value.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 were unavailable, falls back to String.hashCode in decimal, which is
            // not 32 hex digits.
            return String.valueOf(text.hashCode());
        }
    }
}
