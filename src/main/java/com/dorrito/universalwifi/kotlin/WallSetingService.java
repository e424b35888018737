package com.dorrito.universalwifi.kotlin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorrito.universalwifi.R;

/**
 * Runs in the foreground while the wallpaper offer is open, so the process is kept while the
 * user is in the system wallpaper picker; it stops itself after a minute.
 */
public class WallSetingService extends Service {
    private static final int NOTIFICATION_ID = 102;
    private static final long KEEP_MS = 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("wallpaper", "壁纸", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "wallpaper");
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.about_us_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在设置壁纸")
                .build());
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::stopSelf, KEEP_MS);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
