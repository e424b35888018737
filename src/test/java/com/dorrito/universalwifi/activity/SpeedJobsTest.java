/*
 * Drives the speed-test, acceleration, speed-up and network-monitor screens end to end under
 * Robolectric. They run against a loopback HTTP server that starts once per class and whose
 * address is published through system properties. Each test first clears the logged request
 * methods and two static fields. It then fakes Wi-Fi state with wifi and opens a screen, either by
 * tapping a main-screen button through tap or from a hand-built intent. next then pumps worker
 * threads and the main looper until that screen launches its follower. The assertions read the
 * follower intent's extras, the text on screen and the methods the server logged.
 */
package com.dorrito.universalwifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.generalresult.GeneralResultActivity;
import com.dorrito.universalwifi.main.MainActivity;
import com.dorrito.universalwifi.main.wifi.WifiListFragment;
import com.dorrito.universalwifi.networkmonitor.NetworkMonitorActivity;
import com.dorrito.universalwifi.util.WifiUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SpeedJobsTest extends WithTestServers {
    /**
     * Shared by every test in the class: it is created in startSpeedServer before the first test
     * and stopped in stopSpeedServer after the last, so all tests hit the same port.
     */
    private static HttpServer speedServer;
    /** Methods of the requests the local speed-test server got. */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startSpeedServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below. A
        // backlog of 0 takes the system default.
        speedServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        speedServer.createContext("/", exchange -> {
            // The method is logged before the body is touched, so a request counts in the
            // assertions even if its reply later fails.
            requests.add(exchange.getRequestMethod());
            // Drains the upload in 8 KB reads until read reports no more bytes, so a POST body is
            // fully consumed before the reply is sent.
            try (InputStream in = exchange.getRequestBody()) {
                while (in.read(new byte[8192]) > 0) ;
            }
            // A GET gets 256 * 1024 = 262144 zero bytes to download; every other method gets an
            // empty body.
            byte[] body = new byte["GET".equals(exchange.getRequestMethod()) ? 256 * 1024 : 0];
            // For HttpServer, -1 means no body at all and a positive value sends a fixed
            // Content-Length. Passing 0 would instead switch to chunked encoding.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        speedServer.start();
        String host = "127.0.0.1:" + speedServer.getAddress().getPort();
        System.setProperty("speedtest.host", host);
        System.setProperty("speedtest.url", "http://" + host + "/");
    }

    @AfterClass
    public static void stopSpeedServer() throws Exception {
        // Clearing the properties keeps later classes in the same JVM from aiming at a server that
        // is no longer running.
        System.clearProperty("speedtest.host");
        System.clearProperty("speedtest.url");
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        speedServer.stop(0);
    }

    /** Each test is a fresh process: the Wi-Fi tab's singletons start empty. */
    @Before
    public void freshProcess() {
        // Without this, the GET/POST check and the no-request check could see requests left over
        // from an earlier test.
        requests.clear();
        // Nulling these static fields means the next access cannot reuse an instance kept from an
        // earlier test's application.
        ReflectionHelpers.setStaticField(WifiUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(WifiListFragment.class, "fragment", null);
    }

    /** Wi-Fi on, and connected to "HomeNet" or not connected at all. */
    private static void wifi(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network makes every connectivity check see no connection. The connected
        // case is a Wi-Fi-type network that is CONNECTED and available.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        // Wi-Fi stays enabled in both cases, so the two scenarios differ only in the connection
        // and the SSID.
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The unconnected SSID is the placeholder Android reports when no network is joined.
        shadowOf(info).setSSID(connected ? "HomeNet" : "<unknown ssid>");
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** Lets worker threads run and the main looper's clock move on, until the activity started another. */
    private static Intent next(Activity activity, long millis) throws InterruptedException {
        Intent next = null;
        // Each round sleeps 10 ms of real time for worker threads and moves the main looper's
        // clock on by 100 ms. So millis is looper time, not wall time: next(x, 500) runs at most 5
        // rounds, about 50 ms real. It returns null once the budget runs out.
        for (long t = 0; t < millis && next == null; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each started intent is seen
            // only once.
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Opens the main screen's tab and taps a button there; returns the intent it started. */
    private static Intent tap(int tab, int button) throws Exception {
        // A new MainActivity on every call; setup takes it through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(tab);
        // Half a second of looper time lets the tab's fragment appear before its button is looked
        // up. Any intent started in that time is consumed here and discarded.
        next(main, 500);
        main.findViewById(button).performClick();
        // Null when the tap started nothing, which the no-Wi-Fi test depends on.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTestMeasuresAgainstTheLocalServerThenOpensTheResult() throws Exception {
        wifi(true);
        Intent start = tap(R.id.action_home, R.id.ll_wifi_speed_up);
        assertEquals(SpeedActivity.class.getName(), start.getComponent().getClassName());
        // The speed screen is built from the exact intent the button sent. Up to 20 s of looper
        // time is then allowed for the measurement to end on the result screen.
        SpeedActivity speed = Robolectric.buildActivity(SpeedActivity.class, start).setup().get();
        Intent result = next(speed, 20000);

        // Both directions must have reached the local server.
        assertTrue(requests.contains("GET") && requests.contains("POST"));
        // The delay is whole milliseconds and speeds are a decimal with an optional K, M or G
        // before B/s, e.g. 12ms and 1.5MB/s. The delay text doubles as the failure message.
        assertTrue(text(speed, R.id.tx_delay), text(speed, R.id.tx_delay).matches("\\d+ms"));
        assertTrue(text(speed, R.id.tx_down).matches("[\\d.]+[KMG]?B/s"));
        assertTrue(text(speed, R.id.tx_up).matches("[\\d.]+[KMG]?B/s"));
        assertEquals(GeneralResultActivity.class.getName(), result.getComponent().getClassName());
        // The result extras must be built from exactly the strings the speed screen displays, so
        // each is compared with the on-screen text.
        assertEquals("下载速度 " + text(speed, R.id.tx_down), result.getStringExtra("extra_description1"));
        assertEquals("上传 " + text(speed, R.id.tx_up) + "  |  延迟 " + text(speed, R.id.tx_delay),
                result.getStringExtra("extra_description2"));
        // The speed screen finishes itself once it hands off to the result.
        assertTrue(speed.isFinishing());
    }

    @Test
    public void speedTestWithoutWifiConnectionToastsAndRunsNoTest() throws Exception {
        wifi(false);
        // Without a connection, the home button only shows a toast and starts nothing.
        assertNull(tap(R.id.action_home, R.id.ll_wifi_speed_up));
        assertEquals("只有连接WiFi，才能加速网络哦~", ShadowToast.getTextOfLatestToast());

        // The offline-speed push opens the page without that check: the page's own toast, no test.
        SpeedActivity speed = Robolectric.buildActivity(SpeedActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SpeedActivity.class).putExtra("ref", "WiFiKey_tools_tools_page")).setup().get();
        assertEquals("当前无网络连接，请检查网络连接后重试", ShadowToast.getTextOfLatestToast());
        // Five seconds of looper time with no started screen and no request logged show that no
        // measurement began.
        assertNull(next(speed, 5000));
        assertTrue(requests.isEmpty());
    }

    @Test
    public void accelerationPlaysThenShowsTheGainAndTakesTheShortPathWithinThreeMinutes() throws Exception {
        wifi(true);
        // The acceleration entry sits on the tools tab and opens the animation screen, not the
        // speed screen.
        Intent start = tap(R.id.action_tools, R.id.tools_accelerate);
        assertEquals(SpeedAnimationActivity.class.getName(), start.getComponent().getClassName());
        Intent result = next(Robolectric.buildActivity(SpeedAnimationActivity.class, start).setup().get(), 30000);
        assertEquals(GeneralResultActivity.class.getName(), result.getComponent().getClassName());
        // The first run must report a whole-number gain from 1 to 19, as the regex allows.
        assertTrue(result.getStringExtra("extra_description1"),
                result.getStringExtra("extra_description1").matches("提升([1-9]|1[0-9])%网络速度"));

        // A second run from the same intent right afterwards must give the plain text, with no
        // figure.
        result = next(Robolectric.buildActivity(SpeedAnimationActivity.class, start).setup().get(), 30000);
        assertEquals("提升网络速度", result.getStringExtra("extra_description1"));
    }

    @Test
    public void speedUpPageShowsTheAdThenTheSpedUpNetwork() throws Exception {
        wifi(true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ToSpeedUpActivity.class)
                .putExtra("com.dorrito.universalwifi.from", "out_side_show_to_speed_up");
        ToSpeedUpActivity page = Robolectric.buildActivity(ToSpeedUpActivity.class, start).setup().get();
        // For the first second nothing is started and the R.id.iv_huojian view stays GONE while
        // the dialog is up.
        assertNull(next(page, 1000));
        assertEquals(View.GONE, page.findViewById(R.id.iv_huojian).getVisibility());
        // Dismissing the latest dialog is what lets the page start NowNetActivity within the next
        // second.
        ShadowDialog.getLatestDialog().dismiss();
        Intent next = next(page, 1000);
        assertEquals(NowNetActivity.class.getName(), next.getComponent().getClassName());
        Activity now = Robolectric.buildActivity(NowNetActivity.class, next).setup().get();
        // The next page shows the SSID that wifi(true) set.
        assertEquals("HomeNet", text(now, R.id.tv_now_net_name));
    }

    @Test
    public void networkMonitorFromItsNotificationShowsTheTraffic() throws Exception {
        wifi(true);
        // 3000 bytes received plus 1000 sent make 4000 in total, which the monitor must show as
        // 4.00 kB.
        ShadowTrafficStats.setTotalRxBytes(3000);
        ShadowTrafficStats.setTotalTxBytes(1000);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("com.dorrito.universalwifi.from", "permanent_notification_network_monitor");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        Intent monitor = null;
        // The splash may start other screens first. Each round waits up to 30 s of looper time for
        // the next started intent, skips any that is not the monitor, and stops on null.
        for (Intent started; monitor == null && (started = next(splash, 30000)) != null; ) {
            if (NetworkMonitorActivity.class.getName().equals(started.getComponent().getClassName())) monitor = started;
        }
        assertNotNull(monitor);
        Activity page = Robolectric.buildActivity(NetworkMonitorActivity.class, monitor).setup().get();
        assertEquals("HomeNet", text(page, R.id.tv_monitor_network));
        assertTrue(text(page, R.id.tv_monitor_total), text(page, R.id.tv_monitor_total).contains("4.00 kB"));
    }
}
