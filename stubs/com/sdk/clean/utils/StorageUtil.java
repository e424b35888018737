// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.utils;

import android.os.Environment;
import android.os.StatFs;

import com.sdk.clean.model.SDCardInfo;

public class StorageUtil {
    /** Size and free space of the external storage, or null when it is not mounted or reports no size. */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return null;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        SDCardInfo info = new SDCardInfo();
        info.total = stat.getTotalBytes();
        info.free = stat.getAvailableBytes();
        return info.total > 0 ? info : null;
    }
}
