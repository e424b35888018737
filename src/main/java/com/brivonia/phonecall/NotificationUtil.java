/*
 * Posts a high-importance notification whose full-screen intent wraps the given Intent, and
 * cancels it again. Every call uses the id in ids, both as the channel id on Android 8.0 and later
 * and as the notification id, so each new post replaces the last, and cancle removes it by that
 * same id. arrayList gets that id appended on every post.
 */
package com.brivonia.phonecall;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

public class NotificationUtil {
    public static ArrayList<Integer> arrayList = new ArrayList<>();
    static int ids = 1000001;

    public static void notification(Intent intent, Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String id = Integer.toString(ids);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's id and name are both the id string; recreating an existing channel
            // does not change its importance.
            NotificationChannel mChannel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(mChannel);

            builder = new Notification.Builder(context, id);
            builder.setOngoing(true);
            builder.setChannelId(id);
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setContentText("");
        builder.setContentTitle("");

        // With request code 1 and FLAG_UPDATE_CURRENT, each call updates the extras of the same
        // PendingIntent; send() then starts the activity at once, before the notification is
        // posted.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        builder.setFullScreenIntent(pendingIntent, true);
        builder.setSmallIcon(R.drawable.refuse_call);

        notificationManager.notify(ids, builder.build());
        arrayList.add(ids);
    }

    public static void cancle(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(ids);
    }
}
