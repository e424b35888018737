/*
 * Holds string keys for reporting a notification-reminder event: the event name, its type
 * parameter and the type values it can carry.
 */
package com.dorrito.universalwifi.constant;

/**
 * 友盟
 *
 */
public interface UmengConstants {

    interface Event {
        //通知栏提醒清理
        String REMIND_NOTIFICATION = "remind_notification";
    }

    interface Param {
        String TYPE = "type";
    }

    /**
     * Each value goes under the type key to tell a CPU reminder apart from a cleaning reminder.
     */
    interface Value {
        String CPU_REMIND_NOTIFICATION = "cpu_remind_notification";
        String CLEAN_REMIND_NOTIFICATION = "clean_remind_notification";
    }

}
