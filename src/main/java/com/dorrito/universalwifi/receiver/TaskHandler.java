package com.dorrito.universalwifi.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.dorrito.universalwifi.activity.TimeCleaningActivity;
import com.dorrito.universalwifi.floatwindows.TimeCleaningWindow;
import com.dorrito.universalwifi.locklib.LockLifecycleCallbacks;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.NotificationUtil;
import com.library.common.cache.SPUtils;

/**
 * The timed junk popup: checked every 30 minutes while the app runs, shown (as an overlay when
 * allowed, else as a page) when the remote "time_task_switch" is on, the screen is on, the app is
 * not in front, and 3 hours have passed since both the last popup and the last clean.
 */
public class TaskHandler {
    static final long CHECK_INTERVAL = 30 * 60 * 1000L;
    static final long SHOW_INTERVAL = 3 * 60 * 60 * 1000L;
    private static TaskHandler instance;
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (shouldShowTimeCleaning(appContext, now)) {
                GuideSpUtil.getInstance(appContext).setLong("time_clean_show_time", now);
                showTimeCleaning();
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    private TaskHandler(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized TaskHandler getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new TaskHandler(context);
        }
        return instance;
    }

    public void startTask() {
        if (started) {
            return;
        }
        started = true;
        handler.postDelayed(task, CHECK_INTERVAL);
    }

    static boolean shouldShowTimeCleaning(Context context, long now) {
        if (SPUtils.getInstance().getInt("time_task_switch", 1) != 1 || LockLifecycleCallbacks.INSTANCE.isAppInFront()) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null || !pm.isInteractive()) {
            return false;
        }
        GuideSpUtil sp = GuideSpUtil.getInstance(context);
        return now - sp.getLong("time_clean_show_time", 0) >= SHOW_INTERVAL
                && now - sp.getLong("clean_run_time", 0) >= SHOW_INTERVAL;
    }

    private void showTimeCleaning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(appContext)) {
            TimeCleaningWindow.showTimeCleaningWindow(appContext);
        } else {
            NotificationUtil.notification(new Intent(appContext, TimeCleaningActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), appContext);
        }
    }
}
