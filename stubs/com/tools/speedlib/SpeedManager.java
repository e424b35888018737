// Small replacement of the com.tools.speedlib speed-test library: only the members this app calls.
package com.tools.speedlib;

import android.os.Handler;
import android.os.Looper;

import com.tools.speedlib.listener.NetDelayListener;
import com.tools.speedlib.listener.SpeedListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Network speed test on a worker thread: the delay of a TCP connect to the ping host, then the
 * download and upload speed over HTTP. Settings: system property "speedtest.host" (host or
 * host:port, default the host given to setPindCmd, port 80) and "speedtest.url" (the URL read for
 * the download and posted to for the upload, default http://that host/).
 */
public class SpeedManager {
    private static final int BLOCK = 8 * 1024;
    private NetDelayListener delayListener;
    private SpeedListener speedListener;
    private String pingHost;
    private int speedCount;
    private long timeOut;

    private SpeedManager() {
    }

    public void startSpeed() {
        new Thread(this::run, "speed-test").start();
    }

    private void run() {
        String host = System.getProperty("speedtest.host", pingHost);
        String url = System.getProperty("speedtest.url", "http://" + host + "/");
        String delay = ping(host);
        if (delayListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> delayListener.result(delay));
        }
        long down = transfer(url, false);
        long up = transfer(url, true);
        if (speedListener != null) speedListener.finishSpeed(down, up);
    }

    private String ping(String host) {
        int colon = host.lastIndexOf(':');
        String name = colon < 0 ? host : host.substring(0, colon);
        int port = colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(name, port), (int) timeOut);
            return (System.nanoTime() - start) / 1000000 + "ms";
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * Moves at most speedCount blocks (8 KB each) or stops at the time-out, and returns bytes per
     * second; 0 when the transfer fails.
     */
    private long transfer(String url, boolean upload) {
        long bytes = 0;
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout((int) timeOut);
            connection.setReadTimeout((int) timeOut);
            byte[] buffer = new byte[BLOCK];
            if (upload) {
                connection.setDoOutput(true);
                connection.setChunkedStreamingMode(BLOCK);
                try (OutputStream out = connection.getOutputStream()) {
                    for (int i = 0; i < speedCount; i++) {
                        out.write(buffer);
                        bytes += BLOCK;
                        if (progress(bytes, start, i + 1)) break;
                    }
                }
                connection.getResponseCode();
            } else {
                try (InputStream in = connection.getInputStream()) {
                    int n;
                    for (int i = 0; i < speedCount && (n = in.read(buffer)) > 0; i++) {
                        bytes += n;
                        if (progress(bytes, start, i + 1)) break;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) connection.disconnect();
        }
        return bytes * 1000 / Math.max(System.currentTimeMillis() - start, 1);
    }

    /** Reports the speed so far and the progress in percent; true once the time-out has passed. */
    private boolean progress(long bytes, long start, int block) {
        long elapsed = Math.max(System.currentTimeMillis() - start, 1);
        if (speedListener != null) speedListener.speeding(bytes * 1000 / elapsed, block * 100L / speedCount);
        return elapsed >= timeOut;
    }

    public static class Builder {
        private final SpeedManager manager = new SpeedManager();

        public Builder setNetDelayListener(NetDelayListener listener) {
            manager.delayListener = listener;
            return this;
        }

        public Builder setSpeedListener(SpeedListener listener) {
            manager.speedListener = listener;
            return this;
        }

        /** The host whose delay is measured. */
        public Builder setPindCmd(String host) {
            manager.pingHost = host;
            return this;
        }

        /** Blocks of 8 KB moved each way at most. */
        public Builder setSpeedCount(int count) {
            manager.speedCount = count;
            return this;
        }

        /** Time-out of each step in milliseconds. */
        public Builder setSpeedTimeOut(long timeOut) {
            manager.timeOut = timeOut;
            return this;
        }

        public SpeedManager builder() {
            return manager;
        }
    }
}
