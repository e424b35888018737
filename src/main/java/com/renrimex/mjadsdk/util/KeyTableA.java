/*
 * Holds only a package-visible table that SecureCipher reads; changing any value changes the keys
 * built from it.
 */
package com.renrimex.mjadsdk.util;

/**
 * One of the tables SecureCipher builds its keys and header codes from.
 */
public class KeyTableA {
    static int[] keyTable = {40, 121, 73, 57, 114, 77, 49, 101, 125, 69, 113, 85, 95, 100, 51, 55, 120};
}
