/*
 * Checks where the splash screen routes each launch source given in the from extra, and that it
 * stores the remote switch values. route clears App's last-paused screen and runs the splash under
 * the main looper until it finishes. It then drains, in order, every intent the application
 * recorded as started. Each test can therefore inspect the whole hand-off, not just the first
 * intent.
 */
package com.dorrito.universalwifi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.main.MainActivity;
import com.library.common.cache.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends WithTestServers {
    /** Runs the splash (timer, ad from the stand-in) until it finishes; returns what it started. */
    private static List<Intent> route(Intent intent) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Screens that earlier test classes paused stay in App's static fields; each route here
        // starts as a fresh launch, with no screen paused before the splash.
        App.lastPausedActivity = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // At most 300 rounds of 20 ms real sleep and 100 ms of looper time, so the splash gets up
        // to 30 s of timer before the assertion below fails.
        for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("splash did not finish", splash.isFinishing());
        List<Intent> started = new ArrayList<>();
        // Each call removes one intent from the application's queue, so draining it leaves nothing
        // to leak into the next route.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        return started;
    }

    @Test
    public void emptySourceOpensTheMainScreen() throws Exception {
        List<Intent> started = route(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(1, started.size());
        assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
        // With no source, the main screen must receive the launch page as its ref extra.
        assertEquals("WiFiKey_launch_page", started.get(0).getStringExtra("ref"));
    }

    @Test
    public void settingsWeatherAndSpeedSourcesOpenTheirPages() throws Exception {
        // Each row pairs a from value with the class it must open. Only the weather page carries a
        // URL extra, and that URL is checked for its host.
        String[][] routes = {{"lock_screen_settings", SettingsActivity.class.getName()},
                {"lock_screen_weather", WebViewActivity.class.getName()}, {"push_offline_net_speed", SpeedActivity.class.getName()}};
        for (String[] source : routes) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                    .putExtra("com.dorrito.universalwifi.from", source[0]);
            // For these sources only the first started intent is checked.
            Intent page = route(intent).get(0);
            assertEquals(source[1], page.getComponent().getClassName());
            if (page.hasExtra(WebViewActivity.PARA_URL)) {
                assertTrue(page.getStringExtra(WebViewActivity.PARA_URL).contains("heweather"));
            }
        }
    }

    @Test
    public void splashStoresTheRemoteSwitches() throws Exception {
        route(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The switches are stored after the splash ends, so this polls up to 250 times, with 20 ms
        // of sleep and an idled looper each time, until main_ad_num reads 5.
        for (int i = 0; i < 250 && SPUtils.getInstance().getInt("main_ad_num") != 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, SPUtils.getInstance().getInt("main_ad_num"));
        assertEquals(1, SPUtils.getInstance().getInt("online_switch"));
        assertEquals(3, SPUtils.getInstance().getInt("home_key_ad_interval"));
    }

    @Test
    public void junkShortcutOpensTheCleaner() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("com.dorrito.universalwifi.from", "shortcutJunk");
        Intent clean = null;
        // The cleaner need not be the only screen started, so every started intent is scanned and
        // the last CleanActivity one is kept.
        for (Intent started : route(intent)) {
            if (CleanActivity.class.getName().equals(started.getComponent().getClassName())) clean = started;
        }
        assertNotNull("CleanActivity not started", clean);
        // The cleaner must get the original from value and the launch ref unchanged.
        assertEquals("shortcutJunk", clean.getStringExtra("com.dorrito.universalwifi.from"));
        assertEquals("WiFiKey_launch_page", clean.getStringExtra("ref"));
    }
}
