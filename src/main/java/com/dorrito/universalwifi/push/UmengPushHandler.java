package com.dorrito.universalwifi.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorrito.universalwifi.activity.SplashActivity;
import com.dorrito.universalwifi.activity.WebViewActivity;
import com.dorrito.universalwifi.event.TabEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A tapped push message: type "10000" opens its URL in the app's web page; any other type is a
 * launch source the splash routes (e.g. "push_offline_clean"). A video id is handed to the main
 * screen as a sticky TabEvent.
 */
public class UmengPushHandler {
    public static final String TYPE_URL = "10000";

    public static void onUmengPushMessageClicked(Context context, String type, String url, int vid) {
        if (vid > 0) {
            TabEvent event = new TabEvent();
            event.videoId = vid;
            EventBus.getDefault().postSticky(event);
        }
        Intent intent;
        if (TYPE_URL.equals(type) && !TextUtils.isEmpty(url)) {
            intent = new Intent(context, WebViewActivity.class)
                    .putExtra(WebViewActivity.PARA_TITLE, "")
                    .putExtra(WebViewActivity.PARA_URL, url);
        } else {
            intent = new Intent(context, SplashActivity.class)
                    .putExtra("com.dorrito.universalwifi.from", type);
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
