/*
 * Finds this process in ActivityManager's list by pid and compares its name with the package name.
 * An unavailable list, or one without this pid, gives false, so an unknown process is treated as
 * not the main one.
 */
package com.renrimex.mjadsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtil {

    /**
     * True in the process named after the package.
     */
    public static boolean isMainProcess() {
        Context context = AppGlobals.getApplication();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // A secondary process named like "package:remote" fails the equality check and
                    // gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}
