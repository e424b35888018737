package com.dorrito.universalwifi.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.TestServers;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogActivityTest {
    private static TestServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new TestServers();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.close();
    }

    @Test
    public void leaveClosesEveryScreenOfTheApp() {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ExitDialogActivity exit = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        exit.findViewById(R.id.btn_exit_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(page.isFinishing());
    }
}
