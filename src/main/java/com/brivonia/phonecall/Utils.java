/*
 * Turns numbers into short time strings. A second count becomes a zero-padded minutes:seconds
 * label, and a millisecond instant becomes HH:mm or mm:ss through SimpleDateFormat in the default
 * time zone.
 */
package com.brivonia.phonecall;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {


    /**
     * Pads each part to two digits by picking one of six format strings: 125 gives m=2, s=5 and
     * "02:05", while 6005 gives "100:05" because minutes never roll over into hours.
     */
    public static String generateDurationStr(int seconds) {
        if (seconds >= 60) {
            long m = seconds / 60;
            int s = (int) (seconds - m * 60);
            if (m < 10) {
                if (s < 10){
                    return  String.format(Locale.CHINA,"0%d:0%d",m,s);
                }
                return String.format(Locale.CHINA, "0%d:%d", m, s);
            } else {
                if (s < 10){
                    return  String.format(Locale.CHINA,"%d:0%d",m,s);
                }
                return String.format(Locale.CHINA, "%d:%d", m, s);
            }
        } else {
            if (seconds < 10) {
                return String.format(Locale.CHINA, "00:0%d", seconds);
            } else {
                return String.format(Locale.CHINA, "00:%d", seconds);
            }
        }
    }


    public static String getTimeShort(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date d1 = new Date(time);
        return format.format(d1);
    }

    public static String getTimeShort2(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        Date d1 = new Date(time);
        return format.format(d1);

    }
}
