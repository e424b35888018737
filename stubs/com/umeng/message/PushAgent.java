// Plain stand-in of the Umeng push service: nothing is received from or sent to any server.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Keeps the app's click handler and hands it the messages it is given. */
public class PushAgent {
    private static PushAgent sInstance;
    private final Context context;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent(context);
        return sInstance;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Counts an app start with the push service; nothing to do without a server. */
    public void onAppStart() {
    }

    /** A tapped push notification carrying msg. */
    public void onNotificationClicked(UMessage msg) {
        if (clickHandler != null) clickHandler.dealWithCustomAction(context, msg);
    }
}
