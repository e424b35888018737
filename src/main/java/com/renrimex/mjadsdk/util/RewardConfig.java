/*
 * Holds only a package-visible table that SecureCipher reads to build its keys and header codes.
 */
package com.renrimex.mjadsdk.util;

/**
 * One of the tables SecureCipher builds its keys and header codes from.
 */
public class RewardConfig {
    static int[] keyTable = {118, 87, 60, 81, 89, 64, 96, 39, 80, 94, 76, 99, 63, 75, 91, 122, 102, 33, 58};
}
