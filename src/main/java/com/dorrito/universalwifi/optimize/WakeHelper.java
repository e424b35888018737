package com.dorrito.universalwifi.optimize;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Keeps the app's permanent notification posted: it is posted on register and again each time
 * the screen turns on (in case it was dismissed); unRegister removes it.
 */
public class WakeHelper {
    private static Context sContext;
    private static Notification sNotification;
    private static int sId;
    private static final BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            post();
        }
    };

    public static synchronized void register(Context context, Notification notification, int id) {
        if (sContext == context.getApplicationContext()) {
            return;
        }
        sContext = context.getApplicationContext();
        sNotification = notification;
        sId = id;
        sContext.registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        post();
    }

    public static synchronized void unRegister() {
        if (sContext == null) {
            return;
        }
        sContext.unregisterReceiver(screenOnReceiver);
        ((NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(sId);
        sContext = null;
        sNotification = null;
    }

    private static void post() {
        try {
            ((NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(sId, sNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
