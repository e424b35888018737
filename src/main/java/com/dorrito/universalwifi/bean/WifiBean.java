/*
 * Holds the display data for one Wi-Fi network (name, SSID, signal level as a numeric string,
 * state, security capabilities and a description), plus whether it is the connected network and
 * whether to ask for a password. It sorts by signal level through compareTo. Only SSID,
 * capabilitiesDesc and the two flags have defaults; the other fields stay null until set.
 */
package com.dorrito.universalwifi.bean;

public class WifiBean implements Comparable<WifiBean> {
    //wifi名字
    private String wifiName;
    //信号强度
    private String level;
    //wifi的SSID
    private String SSID = "";
    //wifi 状态
    private String state;
    //wifi加密方式
    private String capabilities;
    //wifi说明
    private String capabilitiesDesc = "";
    //是否连接上了当前设备,默认没有连接
    private boolean hasConnected = false;
    //是否显示连接wifi输入密码对话框,默认需要
    private boolean isShowPWDialog = true;

    public boolean isShowPWDialog() {
        return isShowPWDialog;
    }

    public void setShowPWDialog(boolean showPWDialog) {
        isShowPWDialog = showPWDialog;
    }

    @Override
    public String toString() {
        return "WifiBean{" +
                "wifiName='" + wifiName + '\'' +
                ", level='" + level + '\'' +
                ", SSID='" + SSID + '\'' +
                ", state='" + state + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", capabilitiesDesc='" + capabilitiesDesc + '\'' +
                ", hasConnected=" + hasConnected +
                ", isShowPWDialog=" + isShowPWDialog +
                '}';
    }

    public String getCapabilities() {
        return capabilities;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getWifiName() {
        return wifiName;
    }

    public boolean isHasConnected() {
        return hasConnected;
    }

    public String getCapabilitiesDesc() {
        return capabilitiesDesc;
    }

    public void setCapabilitiesDesc(String capabilitiesDesc) {
        this.capabilitiesDesc = capabilitiesDesc;
    }

    public void setHasConnected(boolean hasConnected) {
        this.hasConnected = hasConnected;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Parses both levels and subtracts them, so sorting is ascending by level: comparing "-50" to
     * "-70" gives -50 - (-70) = 20, placing the -70 network first. A null or non-integer level on
     * either side makes Integer.parseInt throw NumberFormatException, so every bean must have a
     * numeric level before it is sorted.
     */
    @Override
    public int compareTo(WifiBean o) {
        return Integer.parseInt(this.getLevel()) - Integer.parseInt(o.getLevel());
    }
}
