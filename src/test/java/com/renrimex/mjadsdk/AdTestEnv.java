/*
 * Shared setup for the ad SDK tests. start makes one MJAdServer per JVM and resets its config and
 * report status each time; init then clears the static state left from earlier tests and calls
 * MJAd.init, so a test always calls start before init. waitFor is how the tests wait for work the
 * SDK does on other threads, running the main looper between checks. serverConfig builds the
 * config the server hands out, and slot writes one position for it.
 */
package com.renrimex.mjadsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mjdy.utilcode.util.Utils;
import com.mjdy.utilcode.util.b;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.server.MJAdServer;
import com.renrimex.mjadsdk.view.MJAdView;

import com.renrimex.mjadsdk.util.AdSdkLoader;
import com.renrimex.mjadsdk.util.AppGlobals;
import com.renrimex.mjadsdk.util.DownloadHelper;
import com.renrimex.mjadsdk.util.PrefsStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test setup: the ad server stand-in with the bundled config plus test positions, and MJAd.init. */
final class AdTestEnv {
    /**
     * Static and shared by every test in the JVM; each test resets the fields it changed by
     * calling start.
     */
    static MJAdServer server;

    /** Records listener events: "success:n", "fail:code", "show", "click", "dismiss", "cached", "finish", "reward". */
    static class Events extends MJAdListener {
        /**
         * Events in the order they arrived, which tests compare as a string such as [fail:1003].
         */
        final List<String> events = new ArrayList<>();
        List<MJAdView> views;
        ErrorModel error;

        /**
         * A load that hands back no views is recorded as success:null.
         */
        @Override public void onAdLoadSuccess(List<MJAdView> list) { views = list; events.add("success:" + (list == null ? "null" : list.size())); }
        @Override public void onAdLoadFail(ErrorModel e) { error = e; events.add("fail:" + e.code); }
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdClicked() { events.add("click"); }
        @Override public void onAdDismiss(MJAdView view) { events.add("dismiss"); }
        @Override public void onAdVideoCached() { events.add("cached"); }
        @Override public void onAdVideoPlayFinish() { events.add("finish"); }
        @Override public void onAdReward(boolean verify, int amount, String name) { events.add("reward:" + verify); }

        boolean has(String event) { return events.contains(event); }
    }

    /**
     * The system property is set only when the server is created, so every test points the SDK at
     * the same base URL.
     */
    static MJAdServer start() throws Exception {
        if (server == null) {
            server = new MJAdServer();
            System.setProperty("mjad.api.base", server.baseUrl());
        }
        // Config and report status are put back each time, so a change one test makes, such as a
        // 500 status or extra apps, doesn't reach the next.
        server.config = serverConfig();
        server.reportStatus = 200;
        return server;
    }

    /**
     * Starts the SDK as App does. Robolectric gives each test a new Application but keeps static
     * fields, so the singletons that hold the previous one are cleared first, as in a new process.
     */
    static void init(Application app) throws Exception {
        try {
            // WorkManager.initialize throws IllegalStateException when it has already run, as it
            // has for every test after the first.
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        clear(AppGlobals.class, "application");
        clear(Utils.class, "app");
        for (Class<?> singleton : new Class<?>[]{AdManager.class, PrefsStore.class, b.class, DownloadHelper.class, AdSdkLoader.class}) {
            clear(singleton, "instance");
        }
        // The static list of pending reports is emptied so reports queued in an earlier test don't
        // stay in it.
        Field pending = AdReporter.class.getDeclaredField("pending");
        pending.setAccessible(true);
        ((List<?>) pending.get(null)).clear();
        MJAd.init(app, "test-app", "", "test");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        // Static field, so set takes a null receiver.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void awaitServerConfig() {
        // Waits until the value b.a().b reads for key_config_data is no longer empty.
        waitFor(() -> !b.a().b("key_config_data").isEmpty());
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void waitFor(Callable<Boolean> condition) {
        try {
            // Up to 500 rounds of idling the looper and sleeping 10 ms, about five seconds of real
            // time.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    /** The bundled asset plus the device's mjid and positions only the server has: FM own ads and failing entries. */
    private static String serverConfig() throws Exception {
        // The path is resolved against the working directory, so the tests must run from the
        // module directory.
        JSONObject config = JSON.parseObject(new String(Files.readAllBytes(
                new File("src/main/assets/mj_ad_config.json").toPath()), StandardCharsets.UTF_8));
        // An app entry on platform 5 whose adapter is FMAdapter, used by the fm-apk position.
        config.getJSONArray("apps").add(JSON.parseObject("{\"platform\":5,\"appIdentifier\":\"fm-app\","
                + "\"adapterName\":\"com.renrimex.mjadsdk.adapters.FMAdapter\",\"clsName\":\"com.renrimex.mjadsdk.adapters.FMAdapter\"}"));
        config.put("mjid", "mj-test");
        JSONArray ads = config.getJSONArray("ads");
        // MJAdTest expects this position to be unknown with the bundled config and to load three
        // views once the server config arrives.
        ads.add(slot("server-only", "{\"appIdentifier\":\"gdt-app\",\"codeId\":\"s1\",\"weight\":1,\"type\":6,\"method\":1}"));
        // The entry with an empty codeId has weight 999 against 1; MJAdTest expects this position
        // to load without a fail:-1.
        ads.add(slot("fallback", "{\"appIdentifier\":\"tt-app\",\"codeId\":\"\",\"weight\":999,\"type\":6,\"method\":1},"
                + "{\"appIdentifier\":\"ks-app\",\"codeId\":\"12345\",\"weight\":1,\"type\":6,\"method\":1}"));
        // Both entries here carry codes that fail, so the load ends with error -1.
        ads.add(slot("all-fail", "{\"appIdentifier\":\"tt-app\",\"codeId\":\"\",\"weight\":1,\"type\":6,\"method\":1},"
                + "{\"appIdentifier\":\"ks-app\",\"codeId\":\"0\",\"weight\":1,\"type\":6,\"method\":1}"));
        // The only entry with method 2.
        ads.add(slot("fm-apk", "{\"appIdentifier\":\"fm-app\",\"codeId\":\"fm1\",\"weight\":1,\"type\":6,\"method\":2}"));
        return config.toJSONString();
    }

    static JSONObject slot(String posId, String entries) {
        // posId is joined in unescaped, so it must not contain a quote; entries is one or more
        // comma-separated JSON objects.
        return JSON.parseObject("{\"posId\":\"" + posId + "\",\"params\":{\"type\":1},\"adData\":[" + entries + "]}");
    }
}
