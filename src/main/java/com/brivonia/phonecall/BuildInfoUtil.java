/*
 * Reads the device maker and model from android.os.Build and compares them, ignoring case, with
 * fixed lowercase names so callers can branch on vendor.
 */
package com.brivonia.phonecall;

import android.os.Build;

public class BuildInfoUtil {

    //oppo os的制造商
    public static final String MANUFACTOR_OPPO = "oppo";

    //vivo os的制造商
    public static final String MANUFACTOR_VIVO = "vivo";

    public static final String MANUFACTOR_XIAOMI = "xiaomi";

    public static final String MODEL_MIX = "mix";

    public static boolean isOppo(){
        return Build.MANUFACTURER.equalsIgnoreCase(MANUFACTOR_OPPO);
    }

    public static boolean isVivo(){
        return Build.MANUFACTURER.equalsIgnoreCase(MANUFACTOR_VIVO);
    }

    public static boolean isXiaomiMix(){
        // Matches only when the model is exactly "mix" apart from case, so a model with any suffix
        // gives false.
        return Build.MANUFACTURER.equalsIgnoreCase(MANUFACTOR_XIAOMI) && Build.MODEL.equalsIgnoreCase(MODEL_MIX);
    }

    public static boolean needLive(){
        // Gives the same result as isVivo, because a maker equal to "vivo" can never also equal
        // "oppo".
        return !isOppo() && isVivo();
    }


}
