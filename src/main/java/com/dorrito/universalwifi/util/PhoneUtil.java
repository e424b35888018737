package com.dorrito.universalwifi.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Reads the phone's contacts (for the call screen's name lookup).
 */
public class PhoneUtil {
    private final Context context;

    public PhoneUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The contacts' numbers (spaces removed), comma-separated; "" without READ_CONTACTS.
     */
    public String getPhone() {
        if (PermissionUtil.lacksPermission(context, Manifest.permission.READ_CONTACTS)) {
            return "";
        }
        StringBuilder numbers = new StringBuilder();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                if (numbers.length() > 0) {
                    numbers.append(',');
                }
                numbers.append(number.replace(" ", ""));
            }
        }
        return numbers.toString();
    }

    /**
     * Whether the page was opened by this app itself (its own notification or code), not by
     * another app: the popups close otherwise.
     */
    public static boolean isInOwnApp(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        Uri referrer = ((Activity) context).getReferrer();
        return referrer == null || context.getPackageName().equals(referrer.getHost());
    }
}
