/*
 * Checks that confirming the exit dialog finishes every open screen of the app, not only the
 * dialog itself.
 */
package com.dorrito.universalwifi.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogActivityTest extends WithTestServers {
    @Test
    public void leaveClosesEveryScreenOfTheApp() {
        // An ordinary page is opened first so there is another live screen for the exit to close.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ExitDialogActivity exit = Robolectric.buildActivity(ExitDialogActivity.class).setup().get();
        exit.findViewById(R.id.btn_exit_confirm).performClick();
        // The close may be posted to the main looper, so it is drained before finishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(page.isFinishing());
    }
}
