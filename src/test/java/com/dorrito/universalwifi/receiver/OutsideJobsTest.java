/*
 * Robolectric tests for the app's popups, overlay windows, services and workers that run outside
 * its own screens, each driven by the system broadcast, push click or work that starts it. A test
 * seeds switches, counters and time gates through SPUtils, GuideSpUtil and AdsSpUtil, sends the
 * trigger, then checks which page was started or which overlay window is attached. send posts a
 * broadcast and advances the main looper, opened takes the next started activity and builds it,
 * and overlay looks through the window manager's views. Static state outlives each test's
 * Application, so asInANewProcess resets it once before the class and again after every test.
 */
package com.dorrito.universalwifi.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.AD.RoachActivity;
import com.dorrito.universalwifi.UninstallInstallation.AppInstallUninstallActivity;
import com.dorrito.universalwifi.UninstallInstallation.LockCleaningActivity;
import com.dorrito.universalwifi.UninstallInstallation.OutsideCleanResultActivity;
import com.dorrito.universalwifi.UninstallInstallation.OutsideCleaningActivity;
import com.dorrito.universalwifi.activity.BatteryDischargeActivity;
import com.dorrito.universalwifi.activity.BatteryScreenAdActivity;
import com.dorrito.universalwifi.activity.SplashActivity;
import com.dorrito.universalwifi.activity.WebViewActivity;
import com.dorrito.universalwifi.activity.WifiDialogActivity;
import com.dorrito.universalwifi.activity.WifiDialogOffActivity;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.floatwindows.LockScreenNewsWindow;
import com.dorrito.universalwifi.floatwindows.LockScreenTilesWindow;
import com.dorrito.universalwifi.floatwindows.TimeCleaningWindow;
import com.dorrito.universalwifi.floatwindows.WifiDialogWindow;
import com.dorrito.universalwifi.guide.GuideUtil;
import com.dorrito.universalwifi.kotlin.MainService;
import com.dorrito.universalwifi.locklib.ScreenReceiver;
import com.dorrito.universalwifi.locklib.LockLifecycleCallbacks;
import com.dorrito.universalwifi.lockscreen.ShowLockActivity;
import com.dorrito.universalwifi.lockscreen.ShowLockActivity2;
import com.dorrito.universalwifi.service.work.RemindWorker;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.library.common.cache.SPUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The popups and background parts outside the app, each from the broadcast or work that starts it. */
@RunWith(RobolectricTestRunner.class)
public class OutsideJobsTest extends WithTestServers {
    /**
     * The Application Robolectric made for this test, cast to App; the cast throws
     * ClassCastException if Robolectric runs another Application class.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Static fields can carry over from test classes run earlier in the same JVM, so the reset
     * also runs once before the first test here.
     */
    @BeforeClass
    public static void startAsANewProcess() throws Exception {
        asInANewProcess();
    }

    /**
     * Robolectric keeps static fields between tests, while each test has a new App: pages of
     * earlier tests never stop, and the push agent and the guide stores would keep the earlier App.
     */
    @After
    public void nextTestIsANewProcess() throws Exception {
        asInANewProcess();
    }

    /**
     * Resets the lifecycle counter and nulls four static singleton fields, so the next getInstance
     * builds a new object around the current Application; renaming any of these fields makes setup
     * throw NoSuchFieldException.
     */
    private static void asInANewProcess() throws Exception {
        Field started = LockLifecycleCallbacks.class.getDeclaredField("started");
        started.setAccessible(true);
        // Pages started by earlier tests are never stopped, so without this the count would stay
        // raised from test to test.
        started.setInt(LockLifecycleCallbacks.INSTANCE, 0);
        for (Field singleton : new Field[]{PushAgent.class.getDeclaredField("sInstance"), GuideUtil.class.getDeclaredField("instance"),
                GuideSpUtil.class.getDeclaredField("instance"), AdsSpUtil.class.getDeclaredField("instance")}) {
            singleton.setAccessible(true);
            // The fields are static, so the receiver passed to set is null.
            singleton.set(null, null);
        }
    }

