/*
 * Holds two absolute paths under the app's private files directory, built once when the class
 * loads, and a mutable static mode number.
 */
package com.renrimex.mjadsdk.config;

import com.renrimex.mjadsdk.util.AppGlobals;

import java.io.File;

public class StoragePaths {

    public static final String recordFilePath = AppGlobals.getApplication().getFilesDir().getAbsolutePath() + File.separator + "mj_r_f";
    public static final String eventIndexPath = AppGlobals.getApplication().getFilesDir().getAbsolutePath() + File.separator + "mj_e_i";

    public static int mode = 166;

}
