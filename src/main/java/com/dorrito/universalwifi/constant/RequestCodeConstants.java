/*
 * Defines the int request codes that tell apart activity results, permission requests and pending
 * intents. The values run from 16 to 35, skip 28 to 31, and are all distinct. A new code should
 * take a number not already listed, or two requests would become indistinguishable.
 */
package com.dorrito.universalwifi.constant;

/**
 * @Description: requestCode常量
 */

public class RequestCodeConstants {

    public static final int REQUEST_CODE_USAGE = 16;
    public static final int REQUEST_CODE_NOTIFY_LISTENER = 17;
    /**
     * The platform treats pending intents that have the same intent but different request codes as
     * separate, so each notification target gets its own value here.
     */
    public static final int REQUEST_CODE_PENDING_INTENT_BOOST = 18;
    /**
     * 垃圾清理
     */
    public static final int REQUEST_CODE_PENDING_INTENT_CLEAN = 19;
    public static final int REQUEST_CODE_PENDING_INTENT_BATTERY_SAVER = 20;
    public static final int REQUEST_CODE_PENDING_INTENT_CPU_COOLER = 21;
    public static final int REQUEST_CODE_PENDING_INTENT_MAIN = 22;
    /**
     * 通知栏-垃圾清理
     */
    public static final int REQUEST_CODE_PENDING_INTENT_REMIND_CLEAN = 23;
    /**
     * 通知栏-CPU降温
     */
    public static final int REQUEST_CODE_PENDING_INTENT_REMIND_CPU_COOLER = 24;
    /**
     * 通知栏监听
     */
    public static final int REQUEST_CODE_PENDING_INTENT_OBSERVER_NOTIFICATION_CLEANER = 25;
    public static final int REQUEST_CODE_NOTIFICATION_SETTINGS = 26;

    public static final int REQUEST_CODE_PENDING_INTENT_NETWORK_MONITOR = 27;
    /**
     * 通知栏-加速过的没广告时，再次提醒加速
     */
    public static final int REQUEST_CODE_PENDING_INTENT_REMIND_BOOST = 32;
    /**
     * 通知栏，清理微信
     */
    public static final int REQUEST_CODE_PENDING_INTENT_REMIND_WECHAT_CLEAN = 33;

    /**
     * 通知栏，清理相似照片
     */
    public static final int REQUEST_CODE_PENDING_INTENT_REMIND_SIMILAR_PICTURE = 34;

    public static final int REQUEST_CODE_OPEN_OVERLAY_PERMISSION = 35;
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private RequestCodeConstants() {}
}
