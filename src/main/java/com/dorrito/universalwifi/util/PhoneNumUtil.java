/*
 * Sorts a phone string into a carrier label, the landline label or "" after removing separators
 * and a country prefix.
 */
package com.dorrito.universalwifi.util;

import android.content.Context;

/**
 * Describes a phone number for the call screen: the carrier of a mainland China mobile number
 * by its prefix, "固定电话" for a landline with area code, "" otherwise.
 */
public class PhoneNumUtil {
    /**
     * Each row holds a label and a comma list of three-digit mobile prefixes, and rows are tried
     * in order.
     */
    private static final String[][] CARRIERS = {
            {"中国移动", "134,135,136,137,138,139,147,150,151,152,157,158,159,172,178,182,183,184,187,188,195,197,198"},
            {"中国联通", "130,131,132,145,155,156,166,167,171,175,176,185,186,196"},
            {"中国电信", "133,149,153,173,174,177,180,181,189,190,191,193,199"},
    };

    public static String getGeoDescription(Context context, String phone) {
        if (phone == null) {
            return "";
        }
        // Spaces and dashes go first, so "+86 139-1234-5678" becomes an 11-digit number starting
        // with 139 once the prefix is cut.
        String number = phone.replaceAll("[\\s-]", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        } else if (number.startsWith("0086")) {
            number = number.substring(4);
        }
        if (number.matches("1\\d{10}")) {
            String prefix = number.substring(0, 3);
            for (String[] carrier : CARRIERS) {
                // Commas around both the list and the prefix make only a whole entry match.
                if (("," + carrier[1] + ",").contains("," + prefix + ",")) {
                    return carrier[0];
                }
            }
            return "";
        }
        // A leading 0 followed by 9 to 11 more digits counts as a landline, for example a 3-digit
        // area code plus 8 digits.
        return number.matches("0\\d{9,11}") ? "固定电话" : "";
    }
}
