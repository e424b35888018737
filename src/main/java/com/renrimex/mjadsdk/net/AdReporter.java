/*
 * Batches and sends report events. trackAction queues JSON strings in pending and arms flushTask
 * on the first one; flush drains the queue into one "action" request; send builds the encrypted
 * form shared by all report types. Callers on any thread and the main-thread timer reach pending
 * only under its lock. Network callbacks run on the main thread: onFail saves the request for
 * uploadCache, and onLoad sets timeDiff from the first answer after a reset.
 */
package com.renrimex.mjadsdk.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrimex.mjadsdk.bean.CacheHttpModel;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.config.ApiUrls;
import com.renrimex.mjadsdk.config.StoragePaths;
import com.renrimex.mjadsdk.util.DeviceInfo2;
import com.renrimex.mjadsdk.util.FileUtils;
import com.renrimex.mjadsdk.util.SecureCipher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends ad events to the report server. Pingbacks are collected for a few seconds (or until an
 * activity finishes) and sent as one JSON array; a request that fails is kept as a
 * CacheHttpModel file in StoragePaths.recordFilePath and sent again by uploadCache. Times are
 * sent in server time once an answer has told the difference.
 */
public class AdReporter {
    /**
     * Milliseconds from the first queued event until the automatic flush.
     */
    private static final int FLUSH_DELAY = 3000;
    private static final List<String> pending = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };
    /**
     * Server clock minus local clock in ms. It stays 0 until an answer carries a positive "time",
     * so early requests carry local time.
     */
    private static volatile long timeDiff;
    private static volatile boolean timeSynced;

    public static void trackAction(PingBackModel model) {
        synchronized (pending) {
            // The model is written out now: adapters keep changing its act afterwards.
            pending.add(JSON.toJSONString(model));
            // Only the first event after an empty queue posts the timer, and later events join the
            // same batch. Example: events at 0 s and 2 s are both sent at 3 s.
            if (pending.size() == 1) {
                handler.postDelayed(flushTask, FLUSH_DELAY);
            }
        }
    }

    public static void reportSdkError(String message) {
        send("error", message);
    }

    public static void reportContextError(String posId) {
        send("context", posId);
    }

    public static void onActivityFinish(Activity activity) {
        // Sends any queued events at once instead of waiting for the timer.
        flush();
    }

    /**
     * The next answer sets the server time difference again.
     */
    public static void resetTimeDiff() {
        timeSynced = false;
    }

    /**
     * Sends a stored request again, on the calling thread; the file goes once it is sent.
     */
    public static void uploadCache(CacheHttpModel model, String filePath) {
        // A stored file without a url can never be resent, so it is deleted.
        if (model == null || model.url == null) {
            FileUtils.deleteFile(filePath);
            return;
        }
        try {
            // Repeats the original form POST with the stored params, including the original time
            // and ciphertext.
            RequestPool.getInstance().request(model.url, 1, model.params);
            FileUtils.deleteFile(filePath);
        } catch (IOException e) {
            // On failure the file stays on disk and can be sent by a later uploadCache.
            e.printStackTrace();
        }
    }

    private static void flush() {
        String data;
        synchronized (pending) {
            // Cancels the timer so it cannot fire a second flush; an event arriving after the
            // clear finds the queue at size 1 and posts a new timer.
            handler.removeCallbacks(flushTask);
            if (pending.isEmpty()) return;
            // Each entry is already a JSON object, so joining with commas inside brackets gives a
            // JSON array. Example: {"act":4} and {"act":5} become [{"act":4},{"act":5}].
            data = "[" + android.text.TextUtils.join(",", pending) + "]";
            pending.clear();
        }
        // Sent outside the lock, so building the request never blocks trackAction.
        send("action", data);
    }

    private static void send(String type, String data) {
        // The same adjusted time goes into the "time" field and into encrypt, so the two always
        // agree.
        long time = System.currentTimeMillis() + timeDiff;
        final CacheHttpModel model = new CacheHttpModel();
        model.url = ApiUrls.getInstance().getReportUrl();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("time", time + "");
        params.put("nt", DeviceInfo2.getInstance().getNetworkType() + "");
        // Null data is encrypted as the empty string.
        params.put("params", SecureCipher.getInstance().encrypt(data == null ? "" : data, time));
        model.params = params;
        RequestPool.getInstance().requestAsync(model.url, 1, params, new RequestCallback() {
            @Override
            public void onFail(String error) {
                // The whole CacheHttpModel is saved as JSON, one file per failure, named by
                // nanoTime so files do not overwrite each other; uploadCache reads them back.
                File dir = new File(StoragePaths.recordFilePath);
                dir.mkdirs();
                FileUtils.writeString(new File(dir, System.nanoTime() + ".json"), JSON.toJSONString(model));
            }

            @Override
            public void onLoad(String content) {
                // After the first successful sync, answers are ignored until resetTimeDiff clears
                // the flag.
                if (timeSynced) return;
                try {
                    long serverTime = JSONObject.parseObject(content).getLongValue("time");
                    // An answer that is not JSON, or has no positive "time", leaves the difference
                    // unchanged, and the next answer tries again.
                    if (serverTime > 0) {
                        timeDiff = serverTime - System.currentTimeMillis();
                        timeSynced = true;
                    }
                } catch (Exception ignore) {
                }
            }
        });
    }
}
