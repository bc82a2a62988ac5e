/*
 * Keeps favourite channels in a single SQLite table and reads them back as Favori objects in the
 * order they were inserted. Each column matches one Favori constructor argument. KanalNo is an
 * INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and a row inserted without it gets the next
 * rowid as its number.
 */
package com.welnevex.Sowaproguide.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnevex.Sowaproguide.model.Favori;

import java.util.ArrayList;
import java.util.List;

/** The saved favourite channels. The app's other screens add them; the player only reads them. */
public class Db extends SQLiteOpenHelper {

    public static final String TABLE = "favoriler";

    public Db(Context context) {
        // The database file is created lazily, on the first getReadableDatabase or
        // getWritableDatabase call, and onCreate runs at that moment.
        super(context, "favoriler.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (KanalNo INTEGER PRIMARY KEY, KanalAdi TEXT, ServerUrl TEXT,"
                + " UserAgent TEXT, Headers TEXT, PatternText TEXT, StaticText TEXT, PlayerType TEXT,"
                + " RegexContains TEXT)");
    }

    /**
     * Only version 1 exists, so this method never runs; if the version were raised, the table
     * would be left exactly as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every favourite, in the order they were saved. */
    public List<Favori> getAllDatam() {
        List<Favori> favoriler = new ArrayList<>();
        // Ordering by rowid returns rows in insertion order. An empty table gives an empty list.
        // If a column is missing, getColumnIndexOrThrow throws, and the try-with-resources block
        // still closes the cursor.
        try (Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                favoriler.add(new Favori(c.getInt(c.getColumnIndexOrThrow("KanalNo")),
                        c.getString(c.getColumnIndexOrThrow("KanalAdi")),
                        c.getString(c.getColumnIndexOrThrow("ServerUrl")),
                        c.getString(c.getColumnIndexOrThrow("UserAgent")),
                        c.getString(c.getColumnIndexOrThrow("Headers")),
                        c.getString(c.getColumnIndexOrThrow("PatternText")),
                        c.getString(c.getColumnIndexOrThrow("StaticText")),
                        c.getString(c.getColumnIndexOrThrow("PlayerType")),
                        c.getString(c.getColumnIndexOrThrow("RegexContains"))));
            }
        }
        return favoriler;
    }
}
