// Plain stand-in of a keep-alive helper library: it keeps the app's settings and does not keep
// any process alive.
package com.keep.other;

import android.content.Context;
import android.util.Log;

public class LiveProcessManager {
    private static final LiveProcessManager INSTANCE = new LiveProcessManager();
    private AppKConfig config;
    private LiveInterface live;

    public static LiveProcessManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppKConfig config, LiveInterface live) {
        this.config = config;
        this.live = live;
        if (config.logEnable) {
            Log.i("LiveProcessManager", "init, screen monitor " + config.openScreenMonitor);
        }
    }
}
