/*
 * Tracks whether the screen is on, only for Oppo and Vivo devices on API 21 and later, and keeps
 * one one-shot JobScheduler job pending. The job's delay follows the screen state: 15 seconds on,
 * two minutes off. startPolling must run first, because it stores the Context that later state
 * reads use. stopPolling cancels the job and clears that Context. Readings taken by
 * syncScreenState after the first one are passed to LockManager.
 */
package com.dorrito.universalwifi.locklib;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.concurrent.TimeUnit;

public class DevUtil {
    public static final long screenOnJobDelayMs = TimeUnit.SECONDS.toMillis(15);
    public static final long screenOffJobDelayMs = TimeUnit.MINUTES.toMillis(2);
    public boolean ovBrandDevice = false;
    /**
     * Null until the first reading, so that reading is not reported as a change.
     */
    public Boolean screenOn;
    public Context appContext;

    public void startPolling(@NonNull Context context) {
        appContext = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        ovBrandDevice = "oppo".equalsIgnoreCase(Build.BRAND) || "vivo".equalsIgnoreCase(Build.BRAND);
        if (!ovBrandDevice) {
            return;
        }
        syncScreenState(context);
    }

    @SuppressLint("WrongConstant")
    public void stopPolling() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ovBrandDevice) {
            ((JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(118923475);
        }
        ovBrandDevice = false;
        appContext = null;
    }

    //同步自身屏幕状态，变化时重新调度任务
    public void updateScreenState(boolean towardsOn, Context context) {
        // Reschedules only when the value differs from the stored one, restarting the delay for
        // the new state; repeated calls with the same value do nothing.
        if (screenOn == null || screenOn != towardsOn) {
            screenOn = towardsOn;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ovBrandDevice) {
                scheduleJob(context);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void refreshScreenState(Context context) {
        if (ovBrandDevice) {
            syncScreenState(context);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void syncScreenState(Context context) {
        boolean screenOn = ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        if (this.screenOn != null) {
            // Forwarded only once a previous reading exists, and sent on every sync even when the
            // value is unchanged.
            LockManager.getInstance(appContext).onScreenChanged(screenOn, true);
        }
        this.screenOn = screenOn;
        scheduleJob(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void scheduleJob(Context context) {
        // screenOn must be set before this runs, because unboxing a null Boolean throws; both
        // callers assign it first.
        long delay = screenOn ? screenOnJobDelayMs : screenOffJobDelayMs;
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling the shared id first leaves at most one pending job, and stopPolling cancels
        // the same id; any failure from schedule is caught and ignored.
        jobScheduler.cancel(118923475);
        try {
            jobScheduler.schedule(new JobInfo.Builder(118923475,
                    new ComponentName(context, BackgroundAssistJobService.class))
                    .setMinimumLatency(delay)
                    .build());
        } catch (Exception e) {
        }
    }

}
