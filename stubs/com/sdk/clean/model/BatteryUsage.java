// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.model;

import android.graphics.drawable.Drawable;

/** One app in the battery saver list, with its share of the battery use (0.05 for 5 %). */
public class BatteryUsage {
    private String appNmae;
    private Drawable icon;
    private String pkgName;
    private double precent;
    private boolean checked;

    public String getAppNmae() { return appNmae; }
    public void setAppNmae(String appNmae) { this.appNmae = appNmae; }
    public Drawable getIcon() { return icon; }
    public void setIcon(Drawable icon) { this.icon = icon; }
    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
    public double getPrecent() { return precent; }
    public void setPrecent(double precent) { this.precent = precent; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
