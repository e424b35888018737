/*
 * Checks the rules for the lock-screen full video, which needs its switch, a next-allowed time
 * already passed and room in the daily count, and the comparison of the server's version name with
 * the installed one.
 */
package com.dorrito.universalwifi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.library.common.cache.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PopupRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lockScreenAdNeedsSwitchTimeAndDailyRoom() {
        assertFalse("switch off by default", LockScreenADUtil.initAd(context));
        SPUtils.getInstance().put("lock_screen_full_screen_video_every_day_switch", 1);
        SPUtils.getInstance().put("lock_screen_full_screen_video_every_day_max_show_time", 2);
        AdsSpUtil ads = AdsSpUtil.getInstance(context);
        // Switched on with room for two showings a day, and no next time stored yet.
        assertTrue(LockScreenADUtil.initAd(context));

        ads.setLong("lock_sceen_full_ad_next_time", System.currentTimeMillis() + 60000);
        assertFalse("before the next allowed time", LockScreenADUtil.initAd(context));

        ads.setLong("lock_sceen_full_ad_next_time", System.currentTimeMillis() - 1000);
        ads.setInt("lock_sceen_full_ad_num", 2);
        // With the count at the daily maximum of 2, even a past next time doesn't allow one.
        assertFalse("daily maximum reached", LockScreenADUtil.initAd(context));

        ads.setLong("lock_sceen_full_ad_next_time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        // A next time two days back counts as a new day, so the stored count of 2 no longer
        // blocks.
        assertTrue("count starts again on a new day", LockScreenADUtil.initAd(context));
    }

    @Test
    public void serverVersionComparedByNumbers() {
        // the manifest's version is 1.0.0
        assertTrue(AppUtils.compareWithNewVersionName(context, "1.0.10"));
        // 1.0 is not taken as newer than 1.0.0.
        assertFalse(AppUtils.compareWithNewVersionName(context, "1.0"));
        assertFalse(AppUtils.compareWithNewVersionName(context, "0.9.9"));
    }
}
