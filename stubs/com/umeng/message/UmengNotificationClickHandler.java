// Plain stand-in of the Umeng push service: nothing is received from or sent to any server.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Called when the user taps a push notification with a custom action. */
public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
