/*
 * Decides whether an ad with a daily cap may show, reading remote switches and maximums from the
 * library SPUtils and local times and counters from AdsSpUtil.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;

import com.library.common.cache.SPUtils;

public class LockScreenADUtil {
    /**
     * Whether the lock-screen cleaning page (with its full-screen ad) may open now: the remote
     * switch is on, the next allowed time (set by LockCleaningActivity) has passed, and fewer
     * than the daily maximum were shown today.
     */
    public static boolean initAd(Context context) {
        return dailyAdAllowed(context, "lock_screen_full_screen_video_every_day_switch", "lock_sceen_full_ad_next_time",
                "lock_sceen_full_ad_num", "lock_screen_full_screen_video_every_day_max_show_time");
    }

    /**
     * The rule of an ad shown a few times a day: the remote switch (SPUtils) is 1, the next allowed
     * time (AdsSpUtil) has passed, and the count shown today (AdsSpUtil, zeroed on a new day) is
     * below the remote daily maximum (SPUtils).
     */
    public static boolean dailyAdAllowed(Context context, String switchKey, String nextTimeKey, String shownKey, String maxKey) {
        SPUtils sp = SPUtils.getInstance();
        if (sp.getInt(switchKey, 0) != 1) {
            return false;
        }
        AdsSpUtil ads = AdsSpUtil.getInstance(context);
        long now = System.currentTimeMillis();
        long nextTime = ads.getLong(nextTimeKey, 0);
        // The count is zeroed whenever the stored next time is not today, for example a next time
        // set yesterday or an unset 0; this runs before the comparison below reads the count.
        if (!TimeUtils.isSameDay(now, nextTime)) {
            ads.setInt(shownKey, 0);
        }
        // Example: next time 10:00 today, count 2 and maximum 3 give true at 11:00 and false at
        // 09:00; a maximum of 0 always gives false.
        return now >= nextTime && ads.getInt(shownKey, 0) < sp.getInt(maxKey, 0);
    }
}
