/*
 * Follows an ad report through the server: a feed load reports once, a report the server answers
 * with 500 is kept as one file in StoragePaths.recordFilePath, and RetryFailWorker sends it again
 * and removes the file. The server is shared across tests, so counts are taken relative to what it
 * had already received.
 */
package com.renrimex.mjadsdk;

import static com.renrimex.mjadsdk.AdTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.renrimex.mjadsdk.AdTestEnv.Events;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.config.StoragePaths;
import com.renrimex.mjadsdk.server.MJAdServer;
import com.renrimex.mjadsdk.util.PrefsStore;
import com.renrimex.mjadsdk.worker.RetryFailWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJAdReportTest {
    private static final String REPORT = "/api/v1/ab/report";

    @Test
    public void pingBacksReachServerAndFailedOnesAreResentByWorker() throws Exception {
        MJAdServer server = AdTestEnv.start();
        Application app = RuntimeEnvironment.getApplication();
        AdTestEnv.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Earlier tests may already have sent reports, so counts are taken from this point.
        int before = server.received(REPORT).size();

        loadFeed(activity);
        // A load's requested and loaded events arrive as one request, so the count rises by one.
        waitFor(() -> server.received(REPORT).size() == before + 1);

        server.reportStatus = 500;
        loadFeed(activity);
        waitFor(() -> server.received(REPORT).size() == before + 2);
        File dir = new File(StoragePaths.recordFilePath);
        // The report the server refused is kept as a single file.
        waitFor(() -> dir.list() != null && dir.list().length == 1);

        server.reportStatus = 200;
        PrefsStore.getInstance().putLong("key_ad_config_last_time", System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS);
        // A direct executor runs the worker on this thread; the nulls are parts it doesn't reach
        // here.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new RetryFailWorker(app, params).doWork());
        // The file is removed once it has been sent again.
        waitFor(() -> dir.list().length == 0);
        List<MJAdServer.Request> reports = server.received(REPORT);
        assertEquals(before + 3, reports.size());
        // Index before + 1 is the refused report and before + 2 the resent one, so the worker
        // sends the same form again.
        assertEquals(reports.get(before + 1).form, reports.get(before + 2).form);
    }

    /** A feed load reports "requested" and "loaded"; the reports go out after a few seconds. */
    private static void loadFeed(Activity activity) {
        Events events = new Events();
        // 93647590 is the feed position in the bundled config.
        MJAd.showAd(new MJAdConfig.Builder().activity(activity).posId("93647590").build(), events);
        waitFor(() -> events.views != null);
        // Three seconds of looper time let the delayed reports go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