    /**
     * Moves the paused main looper's clock forward, running every task due within the duration, so
     * delayed posts run with no real waiting.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * One second of looper time lets the receivers and anything they post within that second run;
     * longer delays need their own idleFor, as in the tests.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        idleFor(Duration.ofSeconds(1));
    }

    /** The page the last broadcast or click started, created and resumed. */
    private <T extends Activity> T opened(Class<T> page) {
        // getNextStartedActivity removes the intent it returns, so each started page can be taken
        // only once and later calls see the next one or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page is built from the intent that started it, so its extras reach it; setup takes
        // it through create, start and resume.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The overlay window of that type the app shows, or null. */
    private <T extends View> T overlay(Class<T> type) {
        // The first matching view still attached wins, so an overlay that has closed gives null.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (type.isInstance(view) && view.isAttachedToWindow()) {
                return type.cast(view);
            }
        }
        return null;
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static Intent wifi(NetworkInfo.State state) {
        // The detailed state is looked up by the simple state's name, which works for CONNECTED
        // and DISCONNECTED because DetailedState has constants of the same names.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Test
    public void wifiConnectedAndDisconnectedPopupsShowSpeedAndConnectedTime() {
        // The connection info read by both popups: SSID HomeNet at a 72 Mbps link speed.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setLinkSpeed(72);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // A disconnect comes first so the CONNECTED below follows one; whatever this broadcast
        // started is thrown away.
        send(wifi(NetworkInfo.State.DISCONNECTED));
        shadowOf(app).clearNextStartedActivities();

        send(wifi(NetworkInfo.State.CONNECTED));
        WifiDialogActivity on = opened(WifiDialogActivity.class);
        // The speed text is read only after two more seconds of looper time.
        idleFor(Duration.ofSeconds(2));
        assertEquals("72Mbps网速十分给力", text(on, R.id.tv_speed));
        assertEquals(View.VISIBLE, on.findViewById(R.id.ll_fast).getVisibility());
        on.findViewById(R.id.iv_speed_back).performClick();

        // Connected 5 minutes and half a second ago: 300 500 ms shown as whole minutes reads 5.
        SPUtils.getInstance().put("wifi_connect_success_time", System.currentTimeMillis() - 5 * 60_000L - 500);
        send(wifi(NetworkInfo.State.DISCONNECTED));
        WifiDialogOffActivity off = opened(WifiDialogOffActivity.class);
        assertEquals("HomeNet", text(off, R.id.tv_wifi_name));
        assertEquals("已连接时长：5分钟", text(off, R.id.tv_wifi_desc));
        off.findViewById(R.id.ic_close).performClick();

        // shown just now: the guide config allows the next one 120 minutes later
        send(wifi(NetworkInfo.State.CONNECTED));
        // No page, because the popup shown above falls inside that interval.
        assertNull(shadowOf(app).getNextStartedActivity());
        send(wifi(NetworkInfo.State.DISCONNECTED));
        shadowOf(app).clearNextStartedActivities();
        // The last showing is moved 121 minutes back, just past the 120-minute gap.
        GuideSpUtil.getInstance(app).setLong("own_wifi_guide_imp", System.currentTimeMillis() - 121 * 60_000L);
        // With overlay permission, this showing is the WifiDialogWindow overlay rather than a
        // page.
        ShadowSettings.setCanDrawOverlays(true);
        send(wifi(NetworkInfo.State.CONNECTED));
        WifiDialogWindow window = overlay(WifiDialogWindow.class);
        window.findViewById(R.id.iv_wifi_close).performClick();
        assertNull(overlay(WifiDialogWindow.class));
        // Closing the overlay also clears the receiver's static isShowWifiDialog flag.
        assertFalse(WifiStateReceiver.isShowWifiDialog);
    }

    @Test
    public void appInstalledPopupCleansAndShowsTheSize() {
        // The package URI carries the installed package's name.
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        AppInstallUninstallActivity popup = opened(AppInstallUninstallActivity.class);
        assertEquals("立即查杀", text(popup, R.id.dialog_app_outside_button));
        popup.findViewById(R.id.dialog_app_outside_button).performClick();
        OutsideCleaningActivity cleaning = opened(OutsideCleaningActivity.class);
        // Seven seconds of looper time carry the cleaning page through to the result page, which
        // it opens before finishing itself.
        idleFor(Duration.ofSeconds(7));
        OutsideCleanResultActivity result = opened(OutsideCleanResultActivity.class);
        assertTrue(text(result, R.id.outside_clean_result_content).endsWith("MB垃圾文件已清理"));
        assertTrue(cleaning.isFinishing());
    }

    @Test
    public void aPushServiceWithoutMetadataDoesNotSupportPush() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.push";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.push";
        // Installed with no metadata at all, so the lookup for supportOpenPush finds nothing.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertFalse(ScreenReceiver.isSupportPush(app, "com.example.push", "supportOpenPush"));
    }

