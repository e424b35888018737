/*
 * Checks ConfigApiUtil.isTimeOut, which answers true when a key's interval has passed and records
 * the time.
 */
package com.dorrito.universalwifi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigApiUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rescanOnlyAfterTheInterval() {
        // The first call finds no stored time and answers true; the second, right after, is within
        // the 5 and answers false.
        assertTrue(ConfigApiUtil.isTimeOut(context, "home_clean_btn_time", 5));
        assertFalse(ConfigApiUtil.isTimeOut(context, "home_clean_btn_time", 5));
        assertTrue("no interval from the server: always rescan", ConfigApiUtil.isTimeOut(context, "home_clean_btn_time", 0));
    }
}
