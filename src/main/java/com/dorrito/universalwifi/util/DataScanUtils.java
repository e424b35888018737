/*
 * Walks the shared external storage depth-first and caches the flat list of regular files it
 * finds. getFiles checks read access, runs collect from the storage root and then swaps the new
 * list into a volatile field. A call without access gets the previous list back instead of
 * scanning again. collect skips folders whose names start with a dot and stops below MAX_DEPTH.
 */
package com.dorrito.universalwifi.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the files of the shared storage (run on a worker thread once storage access is given);
 * the last list is kept for the cleaning pages.
 */
public class DataScanUtils {
    private static final DataScanUtils instance = new DataScanUtils();
    private static final int MAX_DEPTH = 8;
    /**
     * Replaced whole after each scan and never changed in place, so a reader on another thread
     * sees either the old list or the new one.
     */
    private volatile List<File> files = Collections.emptyList();

    public static DataScanUtils getInstant() {
        return instance;
    }

    public List<File> getFiles(Context context) {
        if (PermissionUtil.lacksPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Without read access the last result is returned, and it is empty until one scan has
            // finished.
            return files;
        }
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), 0, found);
        files = found;
        return found;
    }

    private void collect(File dir, int depth, List<File> out) {
        // depth is 0 at the storage root, so folders at depths 0 to 8 are listed, nine levels in
        // all; a null from listFiles, for an unreadable path or a non-folder, ends that branch.
        File[] children = dir == null || depth > MAX_DEPTH ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (!child.getName().startsWith(".")) {
                    collect(child, depth + 1, out);
                }
            } else {
                out.add(child);
            }
        }
    }
}
