// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.model;

import android.graphics.drawable.Drawable;

/** A running app: its label, icon, memory in use (bytes) and number of processes. */
public class BoostAppBean {
    private final String packageName;
    private final CharSequence appLabel;
    private final Drawable appIcon;
    private long memorySize;
    private int processCount;
    private boolean check = true;

    public BoostAppBean(String packageName, CharSequence appLabel, Drawable appIcon) {
        this.packageName = packageName;
        this.appLabel = appLabel;
        this.appIcon = appIcon;
    }

    public void addProcess(long memory) {
        processCount++;
        memorySize += memory;
    }

    public String getPackageName() { return packageName; }
    public CharSequence getAppLabel() { return appLabel; }
    public Drawable getAppIcon() { return appIcon; }
    public long getMemorySize() { return memorySize; }
    public int getProcessCount() { return processCount; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
