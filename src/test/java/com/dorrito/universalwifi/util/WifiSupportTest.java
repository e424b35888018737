/*
 * Plain JUnit tests, without Robolectric, of the signal level scale, the cipher type read from a
 * capability string, and the fields parsed from a Wi-Fi QR code.
 */
package com.dorrito.universalwifi.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class WifiSupportTest {

    @Test
    public void levelRunsFromOneForStrongToFiveForWeak() {
        // -50 dBm and stronger is level 1; -51 is already level 2.
        assertEquals(1, WifiSupport.getLevel(-50));
        assertEquals(2, WifiSupport.getLevel(-51));
        assertEquals(4, WifiSupport.getLevel(-80));
        // -81 and anything weaker, down to -127, is level 5.
        assertEquals(5, WifiSupport.getLevel(-81));
        assertEquals(5, WifiSupport.getLevel(-127));
    }

    @Test
    public void cipherFromCapabilitiesAndQrTypes() {
        // WPA2 capabilities count as WPA; a string with neither WPA nor WEP is no password.
        assertEquals(WifiSupport.WifiCipherType.WIFICIPHER_WPA, WifiSupport.getWifiCipher("[WPA2-PSK-CCMP][ESS]"));
        assertEquals(WifiSupport.WifiCipherType.WIFICIPHER_WEP, WifiSupport.getWifiCipher("WEP"));
        assertEquals(WifiSupport.WifiCipherType.WIFICIPHER_NOPASS, WifiSupport.getWifiCipher("[ESS]"));
        // The QR code's nopass type maps to no password as well.
        assertEquals(WifiSupport.WifiCipherType.WIFICIPHER_NOPASS, WifiSupport.getWifiCipher("nopass"));
    }

    @Test
    public void qrCodeGivesTypeSsidAndPassword() {
        // Backslash escapes are removed from the values, and the result is ordered type, SSID,
        // password.
        assertArrayEquals(new String[]{"WPA", "my;net", "p:w"}, WifiUtil.getSSIDAndPassword("WIFI:S:my\\;net;T:WPA;P:p\\:w;;"));
        // Without T and P the type is nopass and the password is empty.
        assertArrayEquals(new String[]{"nopass", "open", ""}, WifiUtil.getSSIDAndPassword("WIFI:S:open"));
        assertNull(WifiUtil.getSSIDAndPassword("https://example.org"));
        // Text that isn't a WIFI: code, or has no SSID, gives null.
        assertNull(WifiUtil.getSSIDAndPassword("WIFI:T:WPA;P:x;;"));
    }
}
