/*
 * Defines the event keys the app reports for page exposures and clicks, as public static final
 * String constants grouped by area: home page, tool flows, notifications, external entries and
 * scan screens. Nothing here runs; each field only names one event by its string value. Most
 * values end in a marker of their kind: _page for a screen shown, _dialog for a dialog shown, and
 * a verb, _ok, _complete or _action for a press. The Chinese trailing comments name the screen or
 * button that each key belongs to.
 */
package com.dorrito.universalwifi.constant;

/**
 * 聚合数据曝光(B)，点击(C) 打点参数
 *
 */
public class UmengExposureClickConstants {


    /**
     * 主页点击曝光打点
     **/
    public static final String WIFI_KEY_TOOLS_MAIN = "WiFiKey_tools_main";//主页

    /**
     * Values are compile-time String constants, so callers inline them at build time; a changed
     * value only takes effect in code recompiled against it. The string, not the field name, is
     * the tracking key: renaming a field keeps the key, while editing the value makes a new one.
     * Keep every value distinct, or two events fold into one count.
     */
    public static final String WIFIKEY_TOOLS_MAIN_TAB = "WiFiKey_tools_main_tab";//主页横Tab
    /**
     * New keys follow the same spelling: the mixed-case WiFiKey_ prefix, then lowercase words
     * joined by underscores, even though field names use WIFIKEY_.
     */
    public static final String WIFIKEY_TOOLS_TOOLS_PAGE = "WiFiKey_tools_tools_page";//主页工具箱
    /**
     * WIFIKEY_NEWS_PAGE and WIFIKEY_WIFI_PAGE drop the tools_ segment that the tab keys around
     * them carry, so a search for WiFiKey_tools_ will not find them.
     */
    public static final String WIFIKEY_NEWS_PAGE = "WiFiKey_news_page";//主页新鲜事
    public static final String WIFIKEY_WIFI_PAGE = "WiFiKey_wifi_page";//主页连Wi-Fi
    /**
     * The CPU cooldown tool has one page key per stage (scan, ing and done), and each stage has a
     * matching click key further down: cpu_cool_begin, cpu_cool_detection and cpu_cool_complete.
     */
    public static final String WIFIKEY_TOOLS_CPU_COOL_SCAN_PAGE = "WiFiKey_tools_cpu_cool_scan_page";//CPU降温扫描页
    public static final String WIFIKEY_TOOLS_CPU_COOL_ING_PAGE = "WiFiKey_tools_cpu_cool_ing_page";//CPU降温加速中页
    /**
     * The _done_page keys record that a result page was shown. Clicks on those pages use the
     * separate _complete keys further down, such as WiFiKey_tools_cpu_cool_complete.
     */
    public static final String WIFIKEY_TOOLS_CPU_COOL_DONE_PAGE = "WiFiKey_tools_cpu_cool_done_page";//CPU降温完成页
    /**
     * Clean names its first page select, not scan, which gives WiFiKey_tools_clean_select_page.
     * The string WiFiKey_tools_clean_scan further down is a click key, not a page.
     */
    public static final String WIFIKEY_TOOLS_CLEAN_SELECT_PAGE = "WiFiKey_tools_clean_select_page";//垃圾清理所有页
    public static final String WIFIKEY_TOOLS_CLEAN_ING_PAGE = "WiFiKey_tools_clean_ing_page";//垃圾清理正在加速页
    public static final String WIFIKEY_TOOLS_CLEAN_DONE_PAGE = "WiFiKey_tools_clean_done_page";//垃圾清理完成页
    /**
     * Network speed-up has no scan page key, so its first page key is the ing page.
     */
    public static final String WIFIKEY_TOOLS_NETWORK_SPEED_ING_PAGE = "WiFiKey_tools_network_speed_ing_page";//网络加速加速中页
    public static final String WIFIKEY_TOOLS_NETWORK_SPEED_DONE_PAGE = "WiFiKey_tools_network_speed_done_page";//网络加速完成页
    /**
     * Power saving has scan and ing page keys but no done page key. Its finish is recorded only by
     * the click key WiFiKey_tools_power_complete.
     */
    public static final String WIFIKEY_TOOLS_POWER_SCAN_PAGE = "WiFiKey_tools_power_scan_page";//省电助手扫描页
    public static final String WIFIKEY_TOOLS_POWER_ING_PAGE = "WiFiKey_tools_power_ing_page";//省电助手正在加速页
    /**
     * Super speed-up also starts at ing, because there is no super_speed scan page key.
     */
    public static final String WIFIKEY_TOOLS_SUPER_SPEED_ING_PAGE = "WiFiKey_tools_super_speed_ing_page";//超强加速运行加速中页
    public static final String WIFIKEY_TOOLS_SUPER_SPEED_DONE_PAGE = "WiFiKey_tools_super_speed_done_page";//超强加速运行完成页

