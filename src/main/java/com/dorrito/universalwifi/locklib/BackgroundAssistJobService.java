/*
 * Service for the one-shot job DevUtil schedules; it does no work and reports the job finished at
 * once.
 */
package com.dorrito.universalwifi.locklib;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BackgroundAssistJobService extends JobService {

    @Override
    public boolean onStartJob(@NonNull JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(@NonNull JobParameters params) {
        // false asks JobScheduler not to reschedule the job when it is stopped.
        return false;
    }
}
