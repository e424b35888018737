/*
 * Holds the ad placement IDs as public static final String constants, one per screen or trigger,
 * such as splash, lock screen, app exit, cleanup results, Wi-Fi speed-up and charging events. The
 * class has no state or methods; other code reads the fields directly by name. Some slots share a
 * value: LOCK_AD_ID and LOCK_BD_AD_ID hold the same ID, and so do POWER_DISCONNECTED_AD_ID and
 * POWER_CONNECTED_AD_ID, so changing one should be weighed against its twin. The fields are
 * compile-time constants, so their values are inlined into calling classes, and those callers must
 * be recompiled after a value changes.
 */
package com.dorrito.universalwifi.constant;

/**
 * There is no explicit constructor, so unlike the other constant holders here this class can be
 * instantiated, although it holds only static fields.
 */
public class AdPosId {
    /**
     * The application-level ID is kept apart from the slot IDs below, and unlike them it is not a
     * string of digits.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * 首页横幅banner广告
     */
    public static final String MAIN_PAGE_AD_ID = "39424749";
    /**
     * 插屏
     */
    public static final String BD_NV_AD_ID = "38479562";
    /**
     * 插屏大图
     */
    public static final String BD_DETAILS_AD_ID = "49180821";

    /**
     * 开屏广告
     */
    public static final String SPLASH_AD_ID = "79833778";
    /**
     * 锁屏落地横幅
     */
    public static final String LOCK_AD_ID = "41875709";

    /**
     * 锁屏落地插屏
     */
    public static final String LOCK_BD_AD_ID = "41875709";
    /**
     * 锁屏落地信息流
     */
    public static final String LOCK_JOKE_AD_ID = "57385707";
    /**
     * 退出app插屏
     */
    public static final String QUIT_NV_ID = "70277146";
    /**
     * 退出app插屏（方契）
     */
    public static final String QUIT_AD_ID = "84097854";
    /**
     * 首页底部视频列表广告位
     */
    public static final String VIDEO_LIST_AD_ID = "42881389";

    /**
     * This constant has no description of its own; the comment that follows belongs to
     * FUNCTION_MODULE.
     */
    public static final String TOOLS_PAGE_BOTTOM = "93647590";
    /**
     * 首页底部工具广告位
     */
    public static final String FUNCTION_MODULE = "99540691";
    /**
     * 锁频内容广告位
     */
    public static final String CONTENT_MODULE = "93089212";
    /**
     * 接口激励视频广告id
     */
    public static final String SOFTWARE_AD_ID = "41578266";

    /**
     * 首页弹窗小广告
     */
    public static final String WIFI_DIALOG_AD_ID = "29951142";
    /**
     * 任务时间激励视频广告id
     */
    public static final String TASK_TIME_ID = "62666773";
    /**
     * 垃圾清理激励视频广告id
     */
    public static final String GARBAGE_VO_AD_ID = "57119409";
    /**
     * 垃圾清理完成页面激励视频广告id
     */
    public static final String RESULT_VO_AD_ID = "95158570";

    /**
     * 手机信息视频广告id
     */
    public static final String PHONE_INFO_AD_ID = "98347802";
    /**
     * 应用管理激励视频广告id
     */
    public static final String APP_UN_IN_AD_ID = "57600692";
    /**
     * HOME模块事件小广告id
     */
    public static final String HOME_KEY_AD_ID = "18521462";
    /**
     * HOME模块屏幕开启-电池模块CPU充电小广告id
     */
    public static final String SCREEN_ON_BAT_AD_ID = "18971935";

    /**
     * RESULT模块结果页激励视频ID.
     */
    public static final String RESULT_AD_ID = "16853037";
    /**
     * RESULT模块从结果页退出插播视频广告ID.
     */
    public static final String RESULT_BACK_AD_ID = "69095278";

    /**
     * OUT_SIDE模块外部手机出现全屏视频广告ID.
     */
    public static final String OUT_SIDE_FULL_VO_AD_ID = "35586441";

    /**
     * WIFI倒计时下载激励视频广告id
     */
    public static final String CALL_DOWN_AD_ID = "22720033";
    /**
     * WIFI加速确认弹窗激励视频广告id
     */
    public static final String WIFI_SPEED_AD_ID = "84072580";
    /**
     * 插电关电广告id
     */
    public static final String POWER_DISCONNECTED_AD_ID = "35412013";
    /**
     * 插电确认广告id
     */
    public static final String POWER_CONNECTED_AD_ID = "35412013";
    //测试广告
    public static final String TEST_ADS = "15455047";
    /**
     * 锁屏激励视频广告id
     */
    public static final String LOCK_ON_VO_ID = "31641414";
    /**
     * 锁屏激励视频广告id（新）
     */
    public static final String LOCK_ON_VO_ID_NEW = "27493762";
}
