/*
 * Gathers app-wide constants: service base addresses and page addresses, analytics event keys,
 * splash asset names, push message keys and action values, desktop shortcut tags, and two int
 * codes. The private constructor and the lack of methods mean the class is only read through its
 * static fields.
 */
package com.dorrito.universalwifi.constant;

/**
 * @Description: 应用相关常量
 */

public class AppConstants {
    public static final String EMAIL = "contact@example.com";
    /**
     * The address is split across two literals joined with +, and the compiler folds them into a
     * single constant string, so it is still usable wherever a constant expression is required.
     */
    public static final String WEATHER_URL = "https://widget-page.heweather" +
            ".net/h5/index.html?bg=1&md=0123456&lc=auto&key=YOUR_HEWEATHER_KEY";
    //网络请求配置相关
    public static final String HotSearchUrl = "http://ts.mobile.sogou.com/";
    public static final String testUrl = "https://test.service.example/";
    public static final String BaseUrl = "https://api.service.example/";

    public static final String privacyUrl = "https://api.service.example/h5/wifimmq/privacy.html";
    public static final String serviceUrl = "https://api.service.example/h5/wifimmq/agreement.html";

    public static final String SHARE_URL = "http://app.share.example/jkqlds/share/";
    public static final String SHARE_DOWNLOAD_URL = "https://a.app.qq" +
            ".com/o/simple.jsp?pkgname=com.dorrito.universalwifi";

    //友盟统计自定义Key
    public static final String InstallUninstallType = "InstallUninstallType";

    public static final String VideoFrom = "VideoFrom";
    public static final String ImageFrom = "ImageFrom";
    public static final String ImageType = "ImageType";
    public static final String CleanDialogFrom = "CleanDialogFrom";
    /**
     * SPLASH_IMAGES and SPLASH_JSON are bare names with no path separators, so any directory has
     * to be supplied by the code that uses them.
     */
    public static final String SPLASH_IMAGES = "images";
    public static final String SPLASH_JSON = "data.json";

    //push相关的常量
    public static final String PUSH_ARG = "push_arg";
    public static final String ACTION = "push_action";
    public static final String REMOTE_KEY_NEWS = "news";

    //桌面快捷启动标识
    public static final String SHORTCUT_JUNK = "shortcutJunk";
    public static final String SHORTCUT_BOOST = "shortcutBoost";
    public static final String SHORTCUT_COOLER = "shortcutCpuCooler";
    public static final String SHORTCUT_BATTERY_SAVER = "shortcutBatterySaver";

    /**
     * Push actions are grouped in a nested interface, whose fields are implicitly public static
     * final, so each one is a compile-time String constant.
     */
    public interface PushAction {
        String MARKET = "market";
        String BROWSER = "browser";
        String ACTIVITY = "activity";
    }

    public static final int belle = 9;
    public static final int recommend = 99;

    /**
     * The private constructor blocks instantiation, which leaves the class as a holder of static
     * fields only.
     */
    private AppConstants() {
    }
}
