/*
 * Exercises the main screen and App-wide behaviour end to end under Robolectric: the first-run
 * statement and permission prompts, contact import, the update check and locker configuration
 * fetched over HTTP, ad pacing, back and home handling, tab events and crash restart. Tests that
 * need a particular API reply start their own LocalApiServer and point
 * BasePresenter.BASE_URL_PROPERTY at it; the @BeforeClass and @After pair restores the shared URL
 * and closes that server so later tests talk to the common API again. Background work is awaited
 * with waitUntil, which polls a condition while draining the main looper. Preferences and the
 * static MainActivity.showMainAd flag are set by each test that depends on them.
 */
package com.dorrito.universalwifi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.brivonia.phonecall.IPermissionPhoneCallStrategy;
import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.activity.ExitDialogActivity;
import com.dorrito.universalwifi.activity.SettingsActivity;
import com.dorrito.universalwifi.activity.SplashActivity;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.SortBean;
import com.dorrito.universalwifi.dialog.OpenPermissionDialog;
import com.dorrito.universalwifi.dialog.PermissionStatementDialog;
import com.dorrito.universalwifi.dialog.UpdataVersionDialog;
import com.dorrito.universalwifi.event.PermissionEvent;
import com.dorrito.universalwifi.event.TabEvent;
import com.dorrito.universalwifi.http.api.LocalApiServer;
import com.dorrito.universalwifi.main.wifi.WifiManageFragment;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.library.common.cache.SPUtils;
import com.miniorm.MiniOrmUtils;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's flows and App's parts, driven from the screens and broadcasts that start them. */
@RunWith(RobolectricTestRunner.class)
public class MainFlowsTest extends WithTestServers {
    /**
     * The runtime permissions the first-run flow is expected to request; returningUser grants them
     * all so no reminder appears.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Captured once before any test runs, so every test can go back to it after redirecting to its
     * own server.
     */
    private static String apiUrl;
    /**
     * Set only by tests that need a custom reply and left null otherwise, which is why teardown
     * checks it before closing.
     */
    private LocalApiServer updateServer;

    @BeforeClass
    public static void keepTheCommonApi() throws Exception {
        apiUrl = System.getProperty(BasePresenter.BASE_URL_PROPERTY);
    }

    @After
    public void backToTheCommonApi() throws Exception {
        // Runs even when a test fails, so a redirected URL never carries over into the next test.
        System.setProperty(BasePresenter.BASE_URL_PROPERTY, apiUrl);
        if (updateServer != null) updateServer.close();
    }

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds in all; each round idles the main looper so
        // callbacks posted from background threads are delivered.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Evaluated once more after the loop so a condition that became true on the last round
        // still passes, and a real timeout fails with a message.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The API answers the update check with version 2.0.0 of the given strength. */
    private void newerVersion(int strength, int forced) throws Exception {
        updateServer = new LocalApiServer();
        // strength and forced go into the JSON unchanged, so newerVersion(1, 1) yields
        // "strength":1 and "forcedUpdatesStatus":1; the APK URL points back at this server so the
        // download intent can be compared with baseUrl.
        updateServer.answer("checkAppUpdate", "{\"interval\":60,\"forcedUpdatesStatus\":" + forced + ",\"versionInfo\":"
                + "{\"vname\":\"2.0.0\",\"content\":\"Faster scans\",\"url\":\"" + updateServer.baseUrl() + "h5/app.apk\",\"strength\":" + strength + "}}");
        // Set after the server is up, so presenters created from here on send their requests to
        // it.
        System.setProperty(BasePresenter.BASE_URL_PROPERTY, updateServer.baseUrl());
    }

    /** Robolectric's clock, which DateUtils reads, starts near 0: it is moved to the real time the app reads. */
    private static void realClock() {
        // The advance is wall time minus current uptime, so afterwards SystemClock reads close to
        // System.currentTimeMillis; with uptime 100 ms and wall time T the clock moves by T − 100
        // ms.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis() - SystemClock.uptimeMillis()));
    }

