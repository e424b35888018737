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
        SPUtils sp = SPUtils.getInstance();
        if (sp.getInt("lock_screen_full_screen_video_every_day_switch", 0) != 1) {
            return false;
        }
        AdsSpUtil ads = AdsSpUtil.getInstance(context);
        long now = System.currentTimeMillis();
        long nextTime = ads.getLong("lock_sceen_full_ad_next_time", 0);
        if (!TimeUtils.isSameDay(now, nextTime)) {
            ads.setInt("lock_sceen_full_ad_num", 0);
        }
        return now >= nextTime
                && ads.getInt("lock_sceen_full_ad_num", 0) < sp.getInt("lock_screen_full_screen_video_every_day_max_show_time", 0);
    }
}
