/*
 * A thin front to AudioRecorderService. setApplication and setCallBack are chained before
 * startRecord, which sends the phone number in a start intent. stopRecord stops the service, so
 * the service's onDestroy finishes the file.
 */
package com.brivonia.phonecall;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts and stops the recording of a call, which AudioRecorderService does.
 */
public class MRecorder {
    /** Whether the user switched recording on; the call screen keeps it in step. */
    public static final AtomicBoolean isRecording = new AtomicBoolean(false);
    private static final MRecorder INSTANCE = new MRecorder();
    private Application application;

    public static MRecorder getInstance() {
        return INSTANCE;
    }

    public MRecorder setApplication(Application application) {
        this.application = application;
        return this;
    }

    /**
     * The callback is written straight into the service's static field, so it applies to the next
     * start even before the service exists.
     */
    public MRecorder setCallBack(AudioRecorderService.CallBack callBack) {
        AudioRecorderService.callBack = callBack;
        return this;
    }

    /**
     * setApplication must have been called first, because the application builds the intent and
     * starts the service.
     */
    public void startRecord(String phone) {
        Intent intent = new Intent(application, AudioRecorderService.class);
        intent.putExtra(AudioRecorderService.EXTRA_PHONE, phone);
        // While a recording runs, the service ignores repeat starts, so the number from the first
        // start keeps naming the file.
        application.startService(intent);
    }

    /** Does nothing before the first startRecord, which supplies the application. */
    public void stopRecord() {
        if (application != null) {
            application.stopService(new Intent(application, AudioRecorderService.class));
        }
    }
}
