/*
 * Wraps one WifiManager from the application context for scanning, reading the current connection,
 * and adding, enabling or forgetting networks. It also offers static checks for a Wi-Fi
 * connection, location, cipher labels and Wi-Fi QR text. Scan results come from getWifiList;
 * getCipherType searches them and noSameName removes duplicates. Saved networks come from
 * getWifiConfigurationList, which removeWifi and addNetWork search by the quoted name before
 * calling the system.
 */
package com.dorrito.universalwifi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WifiUtil {
    /**
     * Created by the first getInstance call; the contexts of later calls are ignored.
     */
    private static WifiUtil instance;
    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        // The application context keeps the process-wide singleton from holding an activity.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WifiUtil(context);
        }
        return instance;
    }

    public boolean isWifiEnable() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Whether the device is connected through Wi-Fi.
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Needs an active, connected network whose type is Wi-Fi; mobile data or no network gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void scanWifi() {
        // Only requests a scan; results arrive later through getScanResults, and the return value
        // saying whether the request started is not passed on.
        wifiManager.startScan();
    }

    /**
     * Whether location is on (Wi-Fi scan results need it).
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being enabled counts as location on.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public boolean openWifi() {
        // When Wi-Fi is already on, setWifiEnabled is skipped; otherwise the result says whether
        // the system accepted the request.
        return wifiManager.isWifiEnabled() || wifiManager.setWifiEnabled(true);
    }

    public static void toOpenGPS(Activity activity) {
        if (activity != null) {
            // Opens the system location settings for the user; a null activity does nothing.
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * The connected network's name without quotes ("<unknown ssid>" when the system hides it,
     * "" when there is no connection info).
     */
    public String getSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        // Every double quote is removed, so the name Home stored as "Home" with quotes comes back
        // as Home.
        return info.getSSID().replace("\"", "");
    }

    public int getSignalIntensity() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // -127 dBm stands for missing connection info, and WifiSupport.getLevel maps it to 5.
        return info == null ? -127 : info.getRssi();
    }

    /**
     * The security label of the network named ssid in the scan results: "WPA/WPA2", "WPA",
     * "WEP", "EAP", or "" for an open or unseen network.
     */
    public static String getCipherType(Context context, String ssid) {
        // Searches the last scan results; the first result with exactly the same name decides the
        // label.
        for (ScanResult result : getInstance(context).getWifiList()) {
            if (result.SSID.equals(ssid)) {
                String c = result.capabilities;
                // WPA is tested before WEP and EAP, so "[WPA2-EAP-CCMP]" gives "WPA/WPA2", and
                // only capabilities without WPA can give "EAP".
                if (c.contains("WPA")) {
                    return c.contains("WPA2") ? "WPA/WPA2" : "WPA";
                } else if (c.contains("WEP")) {
                    return "WEP";
                } else if (c.contains("EAP")) {
                    return "EAP";
                }
                return "";
            }
        }
        return "";
    }

    /**
     * Forgets the saved network named ssid; false when none is saved or the system refuses.
     */
    public boolean removeWifi(String ssid) {
        for (WifiConfiguration config : getWifiConfigurationList()) {
            // Both the quoted and the bare name are tried; only the first saved network that
            // matches is removed.
            if (("\"" + ssid + "\"").equals(config.SSID) || ssid.equals(config.SSID)) {
                boolean removed = wifiManager.removeNetwork(config.networkId);
                // Saves the configuration so the removal is kept.
                wifiManager.saveConfiguration();
                return removed;
            }
        }
        return false;
    }

    /**
     * Connects to ssid: a saved network is enabled again; otherwise a new one is added with the
     * password and type (1 open, 2 WEP, 3 WPA; -1 open).
     */
    public boolean addNetWork(String ssid, String password, int type) {
        for (WifiConfiguration config : getWifiConfigurationList()) {
            // Matching uses only the quoted name; a match is enabled again, and password and type
            // are ignored.
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return wifiManager.enableNetwork(config.networkId, true);
            }
        }
        // Type 2 gives WEP, 3 gives WPA, and 1, -1 or any other value gives open; for example,
        // type 3 builds a WPA-PSK config with the password.
        WifiSupport.WifiCipherType cipher = type == 2 ? WifiSupport.WifiCipherType.WIFICIPHER_WEP
                : type == 3 ? WifiSupport.WifiCipherType.WIFICIPHER_WPA : WifiSupport.WifiCipherType.WIFICIPHER_NOPASS;
        int netId = wifiManager.addNetwork(WifiSupport.createWifiConfig(ssid, password, cipher));
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }

    public List<ScanResult> getWifiList() {
        List<ScanResult> results = wifiManager.getScanResults();
        // Never null, so callers can loop over it directly.
        return results == null ? new ArrayList<>() : results;
    }

    /**
     * One scan result per name (the strongest), hidden networks dropped.
     */
    public List<ScanResult> noSameName(List<ScanResult> results) {
        Map<String, ScanResult> byName = new LinkedHashMap<>();
        for (ScanResult result : results) {
            // Results with a null or empty name belong to hidden networks and are skipped.
            if (result.SSID == null || result.SSID.isEmpty()) {
                continue;
            }
            ScanResult known = byName.get(result.SSID);
            // A stronger duplicate replaces the entry but keeps its first position, because
            // LinkedHashMap keeps insertion order when an existing key is put again. For example,
            // -70 and then -50 for one name leaves the -50 result where the -70 one was.
            if (known == null || result.level > known.level) {
                byName.put(result.SSID, result);
            }
        }
        return new ArrayList<>(byName.values());
    }

    public List<WifiConfiguration> getWifiConfigurationList() {
        try {
            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            return list == null ? new ArrayList<>() : list;
        } catch (SecurityException e) {
            // A SecurityException while reading saved networks gives an empty list, just like a
            // null result.
            return new ArrayList<>();
        }
    }

    /**
     * One saved network per name.
     */
    public List<WifiConfiguration> noSameNameConfigs(List<WifiConfiguration> configs) {
        Map<String, WifiConfiguration> byName = new LinkedHashMap<>();
        for (WifiConfiguration config : configs) {
            // The first config per SSID is kept; later duplicates and null names are dropped.
            if (config.SSID != null && !byName.containsKey(config.SSID)) {
                byName.put(config.SSID, config);
            }
        }
        return new ArrayList<>(byName.values());
    }

    /**
     * Reads a Wi-Fi QR code ("WIFI:T:WPA;S:name;P:secret;;", fields in any order, "\" escapes
     * ; , : and \) into {type, ssid, password}; null when it is not one. A missing type is
     * "nopass" and a missing password "".
     */
    public static String[] getSSIDAndPassword(String qrText) {
        if (qrText == null || !qrText.startsWith("WIFI:")) {
            return null;
        }
        // Slots are type, SSID and password, starting with nopass, no name and "".
        String[] info = {"nopass", null, ""};
        StringBuilder field = new StringBuilder();
        // A ';' is appended so the last field is flushed even without a closing separator; the
        // usual ";;" ending only yields an empty field, which is ignored.
        String body = qrText.substring(5) + ";";
        for (int i = 0; i < body.length(); i++) {
            char ch = body.charAt(i);
            // A backslash copies the next character as it is, so "S:a\;b" gives the name a;b
            // instead of ending the field.
            if (ch == '\\' && i + 1 < body.length()) {
                field.append(body.charAt(++i));
                continue;
            }
            if (ch != ';') {
                field.append(ch);
                continue;
            }
            String f = field.toString();
            field.setLength(0);
            // Fields are matched by prefix; unknown ones such as H: are ignored, and a repeated
            // key keeps its last value.
            if (f.startsWith("T:")) {
                info[0] = f.substring(2);
            } else if (f.startsWith("S:")) {
                info[1] = f.substring(2);
            } else if (f.startsWith("P:")) {
                info[2] = f.substring(2);
            }
        }
        // Text without a non-empty S: field is rejected, e.g. "WIFI:T:WPA;P:x;;" gives null.
        return info[1] == null || info[1].isEmpty() ? null : info;
    }
}
