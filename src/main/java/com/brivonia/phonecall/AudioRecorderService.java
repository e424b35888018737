/*
 * A started service that owns one MediaRecorder. The first start command that carries an intent
 * builds and starts the recorder, later start commands are ignored while it exists, and onDestroy
 * stops and releases it. The outcome of each attempt goes to the static callBack, which MRecorder
 * sets. Nothing binds to it, so stopping the service is what ends the recording.
 */
package com.brivonia.phonecall;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;

import java.io.File;

/**
 * Records the microphone during a call into files/record/&lt;number&gt;_&lt;time&gt;.m4a, from
 * start until the service is stopped. The callback hears whether recording started.
 */
public class AudioRecorderService extends Service {
    static final String EXTRA_PHONE = "phone";
    /**
     * Static so MRecorder can set it before the service exists; it is read on every start that
     * tries to record.
     */
    static CallBack callBack;
    private MediaRecorder recorder;

    public interface CallBack {
        void callback(boolean isSuccess);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A recorder that already exists means a repeated start, which leaves the current file
        // alone and does not call back.
        if (recorder == null && intent != null) {
            boolean success = startRecorder(intent.getStringExtra(EXTRA_PHONE));
            if (callBack != null) {
                callBack.callback(success);
            }
        }
        // NOT_STICKY: if the process is killed the service is not restarted, so recording does not
        // resume on its own.
        return START_NOT_STICKY;
    }

    private boolean startRecorder(String phone) {
        File dir = new File(getFilesDir(), "record");
        dir.mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Example: phone "123" at time 1000 gives record/123_1000.m4a; a null phone gives a
            // name that starts with "null_".
            recorder.setOutputFile(new File(dir, phone + "_" + System.currentTimeMillis() + ".m4a").getAbsolutePath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            // Any setup failure releases and nulls the recorder, so a later start command can try
            // again from scratch.
            recorder.release();
            recorder = null;
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet; the file is then dropped.
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
