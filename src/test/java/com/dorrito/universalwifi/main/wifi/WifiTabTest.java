/*
 * Drives the Wi-Fi tab of MainActivity under Robolectric, using the shadow WifiManager,
 * LocationManager and ConnectivityManager as the device's radio and location state. Helpers
 * arrange that state: nearby sets scan results, connectedTo a live connection, save a stored
 * network, and locationReady permissions and location. Then start builds the activity, and tests
 * click views, send system broadcasts and answer dialogs, idling the main looper after each action
 * so work posted by the tab runs before assertions. Results are read from texts, list rows,
 * dialogs, toasts, started activities and saved configurations, and freshProcess clears static
 * singletons first so no test sees state left by another.
 */
package com.dorrito.universalwifi.main.wifi;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.activity.SpeedActivity;
import com.dorrito.universalwifi.activity.SpeedAnimationActivity;
import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.main.MainActivity;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.WifiSupport;
import com.dorrito.universalwifi.util.WifiUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Wi-Fi tab of the running MainActivity, with Robolectric's Wi-Fi and location shadows as the radio. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiTabTest.SystemWifiManager.class)
public class WifiTabTest extends WithTestServers {
    /**
     * Field initializers run once per test instance, so each test gets the application and system
     * services of its own Robolectric environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
    private final LocationManager location = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
    /**
     * Set by start(); the view helpers need it to have run first.
     */
    private MainActivity activity;

    /** The Wi-Fi stand-in hands out copies of the saved networks, as the system service does. */
    @Implements(WifiManager.class)
    public static class SystemWifiManager extends ShadowWifiManager {
        @Implementation
        @Override
        protected List<WifiConfiguration> getConfiguredNetworks() {
            List<WifiConfiguration> copies = new ArrayList<>();
            for (WifiConfiguration config : super.getConfiguredNetworks()) {
                Parcel parcel = Parcel.obtain();
                config.writeToParcel(parcel, 0);
                // Rewinding to position 0 is needed because writing leaves the position at the
                // end, where reading would find no data.
                parcel.setDataPosition(0);
                copies.add(WifiConfiguration.CREATOR.createFromParcel(parcel));
                // Recycled only after reading, when the copy no longer depends on the parcel.
                parcel.recycle();
            }
            return copies;
        }
    }

    /** Each test is a fresh process: the tab's singletons start empty. */
    @Before
    public void freshProcess() {
        // The singleton fields are private, so they are cleared by reflection by name; isConnect
        // is public and is set directly.
        ReflectionHelpers.setStaticField(WifiUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(AdsSpUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(WifiListFragment.class, "fragment", null);
        WifiManageFragment.isConnect = false;
    }

    private static ScanResult net(String ssid, String capabilities, int rssi) {
        // The BSSID is built from the SSID length, so Cafe, Home and Shop all get
        // 02:00:00:00:00:04 and every result is on 2412 MHz; a list that merged by BSSID alone
        // would show one row where the tests expect three.
        return ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0" + ssid.length(), capabilities, rssi, 2412);
    }

    private void nearby(ScanResult... results) {
        shadowOf(wifi).setScanResults(Arrays.asList(results));
    }

    private void locationReady(boolean granted, boolean on) {
        // With granted false nothing is revoked; the permissions stay as the test environment left
        // them.
        if (granted) {
            shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        }
        // Both the location switch and the GPS provider follow on, so a check of either sees the
        // same state.
        shadowOf(location).setLocationEnabled(on);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private void connectedTo(String ssid, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(wifi).setConnectionInfo(info);
        // The active network is set to connected Wi-Fi along with the WifiInfo, so code asking
        // either the WifiManager or the ConnectivityManager sees the same connection.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void save(String ssid) {
        // Every saved network uses WPA with the password secret123.
        wifi.addNetwork(WifiSupport.createWifiConfig(ssid, "secret123", WifiSupport.WifiCipherType.WIFICIPHER_WPA));
    }

    private WifiConfiguration saved(String ssid) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            // Saved SSIDs carry surrounding double quotes, so the bare name is wrapped before
            // comparing; returns null when no saved network matches, which the forget tests
            // assert.
            if (config.SSID.equals("\"" + ssid + "\"")) return config;
        }
        return null;
    }

    private void start() {
        // setup runs the activity through create, start and resume; idle(0) then runs what those
        // steps posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the main looper clock by ms and runs every task due within it; with 0 only
        // tasks already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void pull() {
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        // Four seconds of looper time let the refresh's delayed tasks run, so it completes before
        // the test reads the list.
        idle(4000);
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rv_select_wifi);
        // Throws NullPointerException if that position has not been laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position) {
        View row = row(position);
        // Joins the row's name and state text with one space, the form the row assertions compare.
        return ((TextView) row.findViewById(R.id.tv_wifi_item_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_wifi_item_state)).getText();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        idle(0);
    }