    /**
     * 主页点击曝光打点
     **/

    public static final String WIFIKEY_TOOLS_MAIN_RIGHT = "WiFiKey_tools_main_right";//主页右下角
    /**
     * Clicks on the home page. Most of these values name the button or item and carry no _page
     * suffix, which is how they differ from the exposure keys above.
     */
    public static final String WIFIKEY_TOOLS_WIFI_ITEM_CLICK = "WiFiKey_tools_wifi_item_click";//主页Wi-Fi列表Item单击
    public static final String WIFIKEY_TOOLS_TOOLS_ITEM = "WiFiKey_tools_tools_item";//主页工具箱列表item
    /**
     * WiFiKey_tools_wifi_scan is the scan button at the top of the home page. The scan screen
     * itself has its own exposure key, WiFiKey_tools_scan_page.
     */
    public static final String WIFIKEY_TOOLS_WIFI_SCAN =  "WiFiKey_tools_wifi_scan";//主页顶部扫一扫
    public static final String WIFIKEY_TOOLS_WIFI_INFO =  "WiFiKey_tools_wifi_info";//主页顶部个人中心
    public static final String WIFIKEY_TOOLS_WIFI_MEASURE_SPEED = "WiFiKey_tools_wifi_measure_speed";//主页顶部测速
    /**
     * The value ends in close, but its comment makes it the Wi-Fi switch at the top of the home
     * page. WIFIKEY_TOOLS_WIFI_OPEN below is a page-state key, not the other half of this switch.
     */
    public static final String WIFIKEY_TOOLS_WIFI_CLOSE = "WiFiKey_tools_wifi_close";//主页顶部wifi开关
    /**
     * These are page-state keys rather than clicks: OPEN for the home page with Wi-Fi on, NODATA
     * for that case with an empty list.
     */
    public static final String WIFIKEY_TOOLS_WIFI_OPEN =  "WiFiKey_tools_wifi_open";//WIFI开启的主页
    public static final String WIFIKEY_TOOLS_WIFI_NODATA = "WiFiKey_tools_wifi_nodata";//WIFI开启且无数据的主页


    /**
     * An external page key placed among the home keys. It uses the WiFiKey_external_ prefix, like
     * the floating-window keys further down.
     */
    public static final String WIFIKEY_EXTERNAL_WIFI_DISCONNECT_PAGE = "WiFiKey_external_wifi_disconnect_page";//拔插网线外部链接页

    /**
     * 主页点击曝光打点
     **/



    public static final String WIFIKEY_MAIN_PAGE = "WiFiKey_main_page";//主页页面
    /**
     * This is a different key from WIFIKEY_MAIN_PAGE, even though both are described as 主页.
     */
    public static final String WIFIKEY_MAIN_RIGHT_PAGE = "WiFiKey_main_right_page";//主页



    /**
     * This shares its description with WIFIKEY_TOOLS_WIFI_MEASURE_SPEED_ING below, but the strings
     * differ (no tools_ segment, extra _page), so they count as two keys.
     */
    public static final String WIFIKEY_WIFI_MEASURE_SPEED_ING_PAGE = "WiFiKey_wifi_measure_speed_ing_page";//WIFI测速正在加速页

