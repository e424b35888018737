/*
 * Tracks apk downloads in the "mj_ad_download" preferences. startDownload stores the url→id
 * mapping plus a file path and mime type per id. It then copies the url's body to that file on one
 * background thread, records success, and calls back on the main thread. getDownloadStatus answers
 * from the in-memory running map while a download is live, and otherwise from the stored done flag
 * and the file's presence. onDownloadComplete opens a stored file with ACTION_VIEW through the
 * FileProvider.
 */
package com.renrimex.mjadsdk.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads advertised apks into the app's download folder and opens them for installing.
 * Statuses are DownloadManager.STATUS_* values; a download is remembered by its url.
 */
public class DownloadHelper {

    public interface DownloadCallback {
        void onFinish(String filePath);
    }

    private static DownloadHelper instance;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * A single thread, so downloads run one after another in the order they were started.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in memory only: after a process restart no id counts as running, and an unfinished
     * download reads as failed.
     */
    private final Map<Long, Integer> running = new ConcurrentHashMap<>();

    private DownloadHelper(Context context) {
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("mj_ad_download", Context.MODE_PRIVATE);
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    /**
     * -1 when this url was never started.
     */
    public long getStoredDownloadId(String url) {
        // Each new start for the same url overwrites this id, so only the latest attempt is found.
        return prefs.getLong("id_" + url, -1);
    }

    public int getDownloadStatus(long id) {
        Integer status = running.get(id);
        if (status != null) return status;
        String path = prefs.getString("file_" + id, null);
        // Success needs all three: a stored path, the done flag and the file still on disk. If the
        // file is deleted later, a finished download reads as failed.
        if (path != null && prefs.getBoolean("done_" + id, false) && new File(path).exists()) {
            return DownloadManager.STATUS_SUCCESSFUL;
        }
        // Unknown ids and failed downloads both read as failed, so this method cannot tell
        // never-started from failed.
        return DownloadManager.STATUS_FAILED;
    }

    public void startDownload(final String url, final String mimeType, String fileName, final DownloadCallback callback) {
        // Falls back to a folder in internal storage when external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // fileName is used as given, and an existing file of that name is overwritten.
        final File file = new File(dir, fileName);
        // The start time in milliseconds serves as the id, and also as the suffix of the file_,
        // mime_ and done_ keys.
        final long id = System.currentTimeMillis();
        prefs.edit().putLong("id_" + url, id).putString("file_" + id, file.getAbsolutePath())
                .putString("mime_" + id, mimeType).apply();
        // Marked running before the task is queued, so a download waiting behind earlier ones
        // already reads as running.
        running.put(id, DownloadManager.STATUS_RUNNING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = download(url, file);
                // done is stored before the id leaves running, so a status query never falls
                // through to the stored flag before the flag exists.
                prefs.edit().putBoolean("done_" + id, done).apply();
                running.remove(id);
                if (!done) {
                    // On failure the partial file is deleted and no callback is made.
                    file.delete();
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onFinish(file.getAbsolutePath());
                    }
                });
            }
        });
    }

    /**
     * Opens the downloaded file with the installer.
     */
    public void onDownloadComplete(long id) {
        String path = prefs.getString("file_" + id, null);
        // Does nothing for an unknown id or a file that has been removed.
        if (path == null || !new File(path).exists()) return;
        // The authority is the package name plus ".mjad.fileprovider". The app must declare a
        // FileProvider with that authority covering this folder, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".mjad.fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Falls back to the apk mime type when none was stored.
        intent.setDataAndType(uri, prefs.getString("mime_" + id, "application/vnd.android.package-archive"));
        // NEW_TASK is required because an application context starts the activity; the read grant
        // lets the installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any final status other than 200 is treated as a failed download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
