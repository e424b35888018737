/*
 * Probes for a class with this class's own loader, without initializing it; a null name or any
 * Throwable gives false. keyTable is package-visible so SecureCipher can read it.
 */
package com.renrimex.mjadsdk.util;

/**
 * Tells whether an ad network's SDK is on the class path. Its table is one of those SecureCipher
 * builds its keys and header codes from.
 */
public class ClassChecker {
    /**
     * Read by SecureCipher; changing any value changes the keys built from it.
     */
    static int[] keyTable = {34, 108, 98, 124, 50, 36, 82, 62, 84, 105, 115, 92, 53, 61, 103, 93, 88};

    public static boolean isClassAvailable(String className) {
        if (className == null) return false;
        try {
            Class.forName(className, false, ClassChecker.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
