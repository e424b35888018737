/*
 * Static façade of the ad SDK. init stores the Application in AppGlobals and sets up AdManager
 * with the app key, OAID and channel. The other calls look AdManager up again through that stored
 * Application, so they rely on init having run first. Showing and preloading both go through
 * loadAd, and the configuration state is read from PrefsStore.
 */
package com.renrimex.mjadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mjdy.utilcode.util.StringUtils;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.util.AppGlobals;
import com.renrimex.mjadsdk.util.PrefsStore;

/**
 * Entry point of the ad SDK: every call goes to AdManager.
 */
public class MJAd {

    public static void init(Context app, String appKey, String oaid, String channel) {
        AppGlobals.setApplication((Application) app.getApplicationContext());
        AdManager.getInstance(app.getApplicationContext()).init(appKey, oaid, channel);
    }

    /**
     * An OAID that arrives after init is kept for the activation request.
     */
    public static void setOaid(String oaid) {
        // The value is stored only when StringUtils.a returns false for it. key_app_oaid is the
        // key that ActiveInfoModel and DeviceInfoModel read.
        if (!StringUtils.a(oaid)) {
            PrefsStore.getInstance().putString("key_app_oaid", oaid);
        }
    }

    public static void showAd(MJAdConfig config, MJAdListener listener) {
        manager().loadAd(config, listener);
    }

    /**
     * Loads the positions of config.posId(String[]) and keeps their views for a later showAd
     * without container.
     */
    public static void preLoad(MJAdConfig config) {
        // This marks the caller's own config object, then loads with no listener.
        config.setPreLoad(true);
        manager().loadAd(config, null);
    }

    public static void onResume(Activity activity) {
        manager().onResume(activity);
    }

    /**
     * True once a configuration from the server has been parsed and stored.
     */
    public static boolean isHavePlan() {
        return "ok".equals(PrefsStore.getInstance().getString("key_config_upload_once", ""));
    }

    public static void reload(Application app) {
        // Takes the Application from the caller instead of from AppGlobals.
        AdManager.getInstance(app).refreshConfig();
    }

    private static AdManager manager() {
        return AdManager.getInstance(AppGlobals.getApplication());
    }
}
