package com.dorrito.universalwifi.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.TestServers;
import com.dorrito.universalwifi.generalresult.GeneralResultFragment;
import com.dorrito.universalwifi.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {
    private static TestServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new TestServers();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.close();
    }

    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps a tool's button on the Tools tab of the running main screen and starts what it opens. */
    private static <T extends Activity> T startFromToolsTab(int buttonId, Class<T> page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.action_tools);
        settle(500);
        main.findViewById(buttonId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    private static Fragment page(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void junkCleanFromToolsTabCleansAndReachesTheResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        CleanActivity clean = startFromToolsTab(R.id.tools_clean, CleanActivity.class);
        settle(2500);
        View button = page(clean).getView().findViewById(R.id.btn_tool_action);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        settle(3000);
        assertFalse(junk.exists());
        settle(2000);
        Fragment result = page(clean);
        assertTrue(String.valueOf(result), result instanceof GeneralResultFragment);
    }
}
