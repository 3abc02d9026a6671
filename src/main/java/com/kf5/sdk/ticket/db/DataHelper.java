/*
 * Opens the kf5_ticket.db SQLite file through a private SQLiteOpenHelper whose onCreate makes the
 * kf5_ticket_read table. open must be called before db is used, and close releases both the
 * database and the helper. close also works if open never ran.
 */
package com.kf5.sdk.ticket.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ticket screens' local database (the ids of the tickets the visitor has read); open while a
 * ticket screen is shown.
 */
public class DataHelper {
    private final Helper helper;
    private SQLiteDatabase db;

    public DataHelper(Context context) {
        helper = new Helper(context);
    }

    public void open() {
        // The first call creates the file and runs onCreate.
        db = helper.getWritableDatabase();
    }

    public void close() {
        if (db != null) db.close();
        helper.close();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "kf5_ticket.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ticket_id is the primary key, so the table holds one row per ticket.
            db.execSQL("CREATE TABLE IF NOT EXISTS kf5_ticket_read (ticket_id INTEGER PRIMARY KEY, last_comment_id INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
