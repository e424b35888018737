/*
 * Lists the key strings under which settings, first-launch flags, counters and last-shown or
 * last-run timestamps are stored. Every key string is distinct, so no two entries read or write
 * the same stored value. Data is found by the string value, not by the constant name, so changing
 * a value cuts off anything already saved under the old string.
 */
package com.dorrito.universalwifi.constant;

/**
 * Because this is an interface, every field is implicitly public static final; the explicit
 * modifiers on some entries change nothing.
 */
public interface SpKey {

    /**
     * WIFI开关状态
     */
    String WIFI_SHOW = "wifi_show";

    /**
     * WIFI名字
     */
    String WIFI_NAME = "wifi_name";

    /**
     * WIFI速度
     */
    String WIFI_SPEED = "wifi_speed";

    /**
     * 网络监听广播开关
     */
    String NETWORK_RECEIVER = "network_receiver";
    /**
     * 首次启动APP existence
     */
    public static final String FIRST_OPEN_APP = "first_open_app";
    /**
     * 首次启动APP boolean
     */
    public static final String FIRST_OPEN_APP_FLAG = "first_open_appXXX";

    /**
     * 首次启动APP new
     */
    public static final String FIRST_OPEN_APP_NEW = "first_open_app_new";
    /**
     * 通知权限开启成功的时间
     */
    public static final String OPEN_PERMISSION_TIME = "open_permission_time";
    /**
     * 谷歌评分弹框显示时间
     * */
    public static final String WIFI_DIALOG_TIME = "wifi_dialog_time";
    /**
     * 国外展示流氓插屏的时间
     * */
    public static final String WALL_DIALOG_TIME = "wall_dialog_time";
    /**
     * 谷歌WiFi关闭弹框的时间
     * */
    public static final String WIFI_DIALOG_OFF_TIME = "wifi_dialog_off_time";
    /**
     * This key stores a time value; its string is the constant name in lower case.
     */
    public static final String NEW_HAND_SP_TIME = "new_hand_sp_time";
    /**
     * The key ends in num, so it holds a count rather than a timestamp.
     */
    public static final String CLEAN_RUBBISH_SHOW_TOAST_NUM = "clean_rubbish_show_toast_num";
    // for last enter time of app
    public static final String KEY_LAST_ENTER_APP_TIMESTAMP = "key_last_enter_app_timestamp";
    // 引导页显示
    public static final String CAN_SHOW_GUIDE = "can_show_guide";

    //监听通知开关(关闭权限的时间)
    public static final String FLOATING_DIALOG_TIME = "floating_dialog_time";
    /**
     * The stored strings for both charging keys end in _time even though the constant names do
     * not, which matters when stored data is inspected directly.
     */
    public static final String LAST_CHARGING_ON = "last_charging_on_time";
    public static final String LAST_CHARGING_OFF = "last_charging_off_time";
    //锁屏聊天--清理时间
    public static final String KEY_LOCK_CHAT_CLEAN_TIME = "lock_chat_clean_time";

    //获取安装的app列表
    String KEY_APP_LIST = "key_app_list";
    /**
     * This key and KEY_IS_STARTED are flags named by their strings.
     */
    String KEY_IS_GENERAL_RESULT_INFOS_INITED = "key_is_general_result_infos_inited";
    String KEY_IS_STARTED = "key_is_started";

    // 是否显示摄氏度
    String KEY_IS_CELSIUS_UNIT = "key_is_celsius_unit";
    /**
     * KEY_LAUNCH_TIME maps to key_launch, with no time in the string, so data is stored under that
     * shorter name.
     */
    String KEY_LAUNCH_TIME = "key_launch";
    String KEY_STORAGE = "key_storage";
    String KEY_PHONE_STATE = "key_phone_state";
    /**
     * 判断低于某状态，省电核心提醒通知弹出的时间
     */
    String KEY_LAST_SHOW_REMIND_NOTIFICATION_TIMESTAMP = "key_last_show_remind_notification_timestamp";
    //顶部toggle开关常驻否
    String KEY_PERMANENT_NOTIFICATION_TOGGLE = "key_notify_toogle";
    //最近一次省电状态
    String KEY_LAST_BATTERY_SAVER = "key_last_battery_saver";

    /**
     * 来自于桌面快捷按钮，清理降温工具
     */
    String KEY_IS_FROM_COOL_DOWN = "key_is_from_cool_down";

    /**
     * 省电内存定时任务的时间间隔
     */
    String JOB_SCHEDULE_INTERVAL = "job_schedule_interval";

    /**
     * 提醒清理新增三个通知的上次使用时间
     */
    public static final String KEY_REMIND_APP_CLEAN_TIME = "remind_app_clean_time";
    /**
     * Each reminder keeps its own last-use key, so the timing of one reminder does not reset the
     * others.
     */
    public static final String KEY_REMIND_VIDEO_TIME = "remind_video_time";
    public static final String KEY_REMIND_PICTURE_TIME = "remind_picture_time";
    public static final String KEY_REMIND_WECHAT_CLEAN_TIME = "remind_wechat_clean_time";

    //定位信息，
    public static final String KEY_LOCATION = "key_location";

    /**
     * 是否初始化过通知栏清理监听应用列表
     */
    String KEY_IS_NOTIFICATION_CLEANER_LISTENER_APP_LIST_INITED = "key_is_notification_cleaner_listener_app_list_inited";

    /**
     * 通知栏清理允许清理的应用列表
     */
    String KEY_NOTIFICATION_NOT_CLEANER_LISTENER_APP_LIST = "key_notification_not_clear_listener_app_list";

}
