package com.tools.speedlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tools.speedlib.listener.SpeedListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedManagerTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("speedtest.host");
        System.clearProperty("speedtest.url");
    }

    @Test
    public void measuresDownloadAndUploadFromTheConfiguredServer() throws Exception {
        AtomicLong uploaded = new AtomicLong();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) uploaded.addAndGet(n);
            }
            exchange.sendResponseHeaders(200, 256 * 1024);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[256 * 1024]);
            }
        });
        server.start();
        String host = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("speedtest.host", host);
        System.setProperty("speedtest.url", "http://" + host + "/speed");

        String[] delay = new String[1];
        long[] speeds = new long[2];
        CountDownLatch done = new CountDownLatch(1);
        new SpeedManager.Builder()
                .setNetDelayListener(text -> delay[0] = text)
                .setSpeedListener(new SpeedListener() {
                    @Override
                    public void speeding(long currentSpeed, long currentProgress) {
                    }

                    @Override
                    public void finishSpeed(long downSpeed, long upSpeed) {
                        speeds[0] = downSpeed;
                        speeds[1] = upSpeed;
                        done.countDown();
                    }
                })
                .setPindCmd("127.0.0.1:1")
                .setSpeedCount(10)
                .setSpeedTimeOut(2000L)
                .builder()
                .startSpeed();

        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delay[0], delay[0].matches("\\d+ms"));
        assertTrue(speeds[0] > 0 && speeds[1] > 0);
        assertEquals(10 * 8192, uploaded.get());
    }
}
