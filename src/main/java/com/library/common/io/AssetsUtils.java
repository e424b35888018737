/*
 * Reads a whole asset into a string; a missing file surfaces as the IOException.
 */
package com.library.common.io;

import com.library.common.ToolKit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    /** The text (UTF-8) of a file in the app's assets. */
    public static String getContent(String fileName) throws IOException {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = ToolKit.getContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }
}
