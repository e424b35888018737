/*
 * All fields are filled by their initializers at construction, so each instance is a snapshot of
 * the time, the stored ids and the device IMEI at that moment.
 */
package com.renrimex.mjadsdk.bean;

import com.renrimex.mjadsdk.util.DeviceInfo2;
import com.renrimex.mjadsdk.util.PrefsStore;

/**
 * The activation payload: the device's ids under the mjid the server gave.
 */
public class ActiveInfoModel {
    public long time = System.currentTimeMillis();
    public String mjid = PrefsStore.getInstance().getStringOrEmpty("key_ad_mjid");
    public String imei = DeviceInfo2.getInstance().getSafeImei();
    public String oaid = PrefsStore.getInstance().getStringOrEmpty("key_app_oaid");

    public String getTime() {
        // The time as decimal text of epoch milliseconds.
        return time + "";
    }
}
