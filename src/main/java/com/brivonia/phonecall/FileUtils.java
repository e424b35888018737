/*
 * Reports whether a path names an existing regular file; directories and missing paths both give
 * false.
 */
package com.brivonia.phonecall;

import java.io.File;

public class FileUtils {

    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }
}
