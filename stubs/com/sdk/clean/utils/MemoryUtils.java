// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.sdk.clean.CleanSdk;

/** RAM figures from ActivityManager.MemoryInfo, and the time of the last float-ball clean. */
public class MemoryUtils {
    private static final String PREFS = "clean_sdk";
    private static final String KEY_TIME = "memory_clean_time";

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) CleanSdk.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemory() {
        return memoryInfo().totalMem;
    }

    public static long getAvailMemory() {
        return memoryInfo().availMem;
    }

    /** RAM in use, 0..100. */
    public static int getProcessedMemoryPercent() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    public static long getTimeStamp() {
        return CleanSdk.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_TIME, 0);
    }

    public static void putTimeStamp(long time) {
        CleanSdk.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_TIME, time).apply();
    }
}
