// Small replacement of the mjdy utilcode library (obfuscated and clear names): only the members this app calls.
package com.mjdy.utilcode.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** a: the text of an asset, or null when there is none. */
public final class f {
    public static String a(String fileName) {
        try (InputStream in = Utils.a().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
