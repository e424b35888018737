/*
 * Holds the event IDs sent with Umeng click-statistics reports, grouped by screen: home page,
 * cleaning features, device info, locker, result page, outside-app prompts, video tab, the mine
 * tab and settings, the notification bar, the float ball, search, quick charge and launch source.
 * Every event ID is a decimal string, numbered 1 to 102 in declaration order with no gaps or
 * repeats. RESULT_MESSAGE_ID_CLICKED_KEY is the only non-numeric entry and is a parameter key
 * rather than an event ID. A new event should take the next free number.
 */
package com.dorrito.universalwifi.constant;

/**
 * @Description: umeng点击事件数据统计中id常量
 */

public class UmengClickPointConstants {
	/**
	 * The IDs are strings, not ints, so they must be compared with equals rather than ==, and
	 * string order is not numeric order: "10" sorts before "2".
	 */
	public static final String TAB_MAIN = "1";
    public static final String MAIN_UPDATE_ACTION = "2";
    /**
     * This ID and the other SHOW_TIME and SLIDE_TIME entries name timing events rather than
     * clicks; the ID itself carries no duration, so any measured value has to travel separately.
     */
    public static final String MAIN_SHOW_TIME = "3";
    public static final String MAIN_PRIVILEGE_DIALOG_CONFIRM = "4";
    public static final String MAIN_CLEAN = "5";
    public static final String MAIN_SEARCH = "6";
    public static final String MAIN_GAME = "7";
    public static final String MAIN_WEATHER = "8";
    public static final String MAIN_NEWS = "9";
    public static final String MAIN_SPEED = "10";
    public static final String MAIN_CPU_COOL = "11";
    public static final String MAIN_BATTERY_SAVING = "12";
    public static final String MAIN_WECHAT_CLEANING = "13";
    public static final String MAIN_DEVICE_INFO = "14";
    public static final String MAIN_APP_MANAGE = "15";

    /**
     * The home-page group continues here from 16 to 22; the blank line in the source does not
     * break the numbering.
     */
    public static final String MAIN_NOTIFICATION_MANAGEMENT = "16";
    public static final String MAIN_SIMILAR_PHOTO = "17";
    public static final String MAIN_NET_MONITOR = "18";
    /** 微信动态-视频管理 */
    public static final String MAIN_VIDEO_MANAGEMENT = "19";
    public static final String MAIN_CLIPBOARD = "20";
    public static final String MAIN_BROWSER = "21";
    public static final String MAIN_PERMISSION_DIALOG_CONFIRM = "22";

    /**
     * IDs 23 to 34 mark confirm actions inside the cleaning, speed-up and battery features, with
     * one ID per category of content cleared.
     */
    public static final String RUBBISH_CLEANING = "23";
    public static final String SPEED_UP_CONFIRM = "24";
    public static final String SAVE_BATTERY_ACTION = "25";
    public static final String WECHAT_CLEANING_CACHE_ACTION = "26";
    public static final String WECHAT_CLEANING_CHAT_IMG_ACTION = "27";
    public static final String WECHAT_CLEANING_CHAT_VIDEO_ACTION = "28";
    public static final String WECHAT_CLEANING_FACE_ACTION = "29";
    public static final String WECHAT_CLEANING_DOWNLOADED_FILE_ACTION = "30";
    public static final String WECHAT_CLEANING_CHAT_AUDIO_ACTION = "31";
    public static final String WECHAT_FAVORITES_ACTION = "32";
    public static final String WECHAT_SHOT_IMAGES_ACTION = "33";
    public static final String WECHAT_SHOT_VIDEOS_ACTION = "34";

    /**
     * Device info events use 35 to 37: opening the page and its speed-up and clean shortcuts.
     */
    public static final String DEVICE_INFO = "35";
    public static final String DEVICE_INFO_SPEED = "36";
    public static final String DEVICE_INFO_CLEAN = "37";

    /**
     * The single app manage event (38) is followed by the notification management pair (39 and
     * 40), similar photo (41) and clipboard (42).
     */
    public static final String APP_MANAGE_UNINSTALL = "38";

    public static final String NOTIFICATION_FIRST_USE_GRANT = "39";
    public static final String NOTIFICATION_CLEAN_ALL = "40";

    public static final String SIMILAR_PHOTO_CLEAN = "41";

    public static final String CLIPBOARD_DELETE = "42";

    /**
     * Locker screen events take 43 to 50, covering the time shown, unlocking, and each shortcut
     * offered on the locker.
     */
    public static final String LOCKER_SHOW_TIME = "43";
    public static final String LOCKER_UNLOCK = "44";
    public static final String LOCKER_WECHAT = "45";
    public static final String LOCKER_NOTIFICATION_MANAGEMENT = "46";
    public static final String LOCKER_MEMORY_CLEAN = "47";
    public static final String LOCKER_BATTERY_INFO = "48";
    public static final String LOCKER_CPU_TEMPERATURE = "49";
    public static final String LOCKER_WEATHER = "50";

    /**
     * The result page group runs from 51 to 57 and starts with its time-shown event.
     */
    public static final String RESULT_PAGE_SHOW_TIME = "51";

