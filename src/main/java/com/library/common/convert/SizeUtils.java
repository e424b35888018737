/*
 * Rounds through BigDecimal: getRoundOff(1.25, 1) gives 1.3, returned as the nearest float.
 */
package com.library.common.convert;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SizeUtils {
    /** value rounded half up to the given number of decimals. */
    public static float getRoundOff(double value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
