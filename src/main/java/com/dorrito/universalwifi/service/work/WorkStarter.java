package com.dorrito.universalwifi.service.work;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.dorrito.universalwifi.util.Utils;

import java.util.concurrent.TimeUnit;

/**
 * The app-wide timer: RemindWorker runs every hour, also when the app is not running.
 */
public class WorkStarter {
    public static void startRemindPeriodWork() {
        WorkManager.getInstance(Utils.getApp()).enqueueUniquePeriodicWork("remind_period_work",
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(RemindWorker.class, 1, TimeUnit.HOURS).build());
    }
}
