/*
 * Gives each test class one shared TestServers, created before the class's first test and closed
 * after its last.
 */
package com.dorrito.universalwifi;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the tests that run the app: its servers' local stand-ins run while the class's tests do. */
public abstract class WithTestServers {
    /**
     * Static, so every test in a class shares the same servers and properties.
     */
    protected static TestServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = new TestServers();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        servers.close();
    }
}
