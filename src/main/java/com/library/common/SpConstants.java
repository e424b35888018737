package com.library.common;

/**
 * Holds the string keys for stored settings (the "SP KEY" values below). The string value is what
 * gets stored, not the constant name. Editing a value leaves data saved under the old string
 * unreadable. Two constants with the same value would share one stored entry.
 */
public class SpConstants {
    /**
     * The stored key is "last_check_remind_time". It differs from the constant name and from
     * REMIND_CHECK_TIME's "remind_check_time", so these are two separate entries.
     */
    public static final String LAST_CHECK_STATE_TIME = "last_check_remind_time";
    public static final String SPLASH_IF_SHOW_AD = "splash_if_show_ad";
    public static final String SPLASH_RESOURCE_URL = "splash_resource_url";
    public static final String OAID = "oaid";
    public static final String VID = "vid";
    public static final String VISITOR_LOGIN_TIME = "visitor_login_time";
    /**
     * The key changes with ToolKit.VERSION_CODE, so each build reads its own entry. A value saved
     * by an earlier build is not found after an upgrade. For example, a version code of 12 gives
     * the key "http_sync_time12".
     */
    public static final String HTTP_SYNC_TIME = "http_sync_time" + ToolKit.VERSION_CODE;
    //锁屏配置参数SP KEY
    public static final String KEY_LOCK_SCREEN_SWITCH = "key_lock_screen_switch";
    //清理管理器配置
    public static final String KEY_AUTO_CLEAN_ENABLED = "key_auto_clean_enabled";
    public static final String KEY_AUTO_CLEAN_NOTIFICATION_ENABLED = "key_auto_clean_notification_enabled";
    public static final String KEY_AUTO_BOOST_ENABLED = "key_auto_boost_enabled";
    public static final String KEY_AUTO_LOW_POWER_ENABLED = "key_auto_low_power_enabled";
    public static final String KEY_FLOATING_BUTTON = "key_floating_button";
    public static final String LAST_CLEAN_TIME = "last_clean_time";
    public static final String LAST_CLEAN_SCAN_TIME = "last_clean_scan_time";
    public static final String KEY_UNINSTALLED_APP_SET = "key_uninstalled_app_set";
    public static final String LAST_CLEAN_NOTIFY = "last_notify_clean_time";
    public static final String KEY_TOTAL_CLEAN_SIZE = "key_total_clean_size";
    public static final String LAST_BOOST_TIME = "last_boost_time";
    public static final String MAIN_PAGE_ENTER_TIME = "main_page_enter_time";
    public static final String HOME_KEY_AD_SWITCH = "home_key_ad_switch";
    public static final String HOME_KEY_AD_NUM = "home_key_ad_num";
    public static final String HOME_KEY_AD_INTERVAL = "home_key_ad_interval";
    public static final String MAIN_AD_SWITCH = "main_ad_switch";
    public static final String MAIN_AD_NUM = "main_ad_num";
    public static final String MAIN_AD_INTERVAL = "main_ad_interval";
    public static final String AD_ALL_SWITCH = "ad_all_switch";
    //正在充电，锁屏解锁
    public static final String IS_NEED_LOCK_SCREEN = "is_need_lock_screen";

    // 负1屏配置开关
    public static final String REMIND_CHECK_TIME = "remind_check_time";
    public static final String ONLINE_SWITCH = "online_switch";
    public static final String PHONE_CALL_SWITCH = "phone_call_switch";
    /**
     * Stored under "phone_call_down_switch"; the string carries a "_switch" suffix the name lacks.
     */
    public static final String PHONE_CALL_DOWN = "phone_call_down_switch";
    /**
     * Stored under "app_install_un_switch", with the same extra "_switch" suffix.
     */
    public static final String APP_INSTALL_UN = "app_install_un_switch";
    public static final String VIDEO_ATTENTION_UP = "video_attention_up";


    // 锁屏 开关
    public static final String LOCK_SWITCH = "lock_switch_a";
    // 电量详情开关
    public static final String BATTERY_SWITCH = "battery_switch";
    // wifi
    public static final String WIFI_SWITCH = "wifi_switch";
    // 定时常驻推送
    public static final String TIME_TASK = "time_task_switch";