    /**
     * One speed test spreads over three strings: WIFIKEY_TOOLS_WIFI_MEASURE_SPEED for the home
     * button, WIFIKEY_WIFI_MEASURE_SPEED_ING_PAGE for the running page, and this key for the
     * finish.
     */
    public static final String WIFIKEY_TOOLS_WIFI_MEASURE_SPEED_COMPLETE = "WiFiKey_tools_wifi_measure_speed_complete";//WIFI测速完成
    /**
     * The location keys come as a set of three: the notice that location is off, the press to turn
     * it on, and the result of turning it on.
     */
    public static final String WIFIKEY_TOOLS_WIFI_LOCATION_CLOSE = "WiFiKey_tools_wifi_location_close";//WIFI定位关闭
    public static final String WIFIKEY_TOOLS_WIFI_LOCATION_TO_OPEN = "WiFiKey_tools_wifi_location_to_open";//WIFI定位打开
    public static final String WIFIKEY_TOOLS_WIFI_LOCATION_OPEN_RESULT = "WiFiKey_tools_wifi_location_open_result";//WIFI定位打开结果
    /**
     * Dialog keys share one shape: the bare _dialog value for the dialog itself and one suffix per
     * button, here _dialog_ok and _dialog_scan. The update, quit and clean-continue dialogs below
     * repeat it.
     */
    public static final String WIFIKEY_TOOLS_WIFI_CONNECT_DIALOG = "WiFiKey_tools_wifi_connect_dialog";//WIFI连接弹窗
    public static final String WIFIKEY_TOOLS_WIFI_CONNECT_DIALOG_OK = "WiFiKey_tools_wifi_connect_dialog_ok";//连接弹窗的连接
    public static final String WIFIKEY_TOOLS_WIFI_CONNECT_DIALOG_SCAN = "WiFiKey_tools_wifi_connect_dialog_scan";//连接弹窗的扫一扫
    /**
     * secret and automatic split connection attempts by whether a password was typed.
     * WiFiKey_tools_wifi_connect_result has no per-path variant, so the outcome key is the same
     * for both.
     */
    public static final String WIFIKEY_TOOLS_WIFI_CONNECT_SECRET = "WiFiKey_tools_wifi_connect_secret";//WIFI连接中输入密码
    public static final String WIFIKEY_TOOLS_WIFI_CONNECT_AUTOMATIC = "WiFiKey_tools_wifi_connect_automatic";//WIFI连接中自动连接
    public static final String WIFIKEY_TOOLS_WIFI_CONNECT_RESULT = "WiFiKey_tools_wifi_connect_result";//WIFI连接结果


    /**
     * This dialog follows the dialog pattern, but its button suffix is _setting, for going to the
     * settings screen.
     */
    public static final String WIFIKEY_TOOLS_WIFI_UNCONNECT_DIALOG = "WiFiKey_tools_wifi_unconnect_dialog";//未复制密码，点击连接按钮提示对话框
    public static final String WIFIKEY_TOOLS_WIFI_UNCONNECT_DIALOG_SETTING = "WiFiKey_tools_wifi_unconnect_dialog_setting";//前往设置界面WIFI连接结果


    public static final String WIFIKEY_TOOLS_WIFI_OPEN_SUCCESS = "WiFiKey_tools_wifi_open_success";//手动开WIFI
    /**
     * WiFiKey_tools_wifi_scan_instructions here and WiFiKey_tools_scan_instructions_page further
     * down are separate strings, so each counts on its own.
     */
    public static final String WIFIKEY_TOOLS_WIFI_SCAN_INSTRUCTIONS = "WiFiKey_tools_wifi_scan_instructions";//扫描结果提示界面

    /**
     * This key sits among the wifi_ keys, so its string differs from the
     * WiFiKey_tools_network_speed_ family, even though all of them concern network speed-up.
     */
    public static final String WIFIKEY_TOOLS_WIFI_NETWORK_SPEED =  "WiFiKey_tools_wifi_network_speed";//WIFI网络加速
    public static final String WIFIKEY_TOOLS_WIFI_MEASURE_SPEED_ING = "WiFiKey_tools_wifi_measure_speed_ing";//WIFI测速正在加速页
    public static final String WIFIKEY_TOOLS_WIFI_POWER = "WiFiKey_tools_wifi_power";//WIFI省电欧永
    /**
     * The _begin keys record the start press in three tools: cpu_cool, clean and super_speed.
     * Clean also has a separate _scan click just above its _begin key.
     */
    public static final String WIFIKEY_TOOLS_CPU_COOL_BEGIN = "WiFiKey_tools_cpu_cool_begin";//CPU降温中立刻扫描点击
    public static final String WIFIKEY_TOOLS_CLEAN_SCAN = "WiFiKey_tools_clean_scan";//垃圾清理扫描
    public static final String WIFIKEY_TOOLS_CLEAN_BEGIN = "WiFiKey_tools_clean_begin";//垃圾清理立即清理
    public static final String WIFIKEY_TOOLS_SUPER_SPEED_BEGIN = "WiFiKey_tools_super_speed_begin";//超强加速一键清理
    /**
     * The Wi-Fi update dialog here and the toolbox update dialog further down are two key pairs
     * that differ only in wifi versus tools, so each entry point is counted apart.
     */
    public static final String WIFIKEY_TOOLS_WIFI_UPDATE_DIALOG = "WiFiKey_tools_wifi_update_dialog";//WIFI更新提示弹窗
    public static final String WIFIKEY_TOOLS_WIFI_UPDATE_DIALOG_OK = "WiFiKey_tools_wifi_update_dialog_ok";//WIFI更新提示弹窗升级

