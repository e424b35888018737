/*
 * Shows the device's current download and upload rates and its total traffic since boot. Values
 * come from TrafficStats every second while the activity is resumed. Each tick compares the byte
 * counters with the previous tick to get a rate and stores the new values as the baseline.
 * Resuming resets the baseline, and pausing stops the ticks.
 */
package com.dorrito.universalwifi.networkmonitor;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseActivity;
import com.dorrito.universalwifi.util.WifiUtil;

/**
 * Live network monitor: download and upload rate of the whole device, refreshed every second,
 * and the traffic since boot.
 */
public class NetworkMonitorActivity extends BaseActivity {

    private static final long REFRESH_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvDown;
    private TextView tvUp;
    private TextView tvTotal;
    /**
     * Byte counters and time of the previous tick. lastTime is 0 until the first tick after each
     * resume.
     */
    private long lastRx;
    private long lastTx;
    private long lastTime;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            long rx = TrafficStats.getTotalRxBytes();
            long tx = TrafficStats.getTotalTxBytes();
            long now = SystemClock.elapsedRealtime();
            // Kept at 1 ms or more so the rate division below never divides by zero.
            long elapsed = Math.max(1, now - lastTime);
            // The first tick after a resume only records a baseline, so the time spent paused is
            // never averaged into a rate.
            if (lastTime > 0) {
                tvDown.setText(getString(R.string.ui_monitor_down, rate(rx - lastRx, elapsed)));
                tvUp.setText(getString(R.string.ui_monitor_up, rate(tx - lastTx, elapsed)));
            }
            // Math.max keeps the total from going negative when TrafficStats reports its
            // unsupported value of -1.
            tvTotal.setText(getString(R.string.ui_monitor_total, Formatter.formatFileSize(NetworkMonitorActivity.this, Math.max(0, rx + tx))));
            lastRx = rx;
            lastTx = tx;
            lastTime = now;
            // Reposts itself, so ticks continue until onPause removes the callback.
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    /**
     * Stores the caller's label under the "com.dorrito.universalwifi.from" extra. context must be
     * able to start activities without NEW_TASK, because no flag is added here.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, NetworkMonitorActivity.class);
        intent.putExtra("com.dorrito.universalwifi.from", from);
        context.startActivity(intent);
    }

    private String rate(long bytes, long elapsedMs) {
        // Example: 2,500,000 bytes over 1000 ms gives 2,500,000 bytes per second before
        // formatting. A negative difference counts as 0.
        return Formatter.formatFileSize(this, Math.max(0, bytes) * 1000 / elapsedMs) + "/s";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_monitor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
        ((TextView) findViewById(R.id.tv_monitor_network)).setText(WifiUtil.getInstance(this).getSSID());
        tvDown = findViewById(R.id.tv_monitor_down);
        tvUp = findViewById(R.id.tv_monitor_up);
        tvTotal = findViewById(R.id.tv_monitor_total);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the baseline so the first tick after a pause only records counters.
        lastTime = 0;
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        // Stops the ticks while the activity is not visible.
        handler.removeCallbacks(refresh);
        super.onPause();
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return "NetworkMonitorPage";
    }
}
