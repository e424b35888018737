/*
 * Drives the app's real start path and keeps images of the first two screens. run gets the launch
 * intent from the package manager, starts that activity with start, polls with settle until the
 * splash has started another activity, then starts that one too. settle is the shared clock for
 * every step: it alternates short real sleeps, so background threads can progress, with idling the
 * main looper, whose time moves only when told to.
 */
package com.dorrito.universalwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts the program": boots App from the manifest (its servers are the local stand-ins), starts
 * the launcher activity (the splash), lets it show its ad and route, starts the page it routed to
 * (the main screen) and writes screenshots of both: splash.png and app.png next to it.
 * Not matched by surefire's default includes; run it with:
 *   mvn -B -o test -Dtest=RunApp [-Dscreenshot=target/screenshots/app.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends WithTestServers {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The splash image goes into the absolute parent of this path, so a bare file name still
        // gets a real directory.
        File png = new File(System.getProperty("screenshot", "target/screenshots/app.png"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        Screenshots.save(splash, new File(png.getAbsoluteFile().getParentFile(), "splash.png"));
        Intent next = null;
        // Each round of settle(100) idles the looper 100 ms, so 200 rounds give the splash 20 s of
        // looper time, or about 8 s of real sleep, to start its next page.
        for (int i = 0; i < 200 && next == null; i++) {
            settle(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash routed nowhere");
        }
        Activity page = start(next);
        Screenshots.save(page, png);
        System.out.println("RunApp: " + app.getClass().getName() + " started " + splash.getClass().getName()
                + " (finishing: " + splash.isFinishing() + "), which routed to " + page.getClass().getName()
                + "; screenshot " + png.getAbsolutePath());
    }

    /**
     * Rebuilds the activity class from the intent's component name; asSubclass throws if that
     * class is not an Activity, and an intent without a component fails here.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, then a second of looper
        // time lets its first timers and requests land before a screenshot.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle(1000);
        return activity;
    }

    /** Lets worker threads (Rx timers, HTTP) run, then the main looper catch up on them. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