    private void networkState(NetworkInfo.State state) {
        // Only the coarse State is given; the detailed state is null.
        broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state)));
    }

    private Dialog dialog() {
        // Returns the dialog shown most recently, so after a click that opens a second dialog this
        // yields the second one.
        return ShadowDialog.getLatestDialog();
    }

    private void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    /** Runs the scanner stand-in the tab started and hands its result back. */
    private void scan(String qrText) {
        // Set before the capture activity is built, since that activity's result is what gets
        // handed back to the tab.
        CaptureActivity.codedContent = qrText;
        // Asserts the tab started the capture activity for a result; its result code and intent
        // are then delivered through receiveResult as the system would.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        shadowOf(activity).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle(0);
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their class name, intents with no component such as the settings
        // screens give their action, and null means nothing further was started; each call
        // consumes one started intent.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void showsStateAndDeduplicatedNetworksWithConnectedFirst() {
        locationReady(true, true);
        wifi.setWifiEnabled(false);
        start();
        // With Wi-Fi off the empty-state title shows the Wi-Fi-off message.
        assertEquals("WiFi开关没开启", text(R.id.tv_no_wifi_title));

        wifi.setWifiEnabled(true);
        pull();
        // Wi-Fi on but no scan results gives a different empty-state title.
        assertEquals("附近暂时没有WiFi", text(R.id.tv_no_wifi_title));

        // Home appears twice, at -70 and -45, yet the list shows it once.
        nearby(net("Cafe", "[ESS]", -75), net("Home", "[WPA2-PSK-CCMP][ESS]", -70),
                net("Shop", "[WEP][ESS]", -60), net("Home", "[WPA2-PSK-CCMP][ESS]", -45));
        connectedTo("Home", -45);
        pull();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_select_wifi).getVisibility());
        assertEquals("Home", text(R.id.tv_wifi_name));
        // Order is the connected network first, then by signal: Shop at -60 before Cafe at -75.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_select_wifi)).getAdapter().getItemCount());
        assertEquals("Home 已连接", rowText(0));
        assertEquals("Shop 加密(WEP)", rowText(1));
        assertEquals("Cafe 开放网络", rowText(2));

        // Disabling Wi-Fi alone does not update the tab; the WIFI_STATE_CHANGED broadcast is what
        // makes it show the off text and hide the list.
        wifi.setWifiEnabled(false);
        broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertEquals("WiFi未开启", text(R.id.tv_wifi_name));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_select_wifi).getVisibility());
    }

    @Test
    public void tabButtonTurnsWifiOnThenAsksLocationThenOpensLocationSettings() {
        locationReady(false, false);
        wifi.setWifiEnabled(false);
        start();
        // The same button walks through the requirements in order: the first click turns Wi-Fi on,
        // a later one requests location permission, and once that is granted, with location still
        // off, it opens location settings.
        click(R.id.ll_open_wifi);
        assertTrue(wifi.isWifiEnabled());
        assertEquals("扫描中", text(R.id.tv_wifi_btn));

        pull();
        assertEquals("手机权限未开启", text(R.id.tv_no_wifi_title));
        click(R.id.ll_open_wifi);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(ACCESS_FINE_LOCATION));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Both result entries report GRANTED, after the shadow application has been granted the
        // same permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(0);

        // Clears earlier started intents so nextStarted returns the one this click starts.
        shadowOf(activity).clearNextStartedActivities();
        click(R.id.ll_open_wifi);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted());
    }

    @Test
    public void tapConnectsAndTabFollowsTheBroadcasts() {
        locationReady(true, true);
        // Rows by signal are Shop, Cafe, Home; only Home has a saved configuration.
        nearby(net("Shop", "[WPA2-PSK-CCMP][ESS]", -50), net("Cafe", "[ESS]", -70), net("Home", "[WPA2-PSK-CCMP][ESS]", -80));
        save("Home");
        // Captured before start so the later tap on Home can be checked against this existing
        // network id rather than a new one.
        int home = saved("Home").networkId;
        start();
        row(0).performClick();
        idle(0);
        Dialog link = dialog();
        ((EditText) link.findViewById(R.id.et_link_password)).setText("wrong-pw");
        // Confirming saves Shop with the typed password in quotes and enables that network.
        clickIn(link, R.id.btn_link_confirm);
        assertEquals("\"wrong-pw\"", saved("Shop").preSharedKey);
        assertEquals(saved("Shop").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("连接中", text(R.id.tv_wifi_btn));

        Intent wrongPassword = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
        // The authentication error broadcast resets the name text, and only the DISCONNECTED state
        // that follows brings the list back.
        broadcast(wrongPassword);
        assertEquals("WiFi未连接", text(R.id.tv_wifi_name));
        networkState(NetworkInfo.State.DISCONNECTED);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_select_wifi).getVisibility());

        // Cafe is open, so a tap enables a configuration for it straight away, checked with no
        // dialog step.
        row(1).performClick();
        idle(0);
        assertEquals(saved("Cafe").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        // The tab is driven through CONNECTING, then the connection info, then CONNECTED; idling 2
        // s lets delayed updates run before the name, row order and toast are checked.
        networkState(NetworkInfo.State.CONNECTING);
        connectedTo("Cafe", -70);
        networkState(NetworkInfo.State.CONNECTED);
        idle(2000);
        assertEquals("Cafe", text(R.id.tv_wifi_name));
        // The connected Cafe moves to the top, making the order Cafe, Shop, Home.
        assertEquals("Cafe 已连接", rowText(0));
        assertEquals("已连接到Cafe", ShadowToast.getTextOfLatestToast());

        row(2).performClick();
        idle(0);
        // Tapping the saved Home enables its existing network id.
        assertEquals(home, (int) shadowOf(wifi).getLastEnabledNetwork().first);
    }

    @Test
    public void detailsOfCurrentNetworkAndForgettingIt() {
        locationReady(true, true);
        nearby(net("Home", "[WPA2-PSK-CCMP][ESS]", -45), net("Shop", "[WPA-PSK-TKIP][ESS]", -60));
        save("Home");
        connectedTo("Home", -45);
        start();
        // The scan broadcast makes the tab reload the list so row 0 is the connected Home.
        broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        row(0).findViewById(R.id.iv_wifi_item_detail).performClick();
        idle(0);
        Dialog details = dialog();
        // Home was saved as WPA, and the security line names WPA/WPA2.
        assertEquals("安全性：WPA/WPA2", ((TextView) details.findViewById(R.id.tv_detail_security)).getText().toString());
        assertEquals("忘记WiFi", ((TextView) details.findViewById(R.id.btn_detail_confirm)).getText().toString());
        // Confirming the detail dialog of a saved network forgets it.
        clickIn(details, R.id.btn_detail_confirm);
        assertNull(saved("Home"));

        // Tapping the now unsaved, still connected row opens a dialog whose confirm leads to a
        // second dialog; confirming that one opens the system Wi-Fi settings.
        row(0).performClick();
        idle(0);
        clickIn(dialog(), R.id.btn_detail_confirm);
        clickIn(dialog(), R.id.btn_disconnect_confirm);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted());
    }

    @Test
    public void forgettingTheConnectedNetworkFromTheTopPanel() {
        locationReady(true, true);
        nearby(net("Home", "[WPA2-PSK-CCMP][ESS]", -45));
        save("Home");
        connectedTo("Home", -45);
        start();
        // The top panel opens the same detail dialog for the connected network.
        click(R.id.ll_top);
        clickIn(dialog(), R.id.btn_detail_confirm);
        assertNull(saved("Home"));
    }

    @Test
    public void typedPasswordKeepsTheSecurityOfItsNetworkWhenTheListChanges() {
        locationReady(true, true);
        nearby(net("Shop", "[WPA2-PSK-CCMP][ESS]", -50), net("Cafe", "[ESS]", -70));
        start();
        row(0).performClick();
        idle(0);
        Dialog link = dialog();
        // While the password dialog for Shop is open, a new scan swaps the order and puts Cafe on
        // top.
        nearby(net("Cafe", "[ESS]", -40), net("Shop", "[WPA2-PSK-CCMP][ESS]", -75));
        broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals("Cafe 开放网络", rowText(0));
        ((EditText) link.findViewById(R.id.et_link_password)).setText("secret123");
        clickIn(link, R.id.btn_link_confirm);
        // The password still lands on Shop, so the dialog keeps the network it was opened for
        // rather than its row position.
        assertEquals("\"secret123\"", saved("Shop").preSharedKey);
    }

    @Test
    public void scannedWifiQrCodeConnects() {
        locationReady(true, true);
        // With the camera permission already granted, the scan button starts the capture activity
        // directly.
        shadowOf(app).grantPermissions(CAMERA);
        start();
        click(R.id.iv_scan);
        // Wi-Fi QR text: T is the security type, S the SSID and P the password.
        scan("WIFI:T:WPA;S:Office;P:secret;;");
        assertEquals("\"secret\"", saved("Office").preSharedKey);
        assertEquals(saved("Office").networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
    }

    @Test
    public void scanGuideShowsAfterThePermissionEventsAndHidesOnTheSecond() {
        // No location permission is granted here, so start shows the statement dialog first.
        start();
        View guide = activity.findViewById(R.id.iv_scan_anim);
        assertEquals(View.GONE, guide.getVisibility());
        clickIn(dialog(), R.id.btn_statement_confirm);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        idle(0);
        assertEquals(View.VISIBLE, guide.getVisibility());

        // Stores clean_run_time as the current Robolectric clock time before the back press, which
        // is the second event and hides the guide.
        GuideSpUtil.getInstance(activity).setLong("clean_run_time", ShadowSystem.currentTimeMillis());
        activity.onBackPressed();
        idle(0);
        assertEquals(View.GONE, guide.getVisibility());
    }

    @Test
    public void shortcutsRefuseWithoutWifiAndOpenTheirScreens() {
        locationReady(true, true);
        wifi.setWifiEnabled(false);
        start();
        shadowOf(activity).clearNextStartedActivities();
        // Wi-Fi off and Wi-Fi on but unconnected give different toasts, and neither starts an
        // activity.
        click(R.id.ll_velocity_measurement);
        assertEquals("只有开启WiFi，才能加速网络哦~", ShadowToast.getTextOfLatestToast());
        wifi.setWifiEnabled(true);
        click(R.id.ll_wifi_speed_up);
        assertEquals("只有连接WiFi，才能加速网络哦~", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        connectedTo("Home", -50);
        // Shortcuts and screens are matched by index.
        int[] shortcuts = {R.id.ll_velocity_measurement, R.id.ll_wifi_speed_up, R.id.ll_wifi_clean,
                R.id.ll_wifi_supper_speed_up, R.id.ll_wifi_one_key_power_saving};
        Class<?>[] screens = {SpeedAnimationActivity.class, SpeedActivity.class, CleanActivity.class,
                BoostActivity.class, BatterySaverActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            click(shortcuts[i]);
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void emptyPasswordAndQrCodeWithoutNameConnectNothing() {
        locationReady(true, true);
        shadowOf(app).grantPermissions(CAMERA);
        nearby(net("Shop", "[WPA2-PSK-CCMP][ESS]", -50));
        start();
        row(0).performClick();
        idle(0);
        Dialog link = dialog();
        // Confirming with an empty password keeps the dialog open and saves nothing.
        clickIn(link, R.id.btn_link_confirm);
        assertTrue(link.isShowing());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        click(R.id.iv_scan);
        // QR text with no S field yields the unreadable-code toast, and no configuration exists at
        // all, including none for Shop from the empty-password attempt.
        scan("WIFI:T:WPA;P:secret;;");
        assertEquals("无法读取二维码信息", ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }
}
