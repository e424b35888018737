package com.dorrito.universalwifi.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * When each cleaning rule last ran, and the CPU temperature read ahead by
 * ActivityUtils.refreshPreReadingValues.
 */
public class CleaningRuleConfig {
    static volatile float temperature = -1f;

    public static void putTimeStamp(String ruleKey) {
        Utils.getApp().getSharedPreferences("cleaning_rule", Context.MODE_PRIVATE)
                .edit().putLong(ruleKey, System.currentTimeMillis()).apply();
    }

    /**
     * The CPU temperature in °C, read now if it has not been read ahead.
     */
    public static float getTemperature() {
        if (temperature < 0) {
            temperature = readTemperature(Utils.getApp());
        }
        return temperature;
    }

    /**
     * The first plausible thermal zone (millidegrees or degrees), else the battery temperature.
     */
    static float readTemperature(Context context) {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    float value = Float.parseFloat(reader.readLine().trim());
                    float celsius = value > 1000 ? value / 1000f : value;
                    if (celsius > 0 && celsius < 120) {
                        return celsius;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0f : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
