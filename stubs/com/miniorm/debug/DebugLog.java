// Small replacement of the MiniOrm library (a tiny ORM over SQLite): only the members this app calls.
package com.miniorm.debug;

import android.util.Log;

public class DebugLog {
    /** Logs each SQL statement when true. */
    public static boolean isDebug;

    public static void sql(String sql) {
        if (isDebug) Log.d("MiniOrm", sql);
    }
}