    public static final String WIFIKEY_TOOLS_TOOLS_SETTING =  "WiFiKey_tools_tools_setting";//工具箱设置
    /**
     * The value is spelled itme, not item. The string is the key, so keep that spelling to stay on
     * the same event.
     */
    public static final String WIFIKEY_TOOLS_TOOLS_SETTING_ITME =  "WiFiKey_tools_tools_setting_itme";//工具箱设置列表项
    /**
     * 通知退出打点
     **/
    public static final String WIFIKEY_NOTICE_PAGE = "WiFiKey_notice_page";//通知页

    /**
     * Notification keys spell the tool as one word, such as cpucool here against cpu_cool in the
     * WiFiKey_tools_ keys, so the two families never share a string.
     */
    public static final String WIFIKEY_NOTICE_CPUCOOL = "WiFiKey_notice_cpucool";//通知CPU降温
    public static final String WIFIKEY_NOTICE_CLEAN = "WiFiKey_notice_clean";//通知垃圾清理
    /**
     * speedup here and super_speed in the tools keys name the same tool according to their
     * descriptions, but the two strings never match.
     */
    public static final String WIFIKEY_NOTICE_SPEEDUP = "WiFiKey_notice_speedup";//通知超强加速
    public static final String WIFIKEY_NOTICE_FLASHLIGHT = "WiFiKey_notice_flashlight";//通知手电筒

    /**
     * 通知退出打点
     **/


    /** 悬浮框打点 **/
    public static final String WIFIKEY_EXTERNAL_WIFI_PAGE = "WiFiKey_external_wifi_page";//WIFI外部链接页
    /**
     * External entries pair a _page key for the exposure with an _action key for the click. The
     * locked, install, uninstall and recharge entries use the same pairing.
     */
    public static final String WIFIKEY_EXTERNAL_WIFI_ACTION = "WiFiKey_external_wifi_action";// WIFI外部链接点击
    /**
     * A third key on the same external Wi-Fi entry, for its speed-up press, next to the page and
     * action keys.
     */
    public static final String WIFIKEY_EXTERNAL_WIFI_SPEEDUP = "WiFiKey_external_wifi_speedup";// WIFI外部链接加速

    public static final String WIFIKEY_EXTERNAL_LOCKED_PAGE = "WiFiKey_external_locked_page";//锁屏页外部链接页
    public static final String WIFIKEY_EXTERNAL_LOCKED_ACTION = "WiFiKey_external_locked_action";// 锁屏页外部链接点击
    /**
     * locked_show_page is the ad display on the lock screen, while locked_page is the lock-screen
     * entry itself. Both are exposures.
     */
    public static final String WIFIKEY_EXTERNAL_LOCKED_SHOW_PAGE = "WiFiKey_external_locked_show_page";//锁屏页广告展示页
    /** 悬浮框打点 **/

    /** 连下载打点 **/
    public static final String WIFIKEY_LAUNCH_PAGE = "WiFiKey_launch_page";//连下载落地页

    public static final String WIFIKEY_EXTERNAL_INSTALL_PAGE = "WiFiKey_external_install_page";//安装外部链接页
    /**
     * Install and uninstall each have a page key and a _clean press key here. Their _action keys
     * are at the end of the class.
     */
    public static final String WIFIKEY_EXTERNAL_INSTALL_CLEAN = "WiFiKey_external_install_clean";//安装成功后的清理点击

    public static final String WIFIKEY_EXTERNAL_UNINSTALL_PAGE = "WiFiKey_external_uninstall_page";//卸载外部链接页
    public static final String WIFIKEY_EXTERNAL_UNINSTALL_CLEAN = "WiFiKey_external_uninstall_clean";//卸载清理成功后的点击
    /** 连下载打点 **/


