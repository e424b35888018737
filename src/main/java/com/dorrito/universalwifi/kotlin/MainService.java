package com.dorrito.universalwifi.kotlin;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorrito.universalwifi.receiver.DynamicReceiverHelper;
import com.dorrito.universalwifi.receiver.TaskHandler;

/**
 * Keeps the popups outside the app working: on "start_outside" it (re)registers their receivers
 * and, "time" seconds later, starts the timed tasks. Sticky, so the system restarts it.
 */
public class MainService extends Service {
    public static final String ACTION_START_OUTSIDE = "start_outside";
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || ACTION_START_OUTSIDE.equals(intent.getAction())) {
            DynamicReceiverHelper.getInstance().registerListener(this);
            int delaySeconds = intent == null ? 0 : intent.getIntExtra("time", 0);
            handler.postDelayed(() -> TaskHandler.getInstance(this).startTask(), delaySeconds * 1000L);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
