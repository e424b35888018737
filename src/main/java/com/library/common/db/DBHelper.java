/*
 * Keeps one SQLiteOpenHelper for the library's common.db at version 1 and writes page events into
 * its display_record table. The helper is rebuilt whenever ToolKit hands out a different context.
 * The table is created the first time a writable database is opened, and insertRecord runs on the
 * calling thread.
 */
package com.library.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.library.common.ToolKit;
import com.library.common.basead.bean.DisplayRecord;

/** The library's own database: the display_record table of page events. */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper sInstance;
    private final Context context;

    private DBHelper(Context context) {
        super(context, "common.db", null, 1);
        this.context = context;
    }

    /** One helper per application context. */
    private static synchronized DBHelper get() {
        Context context = ToolKit.getContext();
        // Contexts are compared by reference, so a new helper is made only when the context object
        // changes.
        if (sInstance == null || sInstance.context != context) sInstance = new DBHelper(context);
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is filled by SQLite, so inserts pass only the other three columns.
        db.execSQL("CREATE TABLE display_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " page_key TEXT, event TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void insertRecord(DisplayRecord record) {
        ContentValues values = new ContentValues();
        values.put("page_key", record.pageKey);
        values.put("event", record.event);
        // Stored as epoch milliseconds in an INTEGER column.
        values.put("time", record.time);
        get().getWritableDatabase().insert("display_record", null, values);
    }
}
