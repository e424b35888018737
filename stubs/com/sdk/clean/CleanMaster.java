// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean;

import android.content.Context;
import android.os.Environment;

import com.sdk.clean.model.RubbishCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Junk scanner and cleaner over the storage the app can see. scan() and clean() do file work:
 * call them off the main thread.
 */
public class CleanMaster {
    private static final int MAX_DEPTH = 12;
    private static final CleanMaster INSTANCE = new CleanMaster();
    private List<RubbishCategory> rubbishCategoryList;
    private long selectedSize;

    public static CleanMaster getInstance() {
        return INSTANCE;
    }

    /** The categories of the last scan (only those holding something), or null before any scan. */
    public synchronized List<RubbishCategory> getRubbishCategorylist() {
        return rubbishCategoryList;
    }

    /** Bytes of the checked categories after a scan, bytes freed after a clean. */
    public synchronized long getSelectedSize() {
        return selectedSize;
    }

    public synchronized void setSelectedSize(long size) {
        selectedSize = size;
    }

    /**
     * Walks the app's cache folders, its external files folder and the external storage root (when
     * readable) and groups app caches, .apk files, logs and temp files, and empty folders.
     */
    public List<RubbishCategory> scan() {
        Context context = CleanSdk.getContext();
        RubbishCategory cache = new RubbishCategory(RubbishCategory.TYPE_CACHE, "应用缓存");
        RubbishCategory apk = new RubbishCategory(RubbishCategory.TYPE_APK, "安装包");
        RubbishCategory log = new RubbishCategory(RubbishCategory.TYPE_LOG_TEMP, "日志与临时文件");
        RubbishCategory empty = new RubbishCategory(RubbishCategory.TYPE_EMPTY_FOLDER, "空文件夹");
        Set<String> visited = new HashSet<>();
        for (File dir : new File[]{context.getCacheDir(), context.getExternalCacheDir()}) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) continue;
            visited.add(dir.getAbsolutePath());
            for (File child : children) {
                cache.add(child, sizeOf(child));
            }
        }
        File files = context.getExternalFilesDir(null);
        if (files != null) walk(files, 0, visited, apk, log, empty);
        File root = Environment.getExternalStorageDirectory();
        // Starting one level up keeps the storage root's own folders (Download, DCIM...) even when empty.
        if (root != null && root.canRead()) walk(root, -1, visited, apk, log, empty);
        List<RubbishCategory> list = new ArrayList<>();
        long total = 0;
        for (RubbishCategory category : new RubbishCategory[]{cache, apk, log, empty}) {
            if (!category.getFiles().isEmpty()) {
                list.add(category);
                total += category.getSize();
            }
        }
        synchronized (this) {
            rubbishCategoryList = list;
            selectedSize = total;
        }
        return list;
    }

    private void walk(File dir, int depth, Set<String> visited, RubbishCategory apk, RubbishCategory log, RubbishCategory empty) {
        File[] children = dir.listFiles();
        if (children == null || depth > MAX_DEPTH || !visited.add(dir.getAbsolutePath())) return;
        if (children.length == 0 && depth > 0) {
            empty.add(dir, 0);
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                walk(child, depth + 1, visited, apk, log, empty);
            } else if (name.endsWith(".apk")) {
                apk.add(child, child.length());
            } else if (name.endsWith(".log") || name.endsWith(".tmp") || name.endsWith(".temp")) {
                log.add(child, child.length());
            }
        }
    }

    /**
     * Deletes the files of the checked categories of the last scan, drops those categories from the
     * list and returns the bytes freed (also kept as the selected size).
     */
    public long clean() {
        List<RubbishCategory> remaining = new ArrayList<>();
        long freed = 0;
        List<RubbishCategory> list = getRubbishCategorylist();
        if (list != null) {
            for (RubbishCategory category : list) {
                if (!category.isChecked()) {
                    remaining.add(category);
                    continue;
                }
                for (File file : category.getFiles()) {
                    // a listed empty folder goes only if it is still empty
                    if (category.getType() == RubbishCategory.TYPE_EMPTY_FOLDER) file.delete();
                    else freed += delete(file);
                }
            }
        }
        synchronized (this) {
            rubbishCategoryList = remaining;
            selectedSize = freed;
        }
        return freed;
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += sizeOf(child);
        return size;
    }

    /** Deletes a file or folder tree and returns the bytes of the files actually removed. */
    private static long delete(File file) {
        long freed = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) freed += delete(child);
        }
        long length = children == null ? file.length() : 0;
        return file.delete() ? freed + length : freed;
    }
}
