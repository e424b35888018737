// Plain stand-in of the SkyDexCpu news and ad feed SDK: it keeps the privacy choices the app hands it.
package com.siyiniao.www.mobilesafe;

public class SkyPermissionSettings {
    static boolean readDeviceId, location, storage, appList;

    public static void setPermissionReadDeviceID(boolean allowed) { readDeviceId = allowed; }
    public static void setPermissionLocation(boolean allowed) { location = allowed; }
    public static void setPermissionStorage(boolean allowed) { storage = allowed; }
    public static void setPermissionAppList(boolean allowed) { appList = allowed; }
}
