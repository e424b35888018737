/*
 * Maps RSSI to a five-step level and classifies security strings. It also builds a
 * WifiConfiguration that addNetWork registers and enables. A type from getWifiCipher goes into
 * createWifiConfig, and that result goes into addNetWork.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Signal levels, security types and network configurations for connecting to a Wi-Fi.
 */
public class WifiSupport {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    /**
     * The signal level of an RSSI in dBm, 1 (strongest) to 5 (weakest); the list sorts on it.
     */
    public static int getLevel(int rssi) {
        // Thresholds step every 10 dBm: -55 gives 2, -75 gives 4, and anything below -80, such as
        // -90, gives 5.
        if (rssi >= -50) {
            return 1;
        } else if (rssi >= -60) {
            return 2;
        } else if (rssi >= -70) {
            return 3;
        } else if (rssi >= -80) {
            return 4;
        }
        return 5;
    }

    /**
     * The security of a scan result's capabilities ("[WPA2-PSK-CCMP][ESS]") or of a QR code's
     * type ("WPA", "WEP", "nopass").
     */
    public static WifiCipherType getWifiCipher(String capabilities) {
        if (capabilities == null) {
            return WifiCipherType.WIFICIPHER_NOPASS;
        }
        String c = capabilities.toUpperCase();
        // Input is upper-cased first, so "nopass" and "wpa" match too. WEP is tested before WPA,
        // so a string naming both gives WEP. SAE also counts as WPA, and anything else is open.
        if (c.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        } else if (c.contains("WPA") || c.contains("PSK") || c.contains("SAE")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID is wrapped in double quotes so the system reads it as text and not as hex.
        config.SSID = "\"" + ssid + "\"";
        switch (type) {
            case WIFICIPHER_WEP:
                // A quoted WEP key is read as ASCII, and both auth algorithms are allowed, so open
                // and shared-key WEP networks are both accepted.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WIFICIPHER_WPA:
                // Quotes mark the passphrase as ASCII text for WPA-PSK.
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                // Open networks use no key management.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /**
     * Adds the network and connects to it; false when the system refuses it.
     */
    public static boolean addNetWork(WifiConfiguration config, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int netId = wifiManager.addNetwork(config);
        // addNetwork gives -1 when refused; enableNetwork with true also disables other networks,
        // so the system tries this one.
        return netId != -1 && wifiManager.enableNetwork(netId, true);
    }
}