    /** 工具箱打点 **/
    public static final String WIFIKEY_TOOLS_ABOUT_PAGE = "WiFiKey_tools_about_page";//工具箱关于页
    /**
     * Each button of the quit dialog has its own key, so OK and back-to-clean are counted
     * separately from the dialog being shown.
     */
    public static final String WIFIKEY_APP_QUIT_DIALOG = "WiFiKey_app_quit_dialog";//退出APP弹窗
    public static final String WIFIKEY_APP_QUIT_DIALOG_OK = "WiFiKey_app_quit_dialog_ok";//退出APP弹窗确定
    public static final String WIFIKEY_APP_QUIT_DIALOG_CLEAR = "WiFiKey_app_quit_dialog_clear";//退出APP弹窗返回清理

    /**
     * Among the call-over keys, add, message and again are presses, and action is the exposure.
     * Here _action marks the view, unlike the external keys, where it marks the click.
     */
    public static final String WIFIKEY_TOOLS_CALL_OVER_ADD = "WiFiKey_tools_call_over_add";//通话结束外链点击
    public static final String WIFIKEY_TOOLS_CALL_OVER_MESSAGE = "WiFiKey_tools_call_over_message";//通话结束短信点击
    public static final String WIFIKEY_TOOLS_CALL_OVER_AGAIN = "WiFiKey_tools_call_over_again";//通话结束直接再播
    public static final String WIFIKEY_TOOLS_CALL_OVER_ACTION = "WiFiKey_tools_call_over_action";//通话结束曝光
    /** 工具箱打点 **/

    public static final String WIFIKEY_TOOLS_TOOLS_UPDATE_DIALOG = "WiFiKey_tools_tools_update_dialog";//工具箱更新提示弹窗
    public static final String WIFIKEY_TOOLS_TOOLS_UPDATE_DIALOG_OK = "WiFiKey_tools_tools_update_dialog_ok";//工具箱更新提示弹窗升级

    /**
     * This is the page key of the call-ended entry. The presses on that entry use the
     * WiFiKey_tools_call_over_ keys.
     */
    public static final String WIFIKEY_EXTERNAL_CALL_PAGE = "WiFiKey_external_call_page";//通话外链页

    /** 其他打点 **/
    public static final String WIFIKEY_EXTERNAL_INSTALL_UNINSTALL_CLEAN_PAGE = "WiFiKey_external_install_uninstall_clean_page";//安卸载清理介绍页
    /**
     * The scan-code screens have one exposure key per state: scan, instructions, connecting,
     * success and failure. The scan_connect_result key below is separate from these.
     */
    public static final String WIFIKEY_TOOLS_SCAN_PAGE = "WiFiKey_tools_scan_page";//扫描页
    public static final String WIFIKEY_TOOLS_SCAN_INSTRUCTIONS_PAGE = "WiFiKey_tools_scan_instructions_page";//扫码说明页
    public static final String WIFIKEY_TOOLS_SCAN_CONNECT_ING_PAGE = "WiFiKey_tools_scan_connect_ing_page";//扫码连接中
    public static final String WIFIKEY_TOOLS_SCAN_CONNECT_SUCCESS_PAGE = "WiFiKey_tools_scan_connect_success_page";//扫码连接成功页
    public static final String WIFIKEY_TOOLS_SCAN_CONNECT_FAIL_PAGE = "WiFiKey_tools_scan_connect_fail_page";//扫码连接失败页

    /**
     * The result, settings and feedback pages each have one exposure key and no click key in this
     * class.
     */
    public static final String WIFIKEY_TOOLS_RESULT_PAGE = "WiFiKey_tools_result_page";//返回结果页
    public static final String WIFIKEY_TOOLS_SETTINGS_PAGE = "WiFiKey_tools_settings_page";//设置页
    public static final String WIFIKEY_TOOLS_FEEDBACK_PAGE = "WiFiKey_tools_feedback_page";//反馈页


