/*
 * A WorkManager job that, at most about once an hour, reloads the SDK and re-sends cached request
 * records. A timestamp in PrefsStore gates each run. The first run only records the time, and
 * later runs within an hour of it do nothing. On a run that passes, it refreshes the timestamp and
 * calls MJAd.reload. If the network is available, it then starts a background thread that parses
 * each file in the record directory and hands it to AdReporter.uploadCache.
 */
package com.renrimex.mjadsdk.worker;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSON;
import com.mjdy.utilcode.util.e;
import com.mjdy.utilcode.util.i;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.bean.CacheHttpModel;
import com.renrimex.mjadsdk.config.StoragePaths;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.net.NetworkChecker;
import com.renrimex.mjadsdk.util.AppGlobals;
import com.renrimex.mjadsdk.util.FileUtils;
import com.renrimex.mjadsdk.util.PrefsStore;

import java.io.File;
import java.util.Date;

public class RetryFailWorker extends Worker {

    public RetryFailWorker(@NonNull Context context,
                           @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        retryCachedRequests();
        // Returns success as soon as the upload thread has started, so the job's outcome does not
        // depend on whether the uploads succeed.
        return ListenableWorker.Result.success();
    }

    private void retryCachedRequests() {
        e.b("job is run");
        long lastTime = PrefsStore.getInstance().getLongOrZero("key_ad_config_last_time");
        // A zero value means no timestamp is stored yet, so this run only starts the clock.
        if (lastTime == 0) {
            e.b("first no need");
            PrefsStore.getInstance().putLong("key_ad_config_last_time", System.currentTimeMillis());
            return;
        } else {
            long currentTime = System.currentTimeMillis();
            long diffTime = currentTime - lastTime;
            // For example, with a stored time of 10:00 and a run at 10:40, the difference is 40
            // minutes, which is under one hour, so nothing happens.
            if (diffTime < DateUtils.HOUR_IN_MILLIS) {
                e.b("time not yet");
                return;
            }
        }
        Date date = new Date();
        int hours = date.getHours();
        // Uses the device's local hour, so this fires on runs during hours 0, 3, 6, up to 21.
        if (hours % 3 == 0) {
            AdReporter.resetTimeDiff();
        }

        // Stored before the reload and uploads, so the next run is throttled even if they fail.
        PrefsStore.getInstance().putLong("key_ad_config_last_time", System.currentTimeMillis());
        //重新请求
        MJAd.reload(AppGlobals.getApplication());
        //遍历目录下的文件，如果有的话，直接上传
        if (NetworkChecker.isNetworkAvailable()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    File directory = new File(StoragePaths.recordFilePath);
                    if (!directory.exists()) {
                        // The directory is created when missing, so the listing below returns an
                        // empty array instead of failing.
                        directory.mkdirs();
                    }
                    // An interrupt abandons the remaining files. A file that does not parse is
                    // skipped and kept.
                    try {
                        File[] files = directory.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                String text = FileUtils.readFile(file);
                                if (!i.a(text)) {
                                    CacheHttpModel cacheHttpModel;
                                    try {
                                        cacheHttpModel = JSON.parseObject(text, CacheHttpModel.class);
                                    } catch (Exception e) {
                                        continue;
                                    }
                                    // Spaces the uploads at least half a second apart. This is
                                    // also where an interrupt throws.
                                    Thread.sleep(500);
                                    AdReporter.uploadCache(cacheHttpModel, file.getAbsolutePath());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        } else {
            e.d("no net");
        }

    }

}
