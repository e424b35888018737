/*
 * Builds the ongoing tools notification. On Android 8 and later it first registers a
 * low-importance channel. It then sets the title, the text, a tap target for the body and three
 * action buttons. Every target is a PendingIntent into SplashActivity that carries a source extra,
 * so the splash can tell which entry opened it.
 */
package com.dorrito.universalwifi.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.activity.SplashActivity;

/**
 * The app's permanent notification (id 101): the tool shortcuts, each opening the splash with
 * its "permanent_notification_*" source.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "permanent_tools";
    private static final NotificationUtils instance = new NotificationUtils();

    public static NotificationUtils getInstance() {
        return instance;
    }

    public Notification createPermanentNotification() {
        Context context = Utils.getApp();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Low importance keeps the permanent notification silent, and this channel is
            // registered on every build.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(R.drawable.about_us_logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("清理完成，手机干净如新")
                .setOngoing(true)
                .setContentIntent(open(context, 0, "permanent_notification_junk_files"))
                .addAction(0, "垃圾清理", open(context, 1, "permanent_notification_junk_files"))
                .addAction(0, "手机加速", open(context, 2, "permanent_notification_memory_boost"))
                .addAction(0, "CPU降温", open(context, 3, "permanent_notification_cpu_cooler"))
                .build();
    }

    /**
     * Each target gets its own requestCode (0 to 3). With equal codes and FLAG_UPDATE_CURRENT, the
     * intents would match, because extras are ignored in the comparison, and the last source would
     * overwrite the others.
     */
    private PendingIntent open(Context context, int requestCode, String source) {
        Intent intent = new Intent(context, SplashActivity.class)
                .putExtra("com.dorrito.universalwifi.from", source)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE declares the mutability that newer Android versions require, and it stops
        // receivers from changing the extras.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