    @Test
    public void timedJunkPopupComesFromTheHalfHourlyCheck() {
        // The timed popup is checked with overlay permission granted and the screen interactive.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
        Intent start;
        // The app starts several services; those before MainService are skipped, and if none is
        // MainService, start becomes null and the loop throws.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!MainService.class.getName().equals(start.getComponent().getClassName()));
        MainService service = Robolectric.buildService(MainService.class, start).create().get();
        // Called directly, onStartCommand must return START_STICKY.
        assertEquals("kept alive", Service.START_STICKY, service.onStartCommand(start, 0, 1));
        // No popup at 29 minutes; it is there by 31, so it falls in the two minutes between.
        idleFor(Duration.ofMinutes(29));
        assertNull(overlay(TimeCleaningWindow.class));
        idleFor(Duration.ofMinutes(2));
        TextView size = overlay(TimeCleaningWindow.class).findViewById(R.id.tv_clean_num);
        assertTrue(size.getText().toString().endsWith("垃圾待清理"));
    }

    @Test
    public void lockScreenOnUnlockWithTilesToTheTools() {
        ShadowSettings.setCanDrawOverlays(true);
        // Screen off and then unlock is the pair of broadcasts that brings up the lock screen.
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        send(new Intent(Intent.ACTION_USER_PRESENT));
        // ShowLockActivity finishes at once; the tiles overlay is what stays on screen.
        assertTrue(opened(ShowLockActivity.class).isFinishing());
        LockScreenTilesWindow lock = overlay(LockScreenTilesWindow.class);
        lock.findViewById(R.id.mwh_memory).performClick();
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boost.getComponent().getClassName());
        // The Boost page is told where it was opened from through the from extra.
        assertEquals("lock_screen_memory_boost", boost.getStringExtra("com.dorrito.universalwifi.from"));

