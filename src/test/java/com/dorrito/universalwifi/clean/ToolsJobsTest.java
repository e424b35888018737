/*
 * Exercises the tool screens end to end under Robolectric: junk cleaning, boost, CPU cooler,
 * battery saver, settings and the general result page. Every test begins in freshProcess, which
 * drops the scan results and Wi-Fi list held in static fields and pauses the choreographer, so
 * animations advance only when settle moves the looper clock. tapIntent opens a main-screen tab,
 * waits for the config table, taps a button and checks which page it started. page and view then
 * read the fragment in R.id.fl_container, and result waits for the GeneralResultFragment and
 * returns its desc argument.
 */
package com.dorrito.universalwifi.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.activity.SettingsActivity;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.cpucooler.CpuCoolerActivity;
import com.dorrito.universalwifi.cpucooler.cooldown.CpuCoolerCooldownFragment;
import com.dorrito.universalwifi.generalresult.GeneralResultActivity;
import com.dorrito.universalwifi.generalresult.GeneralResultFragment;
import com.dorrito.universalwifi.generaltransition.GeneralTransitionFragment;
import com.dorrito.universalwifi.main.MainActivity;
import com.dorrito.universalwifi.main.wifi.WifiListFragment;
import com.sdk.clean.CleanMaster;
import com.dorrito.universalwifi.util.AppInfoCache;
import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.common.cache.SPUtils;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.renrimex.mjadsdk.view.MJAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest extends WithTestServers {
    /**
     * As in a new process: no scan or Wi-Fi list page kept from an earlier test; page
     * animations move only with the clock that settle advances.
     */
    @Before
    public void freshProcess() throws Exception {
        // The CleanMaster singleton keeps its category list across tests; nulling it means nothing
        // from an earlier scan is there.
        reset(CleanMaster.class, CleanMaster.getInstance(), "rubbishCategoryList");
        reset(WifiListFragment.class, null, "fragment");
        // With the choreographer paused, frame callbacks run only as the looper clock moves, which
        // ties animation progress to settle.
        ShadowChoreographer.setPaused(true);
    }

    private static void reset(Class<?> type, Object owner, String field) throws Exception {
        // getDeclaredField finds only fields declared on type itself, and owner is null for a
        // static field. A wrong name throws NoSuchFieldException and fails the test.
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(owner, null);
    }

    /** Lets worker threads run and the main looper's clock move on by millis. */
    private static void settle(long millis) throws InterruptedException {
        // Each round is 10 ms of real sleep for worker threads plus 100 ms of looper time. A
        // millis of 2500 gives 25 rounds, and any value from 1 to 100 still gives one.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Opens the main screen's tab and taps a tool's button there; starts the page it opens. */
    private static <T extends Activity> T tap(int tab, int button, Class<T> page) throws Exception {
        return Robolectric.buildActivity(page, tapIntent(tab, button, page)).setup().get();
    }

    private static Intent tapIntent(int tab, int button, Class<?> page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(tab);
        settle(500);
        // Polls up to 100 more rounds until home_clean_interval is non-zero, so the re-scan
        // interval checks behind the tap do not run against an interval of 0.
        for (int i = 0; i < 100 && ConfigApiUtil.getIntParameter("home_clean_interval") == 0; i++) {
            settle(100); // the App's request for the config table (re-scan intervals) is answered
        }
        main.findViewById(button).performClick();
        // Asserting the started class here makes a wrong tab or button id fail at the tap itself,
        // not later.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Fragment page(FragmentActivity activity) {
        // Each tool activity shows its current step as the fragment in R.id.fl_container; this
        // returns whichever step is there now.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static View view(FragmentActivity activity, int id) {
        return page(activity).requireView().findViewById(id);
    }

    /** The first line of the result page the tool ended on. */
    private static String result(FragmentActivity activity) throws Exception {
        // Two seconds of looper time let the last transition end before the check. If the page is
        // not the result, the fragment's toString is the failure message.
        settle(2000);
        assertTrue(String.valueOf(page(activity)), page(activity) instanceof GeneralResultFragment);
        return page(activity).requireArguments().getString("desc");
    }

    /** Waits (up to 10 s) until the ad kept in the field has come from the ad server. */
    private static void loaded(Class<?> type, Object owner, String field) throws Exception {
        java.lang.reflect.Field ad = type.getDeclaredField(field);
        ad.setAccessible(true);
        // Up to 100 rounds of 100 ms until the field is non-null. On timeout it returns quietly
        // and leaves a later assertion to fail.
        for (int i = 0; i < 100 && ad.get(owner) == null; i++) {
            settle(100);
        }
    }

    /** The text of the full-screen ad the stand-in network shows last. */
    private static String shownAd() {
        android.app.Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The ad's text is read from the first child of its content view, taken as a TextView.
        return ((TextView) ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private static File file(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        // The file holds size zero bytes, so its length is exactly size, e.g. 4096.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Each category is a CheckBox in R.id.ll_tool_items whose label starts with the category name
     * and ends with its size. The first match wins, and no match fails the test.
     */
    private static CheckBox category(CleanActivity clean, String name) {
        LinearLayout items = (LinearLayout) view(clean, R.id.ll_tool_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            CheckBox box = (CheckBox) items.getChildAt(i);
            if (box.getText().toString().startsWith(name)) return box;
        }
        throw new AssertionError("no category " + name);
    }

    private static void install(String... packages) {
        for (String pkg : packages) {
            // Only the package name is set, on both the PackageInfo and its ApplicationInfo,
            // before installing it in the shadow package manager.
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static ActivityManager activityManager() {
        return (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Test
    public void junkCleanRemovesTheCheckedJunkAndEndsOnTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 4096-byte cache file, shown as 4.0KB, and a 1000-byte apk in external files give the
        // scan two categories to find.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cache = file(app.getCacheDir(), "junk.bin", 4096);
        File apk = file(app.getExternalFilesDir(null), "old.apk", 1000);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CleanActivity clean = tap(R.id.action_tools, R.id.tools_clean, CleanActivity.class);
        settle(2500);
        assertTrue(category(clean, "应用缓存").getText().toString().endsWith("4.0KB"));
        // Clicking the installer category toggles it so the apk is left alone, which the exists
        // check below confirms.
        category(clean, "安装包").performClick();
        // The full-screen ad is loaded before cleaning starts, so the ad shown at the end is this
        // one.
        loaded(CleanActivity.class, clean, "fullResultAds"); // while the user looks at the list
        // Earlier notifications are cleared so that id 101 can only come from this clean.
        nm.cancelAll();
        view(clean, R.id.btn_tool_action).performClick();
        settle(3000);
        assertFalse(cache.exists());
        assertTrue(apk.exists());
        assertNotNull("clean done notification", shadowOf(nm).getNotification(101));
        // The result line formats the 4.0KB freed into the cleaned-size string resource.
        assertEquals(app.getString(R.string.junk_files_junk_cleaned2, "4.0KB"), result(clean));
        assertEquals("GDT ad 99540691", shownAd());
    }

    @Test
    public void junkCleanWithinTheIntervalGoesStraightToTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CleanActivity first = tap(R.id.action_tools, R.id.tools_clean, CleanActivity.class);
        settle(2500);
        view(first, R.id.btn_tool_action).performClick();
        settle(3000);
        result(first);

        CleanActivity again = tap(R.id.action_home, R.id.ll_wifi_clean, CleanActivity.class);
        // A second clean from the home tab within the interval skips scanning and goes straight to
        // the completion text.
        assertEquals(app.getString(R.string.junk_files_junk_clean_complete), result(again));

        // the interval (5 minutes from the config stand-in) passes
        android.content.SharedPreferences config = app.getSharedPreferences("config_api", Context.MODE_PRIVATE);
        // Moving the stored time back by 5 * 60000 = 300000 ms makes the interval count as passed,
        // so the next tap scans again.
        config.edit().putLong("home_clean_btn_time", config.getLong("home_clean_btn_time", 0) - 5 * 60_000).commit();
        CleanActivity later = tap(R.id.action_home, R.id.ll_wifi_clean, CleanActivity.class);
        assertTrue(page(later) instanceof com.dorrito.universalwifi.clean.scanning.CleanScanningFragment);
    }

    @Test
    public void refusedStoragePermissionWarnsAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asking for a rationale makes the storage rationale dialog appear. The loop finds the
        // dialog with that message and presses its negative button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        CleanActivity clean = tap(R.id.action_tools, R.id.tools_clean, CleanActivity.class);
        String message = clean.getString(R.string.permission_rationale_storage);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (text != null && message.contentEquals(text.getText())) {
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        }
        settle(500);
        // The denial toast's text is read from its view, and the page must then finish.
        assertEquals(clean.getString(R.string.permission_storage_denied),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(clean.isFinishing());
    }

    @Test
    public void cleanBackAsksToGoOnWhileJunkIsPendingAndWaitsWhileCleaning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        file(app.getCacheDir(), "junk.bin", 2048);
        CleanActivity clean = tap(R.id.action_tools, R.id.tools_clean, CleanActivity.class);
        settle(2500);
        // With 2 KB of junk pending, back opens a confirm dialog instead of leaving. Its right
        // button moves the page on to the cleaning progress step.
        clean.onBackPressed();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_clean_back_message)).getText().toString().contains("垃圾未清理"));
        dialog.findViewById(R.id.btn_clean_back_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(clean) instanceof com.dorrito.universalwifi.clean.progress.CleanProgressFragment);
        // Back during cleaning only shows a toast and keeps the activity open.
        clean.onBackPressed();
        assertEquals("正在努力清理垃圾中", ShadowToast.getTextOfLatestToast());
        assertFalse(clean.isFinishing());
    }

    @Test
    public void boostListsTheRunningAppsAndStopsTheChosenOnes() throws Exception {
        // usage access is granted (Robolectric's default), so the running apps are listed first
        install("com.example.game");
        // One running process, pid 4242, matches the installed package, so the list must hold
        // exactly one app.
        shadowOf(activityManager()).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[]{"com.example.game"})));
        BoostActivity boost = tap(R.id.action_tools, R.id.tools_boost, BoostActivity.class);
        settle(1500);
        assertEquals(1, ((RecyclerView) view(boost, R.id.rv_tool_list)).getAdapter().getItemCount());
        view(boost, R.id.btn_tool_action).performClick();
        settle(3000);
        // The shadow activity manager records the package last passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(activityManager()).getBackgroundPackage());
        assertTrue(result(boost).endsWith("%内存已释放"));
    }

    @Test
    public void cpuCoolerCoolsDownInTheUnitChosenInSettingsAndWithinTheIntervalShowsOnlyTheResult() throws Exception {
        // The last QMUICommonListItemView in the group list is taken as the temperature-unit item.
        SettingsActivity settings = tap(R.id.action_tools, R.id.fragment_tools_setting, SettingsActivity.class);
        ViewGroup items = settings.findViewById(R.id.groupListView);
        QMUICommonListItemView unit = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof QMUICommonListItemView) unit = (QMUICommonListItemView) items.getChildAt(i);
        }
        assertEquals("℃", unit.getDetailText().toString());
        unit.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 1 and confirming switches the shown unit from ℃ to ℉.
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("℉", unit.getDetailText().toString());

        CpuCoolerActivity cooler = tap(R.id.action_tools, R.id.tools_cool, CpuCoolerActivity.class);
        settle(3000);
        // Three seconds in, the live temperature already uses ℉.
        assertTrue(((TextView) view(cooler, R.id.tv_cpu_cooler_temp_count)).getText().toString().endsWith("℉"));
        settle(3000);
        String drop = result(cooler);
        // The drop is a minus sign, digits and ℉, e.g. -12.6℉.
        assertTrue(drop, drop.matches("-[0-9.]+℉"));

        CpuCoolerActivity again = tap(R.id.action_tools, R.id.tools_cool, CpuCoolerActivity.class);
        // A second run straight afterwards skips the cooldown and shows the tip text instead of a
        // drop.
        assertEquals("息屏静置一会儿效果更佳！", result(again));
    }

    @Test
    public void coolDownDropsMoreTheHotterTheCpuShownInTheChosenUnit() throws Exception {
        // Storing false selects Fahrenheit before the cooler opens.
        SPUtils.getInstance().put("key_is_celsius_unit", false);
        CpuCoolerActivity cooler = tap(R.id.action_tools, R.id.tools_cool, CpuCoolerActivity.class);
        // start ℃, then the drop's range in ℃ (5-10 from 45, 2-5 from 35, else 1-2), shown in ℉
        float[][] ranges = {{45f, 5f, 10f}, {35f, 2f, 5f}, {34.9f, 1f, 2f}};
        for (float[] range : ranges) {
            // Calling the scan callback directly sets the start temperature; 4.5 s of looper time
            // lets the cooldown reach the result.
            cooler.onCpuCoolerScanningFinished(range[0]);
            settle(4500);
            String drop = result(cooler);
            // The number between the minus sign and ℉ is divided by 1.8 to get a ℃ difference,
            // e.g. -12.6℉ gives 7.0℃, which lies in 5-10 for 45℃. The 0.05 margin absorbs
            // rounding.
            float celsius = Float.parseFloat(drop.substring(1, drop.length() - 1)) / 1.8f;
            assertTrue(range[0] + "℃ cooled by " + drop, drop.endsWith("℉") && celsius > range[1] - 0.05f && celsius < range[2] + 0.05f);
        }
    }

    @Test
    public void boostWaitsForUsageAccessAndComesBackOnceInANewTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED withholds usage access. The first BoostActivity runs its whole lifecycle
        // and is destroyed, and the second is left waiting with the start queue cleared.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Robolectric.buildActivity(BoostActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(BoostActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        // Granting access and idling the looper must start BoostActivity exactly once, with
        // FLAG_ACTIVITY_NEW_TASK. No second start may follow, e.g. one from the destroyed
        // instance.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void coolDownPageIsRestoredAfterRecreation() throws Exception {
        ActivityController<CpuCoolerActivity> controller = Robolectric.buildActivity(CpuCoolerActivity.class).setup();
        // At 40℃ a cooldown step is shown. The saved state must let a new activity put a fragment
        // back in the container.
        controller.get().onCpuCoolerScanningFinished(40);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        assertNotNull(page(Robolectric.buildActivity(CpuCoolerActivity.class).setup(state).get()));
    }

    @Test
    public void leavingDuringTheCoolDownReportsNoResult() throws Exception {
        // Clearing GuideSpUtil's singleton makes getInstance below use this test's application.
        reset(GuideSpUtil.class, null, "instance");
        ActivityController<CpuCoolerActivity> controller = Robolectric.buildActivity(CpuCoolerActivity.class).setup();
        controller.get().onCpuCoolerScanningFinished(40);
        settle(500);
        assertTrue(page(controller.get()) instanceof CpuCoolerCooldownFragment);
        // Destroying the activity mid-cooldown and then letting 4.5 s pass must leave cpu_run_time
        // at its default of 0.
        controller.pause().stop().destroy();
        settle(4500);
        assertEquals(0, GuideSpUtil.getInstance(RuntimeEnvironment.getApplication()).getLong("cpu_run_time", 0));
    }

    @Test
    public void aTransitionMadeWithoutAnAdKeepsNoEarlierAd() {
        // The first call is made with an ad, the second without one. The second must leave the
        // static fullAds field null rather than keep the earlier ad.
        GeneralTransitionFragment.newInstance(CleanActivity.TAG, null, new MJAdView(RuntimeEnvironment.getApplication()), "WiFiKey_tools_clean_ing_page");
        GeneralTransitionFragment.newInstance(CleanActivity.TAG);
        assertNull(ReflectionHelpers.getStaticField(GeneralTransitionFragment.class, "fullAds"));
    }

    @Test
    public void batterySaverFromTheWifiTabStopsTheCheckedApps() throws Exception {
        install("com.example.a", "com.example.b");
        // Clearing AppInfoCache's static cache makes the list read the two packages installed
        // above.
        reset(AppInfoCache.class, null, "cache");
        BatterySaverActivity saver = tap(R.id.action_home, R.id.ll_wifi_one_key_power_saving, BatterySaverActivity.class);
        settle(2500);
        RecyclerView list = (RecyclerView) view(saver, R.id.rv_tool_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Unchecking the first row leaves only the second checked. The name shown on that row is
        // what must reach killBackgroundProcesses.
        list.getChildAt(0).findViewById(R.id.chbBattery).performClick();
        String kept = ((TextView) list.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString();
        view(saver, R.id.btn_tool_action).performClick();
        settle(3000);
        assertEquals(kept, shadowOf(activityManager()).getBackgroundPackage());
        assertEquals(saver.getString(R.string.general_result_battery_tips), result(saver));
    }

    @Test
    public void firstBackWhileBusyOnlyWarnsTheSecondLeaves() throws Exception {
        BatterySaverActivity saver = tap(R.id.action_tools, R.id.tools_power, BatterySaverActivity.class);
        settle(2500);
        view(saver, R.id.btn_tool_action).performClick();
        // Starting the saver and idling the looper makes it busy. The first back only shows a
        // toast, the second finishes, and exactly one toast is shown in all.
        shadowOf(Looper.getMainLooper()).idle();
        saver.onBackPressed();
        assertEquals("超强省电中，请稍后", ShadowToast.getTextOfLatestToast());
        assertFalse(saver.isFinishing());
        saver.onBackPressed();
        assertTrue(saver.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void generalResultPageShowsTheSpeedResultWithItsAdAndLeavesOnTheSecondBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralResultActivity.class)
                .putExtra("back_text", "WiFi测速")
                .putExtra("extra_description1", "下载速度 1.2MB/s")
                .putExtra("extra_description2", "上传 300KB/s  |  延迟 20ms")
                .putExtra("com.dorrito.universalwifi.from", "main_list_speed")
                .putExtra("extra_from", "SpeedActivity")
                .putExtra("ref", "WiFiKey_wifi_measure_speed_ing_page");
        GeneralResultActivity page = Robolectric.buildActivity(GeneralResultActivity.class, intent).setup().get();
        // Waits for AdsHelper's static back-ad field, then up to 10 s more for the first dialog,
        // which shows the result ad.
        loaded(com.dorrito.universalwifi.AD.AdsHelper.class, null, "backMjAdView");
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            settle(100);
        }
        Fragment result = page.getSupportFragmentManager().findFragmentById(R.id.activity_general_result_frame);
        assertEquals("下载速度 1.2MB/s", result.requireArguments().getString("desc"));
        assertEquals("GDT ad 99540691", shownAd());
        // The first back shows the back ad instead of leaving; only the second back finishes the
        // page.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals("GDT ad 69095278", shownAd());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