    /**
     * Result-page clicks. Each _complete key matches a _done_page exposure above: for example,
     * cpu_cool_complete goes with cpu_cool_done_page. power_complete has no done page to match.
     */
    public static final String WIFIKEY_TOOLS_CPU_COOL_DETECTION = "WiFiKey_tools_cpu_cool_detection";//CPU降温检测点击
    public static final String WIFIKEY_TOOLS_CPU_COOL_COMPLETE = "WiFiKey_tools_cpu_cool_complete";//CPU降温播结束点击
    public static final String WIFIKEY_TOOLS_CLEAN_COMPLETE = "WiFiKey_tools_clean_complete";//垃圾清理结束点击
    /**
     * This differs from WIFIKEY_TOOLS_NETWORK_SPEED_ING_PAGE only by the missing _page suffix, and
     * that suffix is what separates this click from the page exposure.
     */
    public static final String WIFIKEY_TOOLS_NETWORK_SPEED_ING = "WiFiKey_tools_network_speed_ing";//网络加速点击
    public static final String WIFIKEY_TOOLS_NETWORK_SPEED_COMPLETE = "WiFiKey_tools_network_speed_complete";//网络加速完成点击
    /**
     * power_scan and power_ing differ from their page keys only by the missing _page suffix, just
     * like network_speed_ing.
     */
    public static final String WIFIKEY_TOOLS_POWER_SCAN = "WiFiKey_tools_power_scan";//省电助手扫描结束点击
    public static final String WIFIKEY_TOOLS_POWER_ING = "WiFiKey_tools_power_ing";//省电助手加速结束点击
    public static final String WIFIKEY_TOOLS_POWER_COMPLETE = "WiFiKey_tools_power_complete";//省电助手结束点击
    /**
     * Records launching one app from the super speed-up list, separate from the one-tap
     * super_speed_begin press.
     */
    public static final String WIFIKEY_TOOLS_SUPER_SPEED_RUN_APP = "WiFiKey_tools_super_speed_run_app";//超强加速运行某应用点击
    public static final String WIFIKEY_TOOLS_SUPER_SPEED_COMPLETE = "WiFiKey_tools_super_speed_complete";//超强加速结束点击
    public static final String WIFIKEY_TOOLS_CLEAN_CONTINUE_DIALOG = "WiFiKey_tools_clean_continue_dialog";//垃圾清理继续弹窗
    public static final String WIFIKEY_TOOLS_CLEAN_CONTINUE_DIALOG_OK = "WiFiKey_tools_clean_continue_dialog_ok";//垃圾清理继续弹窗确定

    /**
     * scan_connect is the connect press and scan_connect_result is the result page. The
     * connecting, success and fail page keys above cover the states in between.
     */
    public static final String WIFIKEY_TOOLS_SCAN_CONNECT = "WiFiKey_tools_scan_connect";//扫码连接
    public static final String WIFIKEY_TOOLS_SCAN_FLASHLIGHT = "WiFiKey_tools_scan_flashlight";//扫码手电点击
    public static final String WIFIKEY_TOOLS_SCAN_PHOTO = "WiFiKey_tools_scan_photo";//扫码相册点击
    public static final String WIFIKEY_TOOLS_SCAN_CONNECT_RESULT = "WiFiKey_tools_scan_connect_result";//连接扫码结果页


    /**
     * Recharge keys come as page/action pairs, with a _result_ pair for the next screen; add both
     * halves when extending the flow.
     */
    public static final String WIFIKEY_EXTERNAL_RECHARGE_ACTION = "WiFiKey_external_recharge_action";
    /**
     * These keys have no trailing descriptions, so the value strings are the only record of what
     * each one means.
     */
    public static final String WIFIKEY_EXTERNAL_RECHARGE_PAGE = "WiFiKey_external_recharge_page";
    public static final String WIFIKEY_EXTERNAL_RECHARGE_RESULT_ACTION = "WiFiKey_external_recharge_result_action";
    public static final String WIFIKEY_EXTERNAL_RECHARGE_RESULT_PAGE = "WiFiKey_external_recharge_result_page";




    /**
     * external_home_page and external_homekey_action form another page/action pair, with homekey
     * written as one word in the value.
     */
    public static final String WIFIKEY_EXTERNAL_HOME_PAGE = "WiFiKey_external_home_page";//主页落地页
    public static final String WIFIKEY_EXTERNAL_HOMEKEY_ACTION = "WiFiKey_external_homekey_action";//App内部弹窗


    /**
     * external_install_action and external_uninstall_action complete the install and uninstall
     * pairs started by their _page keys above.
     */
    public static final String WIFIKEY_EXTERNAL_INSTALL_ACTION = "WiFiKey_external_install_action";//安装落地页


    public static final String WIFIKEY_EXTERNAL_UNINSTALL_ACTION = "WiFiKey_external_uninstall_action";//卸载
    /**
     * This value extends the install action key with _title. Its comment ties it to install,
     * uninstall and manual entries alike, so it is not part of the install pair.
     */
    public static final String WIFIKEY_EXTERNAL_INSTALL_ACTION_TITLE = "WiFiKey_external_install_action_title";//安 卸 手动

}