    //连接wifi成功后时间
    public static final String WIFI_CONNECT_SUCCESS_TIME = "wifi_connect_success_time";
    //wifi断开连接时间
    public static final String WIFI_DISCONNECT_TIME = "wifi_disconnect_time";
    //连接wifi成功名称
    public static final String WIFI_CONNECT_NAME = "wifi_connect_name";

    public static final String ACQUIRE_BATTERY_IGNORE = "acquire_battery_ignore";

    //wifi续航弹窗广告
    public static final String WIFI_CHANGE_DIALOG_SWITCHS = "wifi_change_dialog_switchs";//开关
    public static final String WIFI_CHANGE_DIALOG_NOW_TIME = "wifi_change_dialog_now_time";//当前时间
    public static final String WIFI_CHANGE_DIALOG_LAST_TIME = "wifi_change_dialog_last_time";//上次显示时间
    public static final String WIFI_CHANGE_DIALOG_TIME_NUM = "wifi_change_dialog_time_num";//显示的间隔时间
    public static final String WIFI_CHANGE_DIALOG_SHOW_TOTAL_NUM = "wifi_change_dialog_show_total_num";//最多展示次数
    public static final String WIFI_CHANGE_DIALOG_SHOW_NUM = "wifi_change_dialog_show_num";//已经展示次数

    //清理弹窗广告
    public static final String EXIT_DIALOG_SWITCHS = "exit_dialog_switchs";//开关
    public static final String EXIT_DIALOG_NOW_TIME = "exit_dialog_now_time";//当前时间
    public static final String EXIT_DIALOG_LAST_TIME = "exit_dialog_last_time";//上次显示时间
    public static final String EXIT_DIALOG_TIME_NUM = "exit_dialog_time_num";//显示的间隔时间
    public static final String EXIT_DIALOG_SHOW_TOTAL_NUM = "exit_dialog_show_total_num";//最多展示次数
    public static final String EXIT_DIALOG_SHOW_NUM = "exit_dialog_show_num";//已经展示次数


    //进入定时
    public static final String TIMING_DIALOG_SWITCHS = "timing_dialog_switchs";//开关
    public static final String TIMING_DIALOG_NOW_TIME = "timing_dialog_now_time";//当前时间
    public static final String TIMING_DIALOG_LAST_TIME = "timing_dialog_last_time";//上次显示时间
    public static final String TIMING_DIALOG_TIME_NUM = "timing_dialog_time_num";//显示的间隔时间
    public static final String TIMING_DIALOG_SHOW_TOTAL_NUM = "timing_dialog_show_total_num";//最多展示次数
    public static final String TIMING_DIALOG_SHOW_NUM = "timing_dialog_show_num";//已经展示次数

    //充电强制
    public static final String CHARGE_START_DIALOG_SWITCHS = "charge_start_dialog_switchs";//开关
    public static final String CHARGE_START_DIALOG_NOW_TIME = "charge_start_dialog_now_time";//当前时间
    public static final String CHARGE_START_DIALOG_LAST_TIME = "charge_start_dialog_last_time";//上次显示时间
    public static final String CHARGE_START_DIALOG_TIME_NUM = "charge_start_dialog_time_num";//显示的间隔时间
    public static final String CHARGE_START_DIALOG_SHOW_TOTAL_NUM = "charge_start_dialog_show_total_num";//最多展示次数
    public static final String CHARGE_START_DIALOG_SHOW_NUM = "charge_start_dialog_show_num";//已经展示次数

    //充电结束
    public static final String CHARGE_END_DIALOG_SWITCHS = "charge_end_dialog_switchs";//开关
    public static final String CHARGE_END_DIALOG_NOW_TIME = "charge_end_dialog_now_time";//当前时间
    public static final String CHARGE_END_DIALOG_LAST_TIME = "charge_end_dialog_last_time";//上次显示时间
    public static final String CHARGE_END_DIALOG_TIME_NUM = "charge_end_dialog_time_num";//显示的间隔时间
    public static final String CHARGE_END_DIALOG_SHOW_TOTAL_NUM = "charge_end_dialog_show_total_num";//最多展示次数
    public static final String CHARGE_END_DIALOG_SHOW_NUM = "charge_end_dialog_show_num";//已经展示次数

