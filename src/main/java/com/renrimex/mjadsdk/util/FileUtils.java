/*
 * Reads, writes, deletes and unpacks files on the device. Each method catches its own I/O failures
 * and reports them by returning null, an empty string or false instead of throwing. Reads use
 * either a buffered stream loop or a memory-mapped channel in readBytes, which readFile wraps.
 * unzip extracts each archive entry under a destination folder, checks every entry name through
 * entryFile before anything is created, and marks each extracted file executable.
 */
package com.renrimex.mjadsdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    /**
     * Copies the file into memory 1024 bytes at a time and decodes the result with the platform
     * default charset; the context argument is never read. Any exception, such as a missing file,
     * gives null rather than an empty string.
     */
    public static String readFileToString(Context context, File file) {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int n = 0;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            while ((n = fin.read(buffer)) != -1) {
                bout.write(buffer, 0, n);
            }
            fin.close();
            bout.close();
            return new String(bout.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike readFileToString, a failed read gives an empty string here, because readBytes returns
     * null on any I/O error.
     */
    public static String readFile(File file) {
        byte[] content = readBytes(file);
        return content != null ? new String(content) : "";
    }

    public static void writeString(File file, String data) {
        // When i.a(data) holds, nothing is written and the existing file is left untouched.
        if (com.mjdy.utilcode.util.i.a(data)){
            return;
        }
        FileChannel fileChannel = null;
        try {
            // Opening with append set to false truncates earlier content, so the file ends up
            // holding only data's bytes in the default charset.
            fileChannel = new FileOutputStream(file, false).getChannel();
            fileChannel.write(ByteBuffer.wrap(data.getBytes()));
            // force(true) pushes content and metadata to storage before close, so the write is on
            // disk once this returns.
            fileChannel.force(true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns true only when every entry was resolved, written and chmodded without an exception.
     * A failure part way leaves the entries already extracted in place and returns false.
     */
    public static boolean unzip(String zipPath, String dstPath) {
        try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry zipEntry;
            String szName;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Directory entry names end in a separator, so the last character is cut
                    // before resolving; for example, a/b/ becomes a/b.
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = entryFile(dstPath, szName);
                    folder.mkdirs();
                } else {
                    File file = entryFile(dstPath, szName);
                    // Parent folders are created here because an archive may list a file before,
                    // or without, its directory entry.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024 * 4];
                        // read returns -1 at the end of the current entry, not the archive, so
                        // this loop copies exactly one entry.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    }

                    // waitFor blocks until the chmod 0755 shell command finishes, so the mode is
                    // set before the next entry is read.
                    Process process = Runtime.getRuntime().exec("chmod 0755 " + file.getAbsolutePath());
                    process.waitFor();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Throws when the canonical path of name lies outside dstPath, which makes unzip return false.
     * With base /data/x, the entry ../y resolves to /data/y and is rejected. Comparing against the
     * base plus a separator also rejects a sibling such as /data/xy.
     */
    private static File entryFile(String dstPath, String name) throws IOException {
        String basePath = new File(dstPath + File.separator).getCanonicalPath();
        File file = new File(dstPath + File.separator + name);
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry outside target folder: " + name);
        }
        return file;
    }

    /**
     * Deletes a file, or a directory's contents depth first; a directory passed in is emptied but
     * not itself deleted.
     */
    public static void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    }
                    child.delete();
                }
            }
        }
    }

    /**
     * Maps the whole file read-only and copies it into an array sized to the file; returns null
     * when opening or mapping fails.
     */
    private static byte[] readBytes(File file) {
        byte[] bytes = null;
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(file, "r").getChannel();
            int size = (int) channel.size();
            MappedByteBuffer buffer = channel
                    .map(FileChannel.MapMode.READ_ONLY, 0L, size)
                    .load();
            bytes = new byte[size];
            buffer.get(bytes, 0, size);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

}