    /** 结果页消息流-点击项 */
    public static final String RESULT_MESSAGE_ID_CLICKED = "52";
    /**
     * This is not an event ID but a parameter key; its name ties it to RESULT_MESSAGE_ID_CLICKED,
     * recording which message-flow item was clicked.
     */
    public static final String RESULT_MESSAGE_ID_CLICKED_KEY = "result_clicked_id";
    public static final String RESULT_SIMILAR_PHOTO = "53";
    public static final String RESULT_NETWORK_MONITOR = "54";
    /** 微信动态-视频管理 */
    public static final String RESULT_VIDEO_MANAGEMENT = "55";
    public static final String RESULT_CLIPBOARD = "56";
    public static final String RESULT_BROWSER = "57";

    /**
     * Outside-app prompts use 58 to 61, with a clean action and a show-time event for each of the
     * two prompt kinds.
     */
    public static final String OUTSIDE_APP_CLEAN = "58";
    public static final String OUTSIDE_APP_SHOW_TIME = "59";
    public static final String OUTSIDE_TIMING_CLEAN = "60";
    public static final String OUTSIDE_TIMING_SHOW_TIME = "61";

    /**
     * The call-end screen has a single show-time event, 62.
     */
    public static final String CALL_END_SHOW_TIME = "62";

    /** TAB-视频 */
    public static final String TAB_VIDEO = "63";
    /** Video Tab - Recommend */
    public static final String VIDEO_TAB_RECOMMEND = "64";
    /**
     * Each video tab click ID is followed by a slide-time ID for that tab, 65 for recommend and 67
     * for beauty.
     */
    public static final String VIDEO_RECOMMEND_SLIDE_TIME = "65";
    /** Video Tab - BEAUTY */
    public static final String VIDEO_TAB_BEAUTIFUL = "66";
    public static final String VIDEO_BEAUTIFUL_SLIDE_TIME = "67";
    /** 视频详情页-分享 */
    public static final String VIDEO_SHARE = "68";

    /** TAB-我的 */
    public static final String TAB_MINE = "69";
    /** 分享 */
    public static final String MINE_SHARE = "70";
    /**
     * Share target events 71 to 74 follow the general share event 70, one per destination.
     */
    public static final String MINE_SHARE_WECHAT_MOMENTS = "71";
    public static final String MINE_SHARE_WECHAT_FRIEND = "72";
    public static final String MING_SHARE_QQ = "73";
    public static final String MINE_SHARE_QZONE = "74";
    public static final String MINE_SETTINGS = "75";
    /** 设置-摄氏度 */
    public static final String SETTINGS_TEMPERATURE_CELSIUS = "76";
    /** 设置-华氏度 */
    public static final String SETTINGS_TEMPERATURE_FAHRENHEIT = "77";
    /** 设置-锁屏天气 */
    public static final String SETTINGS_LOCKER_ON = "78";
    /** 设置-锁屏天气-关闭 */
    public static final String SETTINGS_LOCKER_OFF = "79";
    /**
     * The settings group ends at 83 with cache, about, update and the action inside the update
     * dialog.
     */
    public static final String SETTINGS_CACHE = "80";
    public static final String SETTING_ABOUT = "81";
    public static final String SETTING_UPDATE = "82";
    public static final String SETTING_UPDATE_DIALOG_ACTION = "83";

    /** 通知栏-网速 */
    public static final String NOTIFICATION_SPEED = "84";
    /** 通知栏-垃圾清理 */
    public static final String NOTIFICATION_CLEAN = "85";
    /**
     * Notification bar events run from 84 to 89, one per entry on the bar, before the float ball
     * click at 90.
     */
    public static final String NOTIFICATION_BATTERY = "86";
    public static final String NOTIFICATION_CPU = "87";
    public static final String NOTIFICATION_FLASHLIGHT = "88";
    public static final String NOTIFICATION_NOTI_CLEAN = "89";
    /** 悬浮球被点击*/
    public static final String FLOAT_BALL_CLICKED = "90";
    /** 首页-快速充电*/
    public static final String HOME_QUICK_CHARGE = "91";
    /** 显示结果页-快速充电*/
    public static final String RESULT_QUICK_CHARGE = "92";
    /** 设置-拨打电话显示-开启*/
    public static final String SETTINGS_FLOAT_BALL_ON = "93";
    /** 设置-拨打电话显示-关闭*/
    public static final String SETTINGS_FLOAT_BALL_OFF= "94";
    /** 通知栏-热词推送*/
    public static final String NOTIFICATION_HOT_WORD= "95";

    /** 顶部搜索-模糊-总数*/
    public static final String SEARCH_FUZZY= "96";
    /** 顶部搜索-关键字*/
    public static final String SEARCH_KEYWORD= "97";

    /** 悬浮窗弹窗-跳转设置*/
    public static final String PERMISSION_OVERLAY_DIALOG_ACTION= "98";

    /** 快充-提醒快速充电打开*/
    public static final String QUICK_CHARGE_OPEN = "99";
    /** 快充-提醒快速充电关闭*/
    public static final String QUICK_CHARGE_CLOSE = "100";

    /**桌面上icon启动*/
    public static final String LAUNCH_FROM_DESKTOP = "101";

    /**推送打开*/
    public static final String LAUNCH_FROM_PUSH = "102";

}
