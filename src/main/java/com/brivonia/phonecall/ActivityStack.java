/*
 * Keeps one process-wide list that activities add themselves to and remove themselves from. Every
 * access is synchronized, so services and receivers on other threads can query it.
 */
package com.brivonia.phonecall;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The call-module activities that are alive, so services and receivers can tell whether a screen
 * is already open.
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Takes the activity's simple class name, e.g. "PhoneCallActivity". */
    public synchronized boolean isAdded(String simpleClassName) {
        for (Activity activity : activities) {
            // Matching is by simple name alone, so same-named classes in different packages both
            // match; an activity added twice needs two removes, because remove drops only one
            // entry.
            if (activity.getClass().getSimpleName().equals(simpleClassName)) {
                return true;
            }
        }
        return false;
    }
}
