/*
 * Collects its values in field initializers at construction: the stored app id, channel and OAID,
 * the package name, the build brand, model and API level, and StoragePaths.mode.
 */
package com.renrimex.mjadsdk.bean;

import android.os.Build;

import com.renrimex.mjadsdk.config.StoragePaths;
import com.renrimex.mjadsdk.util.AppGlobals;
import com.renrimex.mjadsdk.util.PrefsStore;

/**
 * Device information sent, encrypted, with the configuration request.
 */
public class DeviceInfoModel {
    public long time = System.currentTimeMillis();
    public String appId = PrefsStore.getInstance().getStringOrEmpty("key_app_id");
    public String channel = PrefsStore.getInstance().getStringOrEmpty("key_app_channel");
    public String oaid = PrefsStore.getInstance().getStringOrEmpty("key_app_oaid");
    /**
     * Needs AppGlobals to hold the Application, which MJAd.init sets.
     */
    public String pkg = AppGlobals.getApplication().getPackageName();
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public int os = Build.VERSION.SDK_INT;
    public int sdk = StoragePaths.mode;

    public String getTime() {
        return time + "";
    }
}