    //熄屏点亮锁屏
    public static final String AWAKEN_LOCK_DIALOG_SWITCHS = "awaken_lock_dialog_switchs";//开关
    public static final String AWAKEN_LOCK_DIALOG_NOW_TIME = "awaken_lock_dialog_now_time";//当前时间
    public static final String AWAKEN_LOCK_DIALOG_LAST_TIME = "awaken_lock_dialog_last_time";//上次显示时间
    public static final String AWAKEN_LOCK_DIALOG_TIME_NUM = "awaken_lock_dialog_time_num";//显示的间隔时间
    public static final String AWAKEN_LOCK_DIALOG_SHOW_TOTAL_NUM = "awaken_lock_dialog_show_total_num";//最多展示次数
    public static final String AWAKEN_LOCK_DIALOG_SHOW_NUM = "awaken_lock_dialog_show_num";//已经展示次数

    //应用卸载
    public static final String UN_INSTALL_DIALOG_SWITCHS = "un_install_dialog_switchs";//开关
    public static final String UN_INSTALL_DIALOG_NOW_TIME = "un_install_dialog_now_time";//当前时间
    public static final String UN_INSTALL_DIALOG_LAST_TIME = "un_install_dialog_last_time";//上次显示时间
    public static final String UN_INSTALL_DIALOG_TIME_NUM = "un_install_dialog_time_num";//显示的间隔时间
    public static final String UN_INSTALL_DIALOG_SHOW_TOTAL_NUM = "un_install_dialog_show_total_num";//最多展示次数
    public static final String UN_INSTALL_DIALOG_SHOW_NUM = "un_install_dialog_show_num";//已经展示次数

    //来电挂断
    public static final String PHONE_END_DIALOG_SWITCHS = "phone_end_dialog_switchs";//开关
    public static final String PHONE_END_DIALOG_NOW_TIME = "phone_end_dialog_now_time";//当前时间
    public static final String PHONE_END_DIALOG_LAST_TIME = "phone_end_dialog_last_time";//上次显示时间
    public static final String PHONE_END_DIALOG_TIME_NUM = "phone_end_dialog_time_num";//显示的间隔时间
    public static final String PHONE_END_DIALOG_SHOW_TOTAL_NUM = "phone_end_dialog_show_total_num";//最多展示次数
    public static final String PHONE_END_DIALOG_SHOW_NUM = "phone_end_dialog_show_num";//已经展示次数

    //屏幕锁屏
    public static final String LOCKER_URL = "locker_url";
    /**
     * Stored as "locker_bd_random"; the constant name leaves out the "bd" part.
     */
    public static final String LOCKER_RANDOM = "locker_bd_random";
    public static final String LOCKER_BD_SWITCH = "locker_bd_switch";
    public static final String LOCKER_BD_AD_SWITCH = "locker_bd_ad_switch";

    //熄屏锁屏，展示全屏广告
    public static final String LOCK_SCREEN_FULL_SCREEN_VIDEO_INTERVAL = "lock_screen_full_screen_video_interval";//全屏展示间隔
    /**
     * This is a separate key from the interval above and the daily maximum below. All three are
     * stored independently.
     */
    public static final String LOCK_SCREEN_FULL_SCREEN_VIDEO_EVERY_DAY_SWITCH = "lock_screen_full_screen_video_every_day_switch";//每日全屏开关
    public static final String LOCK_SCREEN_FULL_SCREEN_VIDEO_EVERY_DAY_MAX_SHOW_TIME = "lock_screen_full_screen_video_every_day_max_show_time";//每日全屏最大展示次数

    /**
     * Private so the class is never instantiated; it only holds constants.
     */
    private SpConstants() {
    }
}
