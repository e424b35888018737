/*
 * Checks what back does to navigation. backFrom builds a page from the given intent, presses back,
 * requires the page to finish, and returns the next intent the application recorded as started, or
 * null. A plain page opened with no source falls back to the main screen. A page whose from extra
 * names a lock-screen entry closes and starts nothing.
 */
package com.dorrito.universalwifi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.activity.FeedbackActivity;
import com.dorrito.universalwifi.activity.UsagePermissionWizardActivity;
import com.dorrito.universalwifi.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends WithTestServers {
    private static Intent backFrom(Class<? extends Activity> page, Intent intent) {
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The application-level queue records starts made from any context, so a start issued
        // through the application is also caught. A null result means nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void leavingTheLastPageOpensTheMainScreen() {
        Intent next = backFrom(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPageOpenedFromTheLockScreenOnlyCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsagePermissionWizardActivity.class)
                .putExtra("com.dorrito.universalwifi.extra_page_title", R.string.memory_boost_title)
                .putExtra("com.dorrito.universalwifi.from", "lock_screen_memory_boost");
        Intent next = backFrom(UsagePermissionWizardActivity.class, intent);
        assertNull(next);
    }
}
