/*
 * Builds the API and ad servers the app contacts and points the app at them through JVM system
 * properties, which its settings read. Properties stay set for the whole JVM until close clears
 * them, so one instance should be live at a time. close clears the properties first, then stops
 * the ad server and closes the API server.
 */
package com.dorrito.universalwifi;

import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.http.api.LocalApiServer;
import com.renrimex.mjadsdk.server.MJAdServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The servers the app talks to while it starts, as the local stand-ins on 127.0.0.1: its own API
 * and the ad SDK's server (answering with the bundled ad configuration). The app reaches them
 * through its settings (system properties), so no run contacts an outside host.
 */
public final class TestServers implements AutoCloseable {
    public final LocalApiServer api = new LocalApiServer();
    private final MJAdServer ads = new MJAdServer();

    public TestServers() throws Exception {
        // The path resolves against the working directory, so tests must run from the module root;
        // the ad server's config is set before any property lets the app reach it.
        ads.config = new String(Files.readAllBytes(Paths.get("src/main/assets/mj_ad_config.json")), StandardCharsets.UTF_8);
        System.setProperty(BasePresenter.BASE_URL_PROPERTY, api.baseUrl());
        System.setProperty("mjad.api.base", ads.baseUrl());
        // A speed test that a test doesn't point at its own server fails at once on this machine.
        System.setProperty("speedtest.host", "127.0.0.1:1");
    }

    @Override
    public void close() throws Exception {
        // Properties are cleared before the servers stop, so nothing read afterwards still points
        // at a closed port.
        System.clearProperty(BasePresenter.BASE_URL_PROPERTY);
        System.clearProperty("mjad.api.base");
        System.clearProperty("speedtest.host");
        ads.stop();
        api.close();
    }
}
