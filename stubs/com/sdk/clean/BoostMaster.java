// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.clean.model.BoostAppBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Memory boost: lists the other apps' running processes and stops the checked ones. Where the
 * system shows no other processes, the started (not stopped) user apps are listed with no memory
 * figure.
 */
public class BoostMaster {
    private static final BoostMaster INSTANCE = new BoostMaster();
    private long selectedSize;

    public static BoostMaster getInstance() {
        return INSTANCE;
    }

    /** Bytes of memory held by the apps stopped in the last boost. */
    public synchronized long getSelectedSize() {
        return selectedSize;
    }

    public List<BoostAppBean> scanRunningApps() {
        Context context = CleanSdk.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        Map<String, BoostAppBean> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                android.os.Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[]{process.pid});
                long bytes = memory != null && memory.length > 0 ? memory[0].getTotalPss() * 1024L : 0;
                for (String pkg : process.pkgList != null ? process.pkgList : new String[]{process.processName}) {
                    BoostAppBean bean = bean(apps, pm, pkg, context.getPackageName());
                    if (bean != null) bean.addProcess(bytes);
                }
            }
        }
        if (apps.isEmpty()) {
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) == 0) {
                    BoostAppBean bean = bean(apps, pm, info.packageName, context.getPackageName());
                    if (bean != null) bean.addProcess(0);
                }
            }
        }
        return new ArrayList<>(apps.values());
    }

    private static BoostAppBean bean(Map<String, BoostAppBean> apps, PackageManager pm, String pkg, String self) {
        if (pkg.equals(self)) return null;
        BoostAppBean bean = apps.get(pkg);
        if (bean == null) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                bean = new BoostAppBean(pkg, pm.getApplicationLabel(info), pm.getApplicationIcon(info));
                apps.put(pkg, bean);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return bean;
    }

    /** Stops the checked apps' background processes; returns and keeps the memory they held. */
    public long boost(List<BoostAppBean> apps) {
        ActivityManager am = (ActivityManager) CleanSdk.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        long freed = 0;
        for (BoostAppBean app : apps) {
            if (app.isCheck()) {
                am.killBackgroundProcesses(app.getPackageName());
                freed += app.getMemorySize();
            }
        }
        synchronized (this) {
            selectedSize = freed;
        }
        return freed;
    }
}
