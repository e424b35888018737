/*
 * Copies the device contacts into the SortBean table inside one SQLite transaction, and tells
 * whether a page was started from within this app. getPhone needs READ_CONTACTS. It clears the
 * table, then inserts one row per contact number while building the comma string. A failure before
 * setTransactionSuccessful rolls back the delete as well, so the old rows remain.
 */
package com.dorrito.universalwifi.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dorrito.universalwifi.bean.SortBean;
import com.miniorm.MiniOrmUtils;

/**
 * Copies the phone's contacts into the MiniOrm table of SortBean (name, phonenum), where the call
 * screen looks names up.
 */
public class PhoneUtil {
    private final Context context;

    public PhoneUtil(Context context) {
        // Keeps the application context, so the object can outlive the activity that created it.
        this.context = context.getApplicationContext();
    }

    /**
     * Replaces the table's rows with the current contacts (numbers without spaces) and returns
     * the numbers comma-separated; "" without READ_CONTACTS.
     */
    public String getPhone() {
        if (PermissionUtil.lacksPermission(context, Manifest.permission.READ_CONTACTS)) {
            return "";
        }
        StringBuilder numbers = new StringBuilder();
        String table = MiniOrmUtils.tableName(SortBean.class);
        SQLiteDatabase db = MiniOrmUtils.getInstance().getDatabase();
        db.beginTransaction();
        // try-with-resources closes the cursor before the finally block ends the transaction.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            // Clearing first makes the table match the current contacts; a contact with several
            // numbers adds one row per number.
            db.delete(table, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                // Entries without a number are left out of both the string and the table.
                if (number == null) {
                    continue;
                }
                if (numbers.length() > 0) {
                    numbers.append(',');
                }
                // Only spaces are removed and dashes or brackets stay, e.g. "138 0013" becomes
                // "1380013".
                numbers.append(number.replace(" ", ""));
                ContentValues row = new ContentValues();
                row.put("name", cursor.getString(0));
                row.put("phonenum", number.replace(" ", ""));
                db.insert(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return numbers.toString();
    }

    /**
     * Whether the page was opened by this app itself (its own notification or code), not by
     * another app: the popups close otherwise.
     */
    public static boolean isInOwnApp(Context context) {
        // A non-activity context has no referrer, so it counts as in-app.
        if (!(context instanceof Activity)) {
            return true;
        }
        Uri referrer = ((Activity) context).getReferrer();
        // An unknown referrer also counts as in-app; otherwise the referrer's host, the package in
        // an android-app URI, must equal this package name.
        return referrer == null || context.getPackageName().equals(referrer.getHost());
    }
}