    /** The main screen of a user past the first run with every permission granted. */
    private static ActivityController<MainActivity> returningUser() {
        // Marking the first run as over skips the statement dialog, and granting everything avoids
        // the permission reminder.
        SPUtils.getInstance().put("first_open_app", "false");
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // setup takes the activity through create, start and resume, so it is in the foreground
        // when returned.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** First run: the main screen opens with the statement dialog and the user agrees. */
    private static MainActivity agreeToTheStatement() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The statement dialog must already be the newest dialog right after setup, before any
        // looper idling.
        Dialog statement = ShadowDialog.getLatestDialog();
        assertTrue(statement instanceof PermissionStatementDialog && statement.isShowing());
        statement.findViewById(R.id.btn_statement_confirm).performClick();
        // Lets work posted by the confirm click, such as the permission request, run before the
        // caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The system's contacts, with one entry. */
    private static void storedContact(String name, String number) {
        // Registered under the contacts authority, so contacts queries made by the app reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // The row holds exactly two values, so it fits a two-column projection read as
                // name then number.
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{name, number});
                return cursor;
            }
            // The remaining methods do nothing; only query matters for these tests.
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
    }

    private static int countUpdateDialogs() {
        int n = 0;
        // Scans every dialog Robolectric recorded as shown, not just the latest, so a second offer
        // of the same version would count as 2.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof UpdataVersionDialog) n++;
        return n;
    }

    @Test
    public void firstRunStatementConfirmAsksForThePermissions() {
        MainActivity main = agreeToTheStatement();
        // Agreeing is what records the first run as finished.
        assertEquals("false", SPUtils.getInstance().getString("first_open_app"));
        // containsAll rather than equality, so the request may hold extra permissions in any
        // order.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).containsAll(Arrays.asList(PERMISSIONS)));
    }

    /** The storage state the last permission event reported. */
    public static class PermissionEvents {
        /**
         * Stays null until an event arrives, which separates "no event" from a reported false.
         */
        Boolean storage;

        @Subscribe
        public void on(PermissionEvent event) {
            // Read reflectively by the field name isHasPer, so renaming that field breaks this at
            // run time rather than at compile time.
            storage = ReflectionHelpers.getField(event, "isHasPer");
        }
    }

    @Test
    public void answeredPromptsReportTheStorageAccess() {
        PermissionEvents events = new PermissionEvents();
        // Registered before the flow starts so an event posted during it is not missed; the
        // finally block unregisters so later tests do not feed this subscriber.
        EventBus.getDefault().register(events);
        try {
            // Granting beforehand means the prompts come back granted, so the reported storage
            // access should be true.
            shadowOf(app()).grantPermissions(PERMISSIONS);
            agreeToTheStatement();
            assertEquals(Boolean.TRUE, events.storage);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void refusingTheStatementLeavesTheApp() {
        // Built first so its statement dialog exists before exits are intercepted.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Turns System.exit into a SecurityException carrying the status and allows every other
        // check, so the exit can be observed without stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_statement_cancel).performClick();
            fail("the app stayed");
        } catch (SecurityException exit) {
            // The cancel button must exit with status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed in finally so the manager never outlives this test.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void missingPermissionsAreRemindedAtMostEveryTwoHours() {
        // Past the first run but with nothing granted, startup shows the permission reminder
        // instead of the statement.
        SPUtils.getInstance().put("first_open_app", "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof OpenPermissionDialog && reminder.isShowing());
        reminder.findViewById(R.id.btn_open_permission).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(main).getLastRequestedPermission());

        // A second main screen opened straight away shows no new reminder: the latest dialog is
        // still the first one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(reminder, ShadowDialog.getLatestDialog());
    }

    @Test
    public void grantedPermissionsImportTheContactsForTheCallScreen() throws Exception {
        // Makes the dialer role available so the role request in the flow can go ahead.
        shadowOf(app().getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_DIALER);
        // Stored with spaces; the check below looks it up as 13800138000, so the import must strip
        // them.
        storedContact("Alice", "138 0013 8000");
        MainActivity main = agreeToTheStatement();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The result is answered by hand with the same code and permissions; a fresh int array is
        // all zeros, which is PERMISSION_GRANTED for every entry.
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // The import runs in the background, so the test polls the SortBean table until the name
        // appears under the spaceless number.
        waitUntil(() -> "Alice".equals(query("SELECT name FROM " + MiniOrmUtils.tableName(SortBean.class) + " WHERE phonenum = ?", "13800138000")));
    }

    /** The first column of the first row, or null (also while App is still creating its tables). */
    private static String query(String sql, String arg) {
        // The argument is bound rather than spliced into the SQL, and try-with-resources closes
        // the cursor on every path.
        try (Cursor c = MiniOrmUtils.getInstance().getDatabase().rawQuery(sql, new String[]{arg})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException tableNotYetThere) {
            return null;
        }
    }

    @Test
    public void mainScreenAsksToBecomeTheDefaultDialer() {
        shadowOf(app().getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_DIALER);
        shadowOf(app()).grantPermissions(PERMISSIONS);
        MainActivity main = agreeToTheStatement();
        // The role request is started for a result, with the role name carried as an intent extra.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ROLE_DIALER, request.getStringExtra("android.intent.extra.ROLE_NAME"));
    }

    @Test
    public void appListenerNamesACallerFromTheStoredContacts() throws Exception {
        String table = MiniOrmUtils.tableName(SortBean.class);
        // Waits until the SortBean table is listed in sqlite_master, so the lookups below do not
        // run against a database App is still setting up.
        waitUntil(() -> table.equals(query("SELECT name FROM sqlite_master WHERE name = ?", table)));
        storedContact("Alice", "138 0013 8000");
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        IPermissionPhoneCallStrategy.GetResouceLisenter listener = IPermissionPhoneCallStrategy.getInstance(app()).getResouceLisenter();
        // The spaceless number matches the contact stored as "138 0013 8000".
        assertEquals("Alice", listener.getNameInPhone("13800138000"));
        // An unknown number yields an empty string, not null.
        assertEquals("", listener.getNameInPhone("10086"));
        assertEquals("Alice", listener.getNameInPhone("0013")); // a part of the number finds it
        assertEquals("", listener.getNameInPhone("1' OR '1'='1")); // the number is a bound value
    }

    @Test
    public void updateDialogOfStrengthTwoShowsOncePerVersion() throws Exception {
        // Strength 2 and forcedUpdatesStatus 0.
        newerVersion(2, 0);
        ActivityController<MainActivity> main = returningUser();
        // The check is asynchronous, so the test waits for exactly one update dialog.
        waitUntil(() -> countUpdateDialogs() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster scans", ((TextView) dialog.findViewById(R.id.tv_update_desc)).getText().toString());
        dialog.findViewById(R.id.btn_update_later).performClick();
        // Two seconds of looper time let any delayed work from the dismissal run before the screen
        // is resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Returning to the screen must not add a second dialog for the same version 2.0.0.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, countUpdateDialogs());
    }

    @Test
    public void settingsOffersTheNewerVersionInAForcedDialog() throws Exception {
        // Strength 1 with forcedUpdatesStatus 1 gives the forced variant.
        newerVersion(1, 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView value = settings.findViewById(R.id.item_update_value);
        // The value row fills in asynchronously once the reply names version 2.0.0.
        waitUntil(() -> value.getText().toString().equals("可更新至2.0.0"));
        settings.findViewById(R.id.item_update).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdataVersionDialog && dialog.isShowing());
        // The forced dialog hides the later button, leaving no way to dismiss it.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_update_later).getVisibility());
        dialog.findViewById(R.id.btn_update_now).performClick();
        // The download is an activity started from the app, whose data URI is the APK URL from the
        // reply.
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(updateServer.baseUrl() + "h5/app.apk", download.getDataString());
    }

    @Test
    public void settingsSaysLatestWhenTheReplyHasNoNewerVersion() throws Exception {
        // No answer is registered for checkAppUpdate here, so the reply carries no newer version.
        updateServer = new LocalApiServer();
        System.setProperty(BasePresenter.BASE_URL_PROPERTY, updateServer.baseUrl());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // received is keyed by endpoint name, so this waits until the request has reached the
        // server.
        waitUntil(() -> updateServer.received.containsKey("checkAppUpdate"));
        // A further 500 ms of looper time lets the reply be handled before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settings.findViewById(R.id.item_update).performClick();
        assertEquals("当前版本为最新版本", ShadowToast.getTextOfLatestToast());
        // Only the toast appears, never an update dialog.
        assertEquals(0, countUpdateDialogs());
    }

    @Test
    public void startupFetchesTheLockerConfiguration() throws Exception {
        returningUser();
        // The stored values come from the common test server: switch 1, a URL ending in
        // h5/news.html and random 50.
        waitUntil(() -> SPUtils.getInstance().getInt("locker_bd_switch") == 1);
        assertTrue(SPUtils.getInstance().getString("locker_url").endsWith("h5/news.html"));
        assertEquals(50, SPUtils.getInstance().getInt("locker_bd_random"));
    }

    @Test
    public void mainAdShowsOnReturnWithinTheInterval() throws Exception {
        AdsSpUtil ads = AdsSpUtil.getInstance(app());
        // A shown count of 0 and a next time of 0 make the ad due immediately, with a 10-minute
        // interval.
        ads.setInt("main_i_n", 0);
        ads.setLong("main_n_t", 0);
        SPUtils.getInstance().put("main_ad_interval", 10);
        MainActivity.showMainAd = true;
        // Needed because the stored next time is compared with real wall time.
        realClock();
        ActivityController<MainActivity> main = returningUser();
        waitUntil(() -> ads.getInt("main_i_n", 0) == 1);
        assertFalse(MainActivity.showMainAd);
        // With a 10-minute interval the stored time is about show time + 600 000 ms, which must
        // exceed now + 540 000 ms.
        assertTrue("next ad after the configured 10 minutes", ads.getLong("main_n_t", 0) > System.currentTimeMillis() + 9 * 60_000L);

        MainActivity.showMainAd = true;
        // Re-armed and resumed before the interval has passed, so no ad shows, the count stays at
        // 1 and the flag stays set.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("armed until the interval has passed", MainActivity.showMainAd);
        assertEquals(1, ads.getInt("main_i_n", 0));
    }

    @Test
    public void backOpensTheExitDialogOrGoesHomeAfterACleanToday() {
        realClock();
        MainActivity.showMainAd = false;
        MainActivity main = returningUser().get();
        main.onBackPressed();
        // With no clean run recorded today, back opens ExitDialogActivity instead of leaving.
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitDialogActivity.class.getName(), exit.getComponent().getClassName());
        // Built from the started intent so it receives the same extras.
        ExitDialogActivity dialog = Robolectric.buildActivity(ExitDialogActivity.class, exit).setup().get();
        dialog.findViewById(R.id.btn_exit_cancel).performClick();
        assertTrue(dialog.isFinishing());
        // Cancel closes only the dialog activity; the main screen stays.
        assertFalse(main.isFinishing());

        // A clean run recorded now makes back go to the home screen instead.
        GuideSpUtil.getInstance(app()).setLong("clean_run_time", System.currentTimeMillis());
        MainActivity.showMainAd = false;
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Going home re-arms the main ad for the next return.
        assertTrue(MainActivity.showMainAd);
    }

    @Test
    public void homeKeyAndTaskToBackMoveTheTaskBack() {
        ActivityController<MainActivity> first = returningUser();
        // The custom action, sent app-wide, moves the task back.
        app().sendBroadcast(new Intent("com.action.tasktoback"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(first.get()).isTaskMovedToBack());
        // Destroyed so only the second screen is left to answer the broadcasts below.
        first.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reason recentapps leaves the task in place; only homekey moves it back.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(main).isTaskMovedToBack());
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void tabEventSwitchesBackToTheWifiTab() {
        MainActivity main = returningUser().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_view);
        nav.setSelectedItemId(R.id.action_tools);
        TabEvent event = new TabEvent();
        // Posted sticky, so a subscriber registered after the post still receives it.
        EventBus.getDefault().postSticky(event);
        // 600 ms of looper time leaves room for a delayed tab switch to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(R.id.action_home, nav.getSelectedItemId());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(WifiManageFragment.TAG).isHidden());
        // The sticky event must be removed once handled, so it is not delivered again to later
        // subscribers.
        assertNull(EventBus.getDefault().getStickyEvent(TabEvent.class));
    }

    @Test
    public void crashRestartsTheSplash() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // App must be the default uncaught exception handler.
        assertSame(app(), handler);
        // Called directly rather than by throwing, so the test thread keeps running.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent restart = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK is required to start an activity from a non-activity context such as the
        // application.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After scheduling the restart the handler must kill its own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
