/*
 * Supplies OkHttp's Dns lookup through the system resolver, reordering the results so IPv4
 * addresses come before IPv6 ones.
 */
package com.dorrito.universalwifi.http.api;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class ApiDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            List<InetAddress> ls = new ArrayList<>();
            InetAddress[] addresses = InetAddress.getAllByName(hostname);
            for (InetAddress inetAddress : addresses) {
                if (inetAddress instanceof Inet4Address) {
                    // Inserting each IPv4 address at index 0 reverses their order: [v6a, v4a, v4b]
                    // becomes [v4b, v4a, v6a].
                    ls.add(0, inetAddress);
                } else {
                    ls.add(inetAddress);
                }
            }
            return ls;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
