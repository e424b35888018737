/*
 * Returns the version name stored by ToolKit.init; it is empty before init runs.
 */
package com.library.common.app;

import com.library.common.ToolKit;

public class AppUtils {
    /** The version name App passed to ToolKit.init. */
    public static String getAppVersionName() {
        return ToolKit.VERSION_NAME;
    }
}
