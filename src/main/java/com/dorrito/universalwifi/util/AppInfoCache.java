package com.dorrito.universalwifi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installed apps (name, icon, package), loaded once in the background by init and read by
 * the battery saver.
 */
public class AppInfoCache {
    private static Context appContext;
    private static List<AppItem> cache;

    public static class AppItem {
        public String app_name;
        public Drawable icon;
        public String package_name;
        boolean system;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        new Thread(AppInfoCache::load).start();
    }

    private static synchronized List<AppItem> load() {
        if (cache == null) {
            List<AppItem> items = new ArrayList<>();
            PackageManager pm = appContext.getPackageManager();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                if (info.packageName.equals(appContext.getPackageName())) {
                    continue;
                }
                AppItem item = new AppItem();
                item.app_name = String.valueOf(pm.getApplicationLabel(info));
                item.icon = pm.getApplicationIcon(info);
                item.package_name = info.packageName;
                item.system = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                items.add(item);
            }
            cache = items;
        }
        return cache;
    }

    /**
     * The installed apps other than this one; system apps only when includeSystem.
     */
    public static List<AppItem> getAppItems(boolean includeSystem) {
        List<AppItem> result = new ArrayList<>();
        if (appContext == null) {
            return result;
        }
        for (AppItem item : load()) {
            if (includeSystem || !item.system) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Up to count apps of the list, in random order.
     */
    public static List<AppItem> getRandomAppItems(List<AppItem> items, int count) {
        List<AppItem> copy = new ArrayList<>(items);
        Collections.shuffle(copy);
        return copy.subList(0, Math.min(count, copy.size()));
    }
}
