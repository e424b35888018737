/*
 * Checks that ApiDns.lookup returns a non-empty list for localhost with every IPv4 address ahead
 * of any IPv6 one, and that a null hostname raises UnknownHostException.
 */
package com.dorrito.universalwifi.http.api;

import static org.junit.Assert.assertTrue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.junit.Test;

public class ApiDnsTest {

    @Test
    public void putsIpv4AddressesBeforeIpv6Ones() throws Exception {
        List<InetAddress> addresses = new ApiDns().lookup("localhost");
        assertTrue(addresses.size() > 0);
        // Flips on the first non-IPv4 entry, so any IPv4 address met after it fails the ordering
        // assertion.
        boolean seenIpv6 = false;
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address) {
                assertTrue("IPv4 after IPv6 in " + addresses, !seenIpv6);
            } else {
                seenIpv6 = true;
            }
        }
    }

    @Test(expected = UnknownHostException.class)
    public void refusesANullHostname() throws Exception {
        new ApiDns().lookup(null);
    }
}
