package com.dorrito.universalwifi.service.work;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.activity.SplashActivity;
import com.dorrito.universalwifi.util.GuideSpUtil;

/**
 * Posts the junk-clean reminder (notification 611611, opening the splash with source
 * "remind_notification_junk_files") when no clean ran and no reminder was posted in the last
 * 4 hours. The popups outside the app remove it when they show.
 */
public class RemindWorker extends Worker {
    static final int NOTIFICATION_ID = 611611;
    static final long REMIND_INTERVAL = 4 * 60 * 60 * 1000L;

    public RemindWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        GuideSpUtil sp = GuideSpUtil.getInstance(context);
        long now = System.currentTimeMillis();
        if (now - sp.getLong("clean_run_time", 0) < REMIND_INTERVAL || now - sp.getLong("remind_time", 0) < REMIND_INTERVAL) {
            return Result.success();
        }
        sp.setLong("remind_time", now);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("remind", "清理提醒", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "remind");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(context, SplashActivity.class)
                .putExtra("com.dorrito.universalwifi.from", "remind_notification_junk_files")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.notify(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.about_us_logo)
                .setContentTitle("发现垃圾待清理")
                .setContentText("距离上次清理已超过4小时，点击立即清理")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        return Result.success();
    }
}
