package com.dorrito.universalwifi.optimize;

/**
 * Names the reminder pages in the display records.
 */
public class RedirectManager {
    private static final RedirectManager instance = new RedirectManager();

    public static RedirectManager getInstance() {
        return instance;
    }

    public String getReminderPageKey(String activityName) {
        return "reminder_" + activityName;
    }
}
