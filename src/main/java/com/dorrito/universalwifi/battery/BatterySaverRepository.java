/*
 * Process-wide singleton holding the battery usage list shared between battery saver screens. It
 * can also build random sample entries from cached installed apps.
 */
package com.dorrito.universalwifi.battery;

import com.sdk.clean.model.BatteryUsage;
import com.dorrito.universalwifi.util.AppInfoCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BatterySaverRepository {
    private List<BatteryUsage> mData = new ArrayList<>();
    private static BatterySaverRepository sInstance;

    private BatterySaverRepository (){
        
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static BatterySaverRepository getInstance() {
        if(sInstance == null){
            synchronized (BatterySaverRepository.class){
                if(sInstance == null)
                    sInstance = new BatterySaverRepository();
            }
        }
        return sInstance;
    }

    public List<BatteryUsage> getData() {
        if (mData == null){
            return new ArrayList<>();
        }
        // Returns the live list itself, so changes made by callers affect every holder of the
        // singleton.
        return mData;
    }

    public List<BatteryUsage> getRandomAppUsages(){
        List<BatteryUsage> datas = new ArrayList<>();
        // nextInt(6) yields 0–5, so between 5 and 10 apps are requested.
        int count = new Random().nextInt(6) + 5;
        List<AppInfoCache.AppItem> randomApps = AppInfoCache.getRandomAppItems(AppInfoCache.getAppItems(false), count);

        for (AppInfoCache.AppItem appItem : randomApps) {
            BatteryUsage usage = new BatteryUsage();
            usage.setAppNmae(appItem.app_name);
            usage.setIcon(appItem.icon);
            usage.setPkgName(appItem.package_name);
            datas.add(usage);
        }

        return datas;

    }

    public void setData(List<BatteryUsage> data) {
        // A null argument is ignored and keeps the old contents. Otherwise the entries are copied
        // into the existing list, not stored by reference.
        if(data != null){
            mData.clear();
            mData.addAll(data);
        }
    }
}
