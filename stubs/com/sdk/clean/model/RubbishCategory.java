// Small replacement of the com.sdk.clean cleaning library: only the members this app calls.
package com.sdk.clean.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One kind of junk found by a scan: its files (or folders) and their total size in bytes. */
public class RubbishCategory {
    public static final int TYPE_CACHE = 0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_LOG_TEMP = 2;
    public static final int TYPE_EMPTY_FOLDER = 3;

    private final int type;
    private final String name;
    private final List<File> files = new ArrayList<>();
    private long size;
    private boolean checked = true;

    public RubbishCategory(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public void add(File file, long bytes) {
        files.add(file);
        size += bytes;
    }

    public int getType() { return type; }
    public String getName() { return name; }
    public List<File> getFiles() { return files; }
    public long getSize() { return size; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