        // These two values switch the lock-screen full video on with one showing a day, the same
        // settings PopupRulesTest uses to make LockScreenADUtil.initAd return true.
        SPUtils.getInstance().put("lock_screen_full_screen_video_every_day_switch", 1);
        SPUtils.getInstance().put("lock_screen_full_screen_video_every_day_max_show_time", 1);
        View content = lock.findViewById(R.id.cl_content);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A horizontal swipe on the content: down at x 10, then move and up at x 400, all at y
            // 300, so 390 pixels to the right.
            content.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 10 : 400, 300, 0));
        }
        opened(LockCleaningActivity.class);
        // The swipe also removes the tiles overlay.
        assertNull(overlay(LockScreenTilesWindow.class));

        // the news version when the config's random share says so (and online)
        SPUtils.getInstance().put("locker_bd_random", 100);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(opened(ShowLockActivity2.class).isFinishing());
        assertNotNull(overlay(LockScreenNewsWindow.class));
    }

    @Test
    public void lockSwitchOffShowsNoLockScreen() {
        // With lock_switch_a at 0, the same screen-off and unlock pair starts no page.
        SPUtils.getInstance().put("lock_switch_a", 0);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chargingPageThenChargeReportWithTheTime() {
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        BatteryScreenAdActivity charging = opened(BatteryScreenAdActivity.class);
        // Level 57 while charging, which the open charging page shows as a percentage.
        send(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("57%", text(charging, R.id.bt_battery_percent));

        // This is the app's own util SPUtils, a different class from the SPUtils used elsewhere in
        // this test; charging began 90 minutes ago, shown as 1 hour and 30 minutes.
        com.dorrito.universalwifi.util.SPUtils.put("last_charging_start", System.currentTimeMillis() - 90 * 60_000L);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Unplugging closes the charging page and opens the charge report.
        assertTrue(charging.isFinishing());
        BatteryDischargeActivity report = opened(BatteryDischargeActivity.class);
        assertEquals("充电时长：1hour30min", text(report, R.id.activity_battery_time));
    }

    @Test
    public void homeKeyAdWithinItsDailyCount() throws Exception {
        // The home-key ad is switched on with a daily count of one.
        SPUtils.getInstance().put("home_key_ad_switch", 1);
        SPUtils.getInstance().put("home_key_ad_num", 1);
        // The system sends CLOSE_SYSTEM_DIALOGS with reason homekey when the home key is pressed.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        send(home);
        opened(RoachActivity.class);
        AdsSpUtil ads = AdsSpUtil.getInstance(app);
        // The ad is shown off the main thread, so this waits up to 300 rounds of 100 ms looper
        // time plus 10 ms of real time for the shown count to reach 1.
        for (int i = 0; i < 300 && ads.getInt("home_key_i_n", 0) == 0; i++) {
            idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("the ad was shown", 1, ads.getInt("home_key_i_n", 0));
        // The next allowed time is three minutes ahead; 170 s rather than 180 s leaves room for
        // time spent in the test.
        assertTrue("next one 3 minutes later", ads.getLong("home_key_n_t", 0) - System.currentTimeMillis() > 170_000);
        send(home);
        assertNull("within the interval", shadowOf(app).getNextStartedActivity());
        // Moving the next allowed time into the past clears the interval, but the one showing
        // allowed today is used up, so still no page.
        ads.setLong("home_key_n_t", System.currentTimeMillis() - 1);
        send(home);
        assertNull("one a day", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void residentNotificationKeepAliveAndReminderWork() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The resident notification, id 101, carries three actions.
        assertEquals(3, shadowOf(manager).getNotification(101).actions.length);
        manager.cancel(101);
        // Turning the screen on posts it again after it was cancelled.
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertNotNull("posted again", shadowOf(manager).getNotification(101));

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("remind_period_work").get(10, TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // Parameters built by hand with a direct executor, so doWork runs on this thread; the
        // remaining nulls are parts the worker doesn't reach here.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new RemindWorker(app, params).doWork());
        // The reminder is posted as notification 611611.
        assertNotNull(shadowOf(manager).getNotification(611611));
    }

    @Test
    public void pushClickOpensItsUrlOrItsPage() {
        UMessage url = new UMessage();
        // A type of 10000 opens the message's url in the web page.
        url.custom = "{\"type\":\"10000\",\"url\":\"http://127.0.0.1/news\"}";
        PushAgent.getInstance(app).onNotificationClicked(url);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news", web.getStringExtra(WebViewActivity.PARA_URL));

        UMessage page = new UMessage();
        // Other types open SplashActivity with the type as its from extra.
        page.custom = "{\"type\":\"push_offline_clean\"}";
        PushAgent.getInstance(app).onNotificationClicked(page);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("push_offline_clean", splash.getStringExtra("com.dorrito.universalwifi.from"));
    }
}
