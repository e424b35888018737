/*
 * Tests of MJAd.showAd for each ad form against the local MJAdServer, plus preloading, fallback
 * between networks and failures. setUp starts the server, builds an activity whose content is an
 * empty FrameLayout used as the container, then starts the SDK. Error codes the tests expect: 1005
 * for an unknown position, 1006 with no activity, 1003 with no position, -1 when every entry fails
 * and -404 with no network.
 */
package com.renrimex.mjadsdk;

import static com.renrimex.mjadsdk.AdTestEnv.awaitServerConfig;
import static com.renrimex.mjadsdk.AdTestEnv.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mjdy.utilcode.util.b;
import com.renrimex.mjadsdk.AdTestEnv.Events;
import com.renrimex.mjadsdk.adapters.BaseAdapter;
import com.renrimex.mjadsdk.adapters.GDTAdapter;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.server.MJAdServer;
import com.renrimex.mjadsdk.util.AdSdkLoader;
import com.renrimex.mjadsdk.util.DownloadHelper;
import com.renrimex.mjadsdk.util.KeyHasher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJAdTest {
    private MJAdServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = AdTestEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdTestEnv.init(RuntimeEnvironment.getApplication());
    }

    private MJAdConfig.Builder ad(String posId) {
        return new MJAdConfig.Builder().activity(activity).posId(posId);
    }

    @Test
    public void initUsesBundledConfigThenServerConfig() {
        // The server is shared, so activations are counted from here.
        int activations = server.received("/api/v1/ab/active").size();
        Events unknown = new Events();
        MJAd.showAd(ad("server-only").build(), unknown);
        // Before the server config arrives the position is unknown, and the failure comes back at
        // once.
        assertEquals(1005, unknown.error.code);

        Events bundled = new Events();
        // A position from the bundled config, which loads before the server answers.
        MJAd.showAd(ad("42881389").build(), bundled);
        waitFor(() -> bundled.has("success:1"));

        awaitServerConfig();
        Events fromServer = new Events();
        MJAd.showAd(ad("server-only").build(), fromServer);
        // Once the server config is stored, the same position loads three views.
        waitFor(() -> fromServer.has("success:3"));
        assertTrue(MJAd.isHavePlan());

        // Activation starts 15 s later, with the mjid the configuration gave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> server.received("/api/v1/ab/active").size() == activations + 1);
    }

    @Test
    public void splashFillsContainerUntilDismissed() {
        Events events = new Events();
        MJAd.showAd(ad("YOUR_SPLASH_POS_ID").container(container).build(), events);
        waitFor(() -> events.has("show"));
        // The splash is added to the given container as its only child.
        assertEquals(1, container.getChildCount());
        // Five seconds later the splash dismisses itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(events.has("dismiss"));
    }

    @Test
    public void feedViewsAreShownInTheGivenContainer() {
        Events events = new Events();
        MJAd.showAd(ad("93647590").build(), events);
        waitFor(() -> events.views != null);
        // Showing a feed view adds the view itself to the container.
        events.views.get(0).show("ToolsFragment", container);
        waitFor(() -> events.has("show"));
        assertEquals(events.views.get(0), container.getChildAt(0));
    }

    @Test
    public void interstitialOpensAndCloses() {
        Events events = new Events();
        // With isSdkContainer and a null container at show time, the interstitial appears as a
        // dialog.
        MJAd.showAd(ad("39424749").isSdkContainer(true).build(), events);
        waitFor(() -> events.views != null);
        events.views.get(0).show("MainActivity", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(events.has("show"));
        dialog.dismiss();
        waitFor(() -> events.has("dismiss"));
    }

    @Test
    public void fullScreenVideoPlaysToTheEnd() {
        Events events = new Events();
        MJAd.showAd(ad("99540691").isSdkContainer(true).build(), events);
        // show is called only after the video is cached.
        waitFor(() -> events.has("cached"));
        events.views.get(0).show("GeneralResultActivity", null);
        waitFor(() -> events.has("finish"));
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> events.has("dismiss"));
    }

    @Test
    public void rewardVideoInContainerEarnsReward() {
        Events events = new Events();
        MJAd.showAd(ad("84072580").container(container).build(), events);
        waitFor(() -> events.has("reward:true"));
        // The reward video in a container hands no views, so its success is recorded as
        // success:null.
        assertTrue(events.has("success:null"));
        assertTrue(events.has("show"));
    }

    @Test
    public void failedNetworkFallsBackAndAllFailedReportsFailure() {
        awaitServerConfig();
        Events fallback = new Events();
        MJAd.showAd(ad("fallback").build(), fallback);
        waitFor(() -> fallback.views != null);
        // The event list is the failure message, and no fail:-1 may appear while falling back.
        assertFalse(fallback.events.toString(), fallback.events.contains("fail:-1"));

        Events allFail = new Events();
        MJAd.showAd(ad("all-fail").build(), allFail);
        waitFor(() -> allFail.error != null);
        assertEquals(-1, allFail.error.code);
        assertTrue(allFail.error.message, allFail.error.message.contains("all ad is error"));
    }

    @Test
    public void requestsWithoutActivityOrPositionAreRejected() {
        Events noActivity = new Events();
        // Without an activity the load fails with 1006, and with an empty position with 1003; each
        // listener gets that one event and nothing else.
        MJAd.showAd(new MJAdConfig.Builder().posId("93647590").build(), noActivity);
        Events noPosition = new Events();
        MJAd.showAd(ad("").build(), noPosition);
        assertEquals("[fail:1006]", noActivity.events.toString());
        assertEquals("[fail:1003]", noPosition.events.toString());
    }

    @Test
    public void failureWithoutNetworkStopsTheFallbackWith404() {
        awaitServerConfig();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the first failure ends the load with -404 instead of trying the
        // next entry.
        shadowOf(manager).setActiveNetworkInfo(null);
        Events events = new Events();
        MJAd.showAd(ad("all-fail").build(), events);
        waitFor(() -> events.error != null);
        assertEquals("[fail:-404]", events.events.toString());
    }

    @Test
    public void preloadedViewsGoToALaterShowAdWithoutContainer() {
        // ad(null) sets no position; the array then names six positions to preload.
        MJAd.preLoad(ad(null).posId(new String[]{"22720033", "41875709", "16853037", "35412013", "29951142", "57600692"}).build());
        shadowOf(Looper.getMainLooper()).idle();
        Events events = new Events();
        // 35412013 is one of the preloaded positions.
        MJAd.showAd(ad("35412013").build(), events);
        // Handed out at once from the cache: a fresh load would answer only after the looper runs.
        assertEquals("[success:3]", events.events.toString());
    }

    @Test
    public void fmApkAdDownloadsTheApk() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 42};
        // The local server serves these bytes at /files/game.apk.
        server.files.put("game.apk", apk);
        String url = server.baseUrl() + "/files/game.apk";
        server.ads = "{\"ads\":[{\"title\":\"Game\",\"desc\":\"Play\",\"image\":\"\",\"url\":\"" + url
                + "\",\"pkg\":\"com.example.game\",\"width\":640,\"height\":360}]}";
        awaitServerConfig();
        Events events = new Events();
        MJAd.showAd(ad("fm-apk").build(), events);
        waitFor(() -> events.views != null);
        events.views.get(0).show(container);
        Button button = container.findViewById(R.id.btn_button);
        // The package is not installed, so the button offers to download it.
        assertEquals("点击下载", button.getText().toString());

        button.performClick();
        assertEquals("正在下载", button.getText().toString());
        DownloadHelper helper = DownloadHelper.getInstance(activity);
        // Waits until the DownloadManager entry stored for this url reports success.
        waitFor(() -> helper.getDownloadStatus(helper.getStoredDownloadId(url)) == android.app.DownloadManager.STATUS_SUCCESSFUL);
        // The file is named after KeyHasher.hash of the url and saved under the app's external
        // Download folder.
        File file = new File(activity.getApplicationContext().getExternalFilesDir("Download"), KeyHasher.hash(url) + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(events.has("click"));
        // The first request for ads carries non-empty params.
        assertFalse(server.received("/api/v1/ab/ad").get(0).form.get("params").isEmpty());
    }

    @Test
    public void fmApkAdOpensTheInstalledAppFromANonActivityContext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The game is made installed with a launcher activity, so the same ad offers to open it.
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        server.ads = "{\"ads\":[{\"title\":\"Game\",\"desc\":\"Play\",\"image\":\"\",\"url\":\"" + server.baseUrl()
                + "/files/game.apk\",\"pkg\":\"com.example.game\",\"width\":640,\"height\":360}]}";
        awaitServerConfig();
        Events events = new Events();
        // The Application is passed where an activity would be, so the app must be started from a
        // context that isn't an activity.
        MJAd.showAd(new MJAdConfig.Builder().activity(app).posId("fm-apk").build(), events);
        waitFor(() -> events.views != null);
        events.views.get(0).show(container);
        Button button = container.findViewById(R.id.btn_button);
        assertEquals("点击打开", button.getText().toString());

        button.performClick();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void resumeAndDestroyReachAnAdapterWithoutItsOwnHandlers() {
        // The test passes if these calls don't throw.
        BaseAdapter fm = BaseAdapter.getInstance("com.renrimex.mjadsdk.adapters.FMAdapter");
        fm.onResume(activity);
        fm.onDestroy(activity);
    }

    @Test
    public void sdkContainerSplashWithoutAdLeavesNoFrameOnTheWindow() {
        // Counts the windows before the splash, to compare after it.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        ConfigModel.AdDataModel noAd = new ConfigModel.AdDataModel();
        noAd.posId = "";
        noAd.type = 2;
        noAd.method = 1;
        // An entry with an empty position, type 2 and method 1, shown by GDTAdapter in its own
        // container.
        new GDTAdapter().showAd(ad("").container(container).isSdkContainer(true).build(), noAd, new Events());
        shadowOf(Looper.getMainLooper()).idle();
        // No window was added, or any added was removed again.
        assertEquals(before, windows.getViews().size());
    }

    @Test
    public void networksMissingFromTheBuildAreLeftOut() throws Exception {
        awaitServerConfig();
        // The platform-3 SDK is not ready: its loader finds none of its classes.
        Constructor<AdSdkLoader> loader = AdSdkLoader.class.getDeclaredConstructor(Context.class);
        loader.setAccessible(true);
        Field instance = AdSdkLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, loader.newInstance(new ContextWrapper(activity) {
            @Override public ClassLoader getClassLoader() { return new ClassLoader(null) {}; }
        }));
        // Extends the config the server is sending now.
        JSONObject config = JSON.parseObject(server.config);
        config.getJSONArray("apps").add(JSON.parseObject("{\"platform\":3,\"appIdentifier\":\"qsz-app\",\"adapterName\":\""
                + BaseAdapter.QSZ_ADAPTER + "\"}"));
        // An app whose SDK is there but whose adapter class is not.
        config.getJSONArray("apps").add(JSON.parseObject("{\"platform\":5,\"appIdentifier\":\"gone-app\","
                + "\"adapterName\":\"com.renrimex.mjadsdk.adapters.GoneAdapter\",\"clsName\":\"com.renrimex.mjadsdk.adapters.FMAdapter\"}"));
        config.getJSONArray("ads").add(AdTestEnv.slot("qsz-only", "{\"appIdentifier\":\"qsz-app\",\"codeId\":\"q1\",\"weight\":1,\"type\":6,\"method\":1}"));
        config.getJSONArray("ads").add(AdTestEnv.slot("gone", "{\"appIdentifier\":\"gone-app\",\"codeId\":\"g1\",\"weight\":1,\"type\":6,\"method\":1},"
                + "{\"appIdentifier\":\"ks-app\",\"codeId\":\"12345\",\"weight\":1,\"type\":6,\"method\":1}"));
        String sent = config.toJSONString();
        server.config = sent;
        // Fetches the config again; the wait ends when the stored copy equals the one sent.
        MJAd.reload(RuntimeEnvironment.getApplication());
        waitFor(() -> sent.equals(b.a().b("key_config_data")));

        Events gone = new Events();
        MJAd.showAd(ad("gone").build(), gone);
        waitFor(() -> gone.views != null || gone.error != null);
        // The gone-app entry is left out and the ks-app entry still loads.
        assertTrue(gone.events.toString(), gone.views != null);
        Events qsz = new Events();
        MJAd.showAd(ad("qsz-only").build(), qsz);
        // The only entry needs the missing SDK, so the position is treated as unknown.
        assertEquals(1005, qsz.error.code);
    }
}
