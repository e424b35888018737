/*
 * Orders Map entries with String keys by the keys' natural, case-sensitive String order, for
 * sorting raw collections of entries.
 */
package com.renrimex.mjadsdk.util;

import java.util.Comparator;
import java.util.Map;

class KeyComparator implements Comparator {

    public int compareByKey(Map.Entry<String, String> obj1, Map.Entry<String, String> obj2) {
        return obj1.getKey().compareTo(obj2.getKey());
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByKey((Map.Entry<String, String>) obj1, (Map.Entry<String, String>) obj2);
    }
}
