/*
 * Holds shared string constants for eight dialog kinds: phone end, charge start, charge end,
 * awaken lock, exit, wifi change, un install and timing. Each kind has six keys built on one
 * suffix pattern. Nothing here reads or writes them; the class only fixes the strings so other
 * code can share them by name.
 */
package com.brivonia.phonecall;

/**
 * Every field is a public static final String set from a literal, so each is a compile-time
 * constant that Java copies into the classes using it; after a value changes, those classes need
 * recompiling to see the new string.
 */
public class SpConstants {


    /**
     * Each group repeats the same six suffixes in the same order (_switchs, _time_num, _show_num,
     * _show_total_num, _last_time, _now_time), and each value is its constant name in lower case,
     * so PHONE_END_DIALOG_SWITCHS maps to phone_end_dialog_switchs.
     */
    public static final String PHONE_END_DIALOG_SWITCHS = "phone_end_dialog_switchs";
    public static final String PHONE_END_DIALOG_TIME_NUM = "phone_end_dialog_time_num";
    public static final String PHONE_END_DIALOG_SHOW_NUM = "phone_end_dialog_show_num";
    public static final String PHONE_END_DIALOG_SHOW_TOTAL_NUM = "phone_end_dialog_show_total_num";
    public static final String PHONE_END_DIALOG_LAST_TIME = "phone_end_dialog_last_time";
    public static final String PHONE_END_DIALOG_NOW_TIME = "phone_end_dialog_now_time";

    /**
     * A new dialog kind would follow this same pattern: six constants sharing one prefix, with
     * values kept in the lower-case form so that no two groups produce the same string.
     */
    public static final String CHARGE_START_DIALOG_SWITCHS = "charge_start_dialog_switchs";
    public static final String CHARGE_START_DIALOG_TIME_NUM = "charge_start_dialog_time_num";
    public static final String CHARGE_START_DIALOG_SHOW_NUM = "charge_start_dialog_show_num";
    public static final String CHARGE_START_DIALOG_SHOW_TOTAL_NUM = "charge_start_dialog_show_total_num";
    public static final String CHARGE_START_DIALOG_LAST_TIME = "charge_start_dialog_last_time";
    public static final String CHARGE_START_DIALOG_NOW_TIME = "charge_start_dialog_now_time";

    public static final String CHARGE_END_DIALOG_SWITCHS = "charge_end_dialog_switchs";
    public static final String CHARGE_END_DIALOG_TIME_NUM = "charge_end_dialog_time_num";
    public static final String CHARGE_END_DIALOG_SHOW_NUM = "charge_end_dialog_show_num";
    public static final String CHARGE_END_DIALOG_SHOW_TOTAL_NUM = "charge_end_dialog_show_total_num";
    public static final String CHARGE_END_DIALOG_LAST_TIME = "charge_end_dialog_last_time";
    public static final String CHARGE_END_DIALOG_NOW_TIME = "charge_end_dialog_now_time";

    public static final String AWAKEN_LOCK_DIALOG_SWITCHS = "awaken_lock_dialog_switchs";
    public static final String AWAKEN_LOCK_DIALOG_TIME_NUM = "awaken_lock_dialog_time_num";
    public static final String AWAKEN_LOCK_DIALOG_SHOW_NUM = "awaken_lock_dialog_show_num";
    public static final String AWAKEN_LOCK_DIALOG_SHOW_TOTAL_NUM = "awaken_lock_dialog_show_total_num";
    public static final String AWAKEN_LOCK_DIALOG_LAST_TIME = "awaken_lock_dialog_last_time";
    public static final String AWAKEN_LOCK_DIALOG_NOW_TIME = "awaken_lock_dialog_now_time";

    public static final String EXIT_DIALOG_SWITCHS = "exit_dialog_switchs";
    public static final String EXIT_DIALOG_TIME_NUM = "exit_dialog_time_num";
    public static final String EXIT_DIALOG_SHOW_NUM = "exit_dialog_show_num";
    public static final String EXIT_DIALOG_SHOW_TOTAL_NUM = "exit_dialog_show_total_num";
    public static final String EXIT_DIALOG_LAST_TIME = "exit_dialog_last_time";
    public static final String EXIT_DIALOG_NOW_TIME = "exit_dialog_now_time";

    public static final String WIFI_CHANGE_DIALOG_SWITCHS = "wifi_change_dialog_switchs";
    public static final String WIFI_CHANGE_DIALOG_TIME_NUM = "wifi_change_dialog_time_num";
    public static final String WIFI_CHANGE_DIALOG_SHOW_NUM = "wifi_change_dialog_show_num";
    public static final String WIFI_CHANGE_DIALOG_SHOW_TOTAL_NUM = "wifi_change_dialog_show_total_num";
    public static final String WIFI_CHANGE_DIALOG_LAST_TIME = "wifi_change_dialog_last_time";
    public static final String WIFI_CHANGE_DIALOG_NOW_TIME = "wifi_change_dialog_now_time";

    /**
     * The prefix here is UN_INSTALL with an underscore, and the value keeps it as un_install, so a
     * string built from the word without that underscore would not equal any of these keys.
     */
    public static final String UN_INSTALL_DIALOG_SWITCHS = "un_install_dialog_switchs";
    public static final String UN_INSTALL_DIALOG_TIME_NUM = "un_install_dialog_time_num";
    public static final String UN_INSTALL_DIALOG_SHOW_NUM = "un_install_dialog_show_num";
    public static final String UN_INSTALL_DIALOG_SHOW_TOTAL_NUM = "un_install_dialog_show_total_num";
    public static final String UN_INSTALL_DIALOG_LAST_TIME = "un_install_dialog_last_time";
    public static final String UN_INSTALL_DIALOG_NOW_TIME = "un_install_dialog_now_time";

    /**
     * All 48 values are distinct because each carries its own group prefix, and they must stay
     * distinct wherever two of these constants are used side by side.
     */
    public static final String TIMING_DIALOG_SWITCHS = "timing_dialog_switchs";
    public static final String TIMING_DIALOG_TIME_NUM = "timing_dialog_time_num";
    public static final String TIMING_DIALOG_SHOW_NUM = "timing_dialog_show_num";
    public static final String TIMING_DIALOG_SHOW_TOTAL_NUM = "timing_dialog_show_total_num";
    public static final String TIMING_DIALOG_LAST_TIME = "timing_dialog_last_time";
    public static final String TIMING_DIALOG_NOW_TIME = "timing_dialog_now_time";
}
