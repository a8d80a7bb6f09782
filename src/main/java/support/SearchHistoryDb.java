/*
 * Wraps one table in its own SQLite file. Reads return Cursors the caller must close. Inserts and
 * deletes return SQLite's results, and no trimming is done here.
 */
package support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search screen's history of queries (columns "_id" and "suggestion"); SearchActivity keeps at
 * most 10 rows by deleting the oldest before it inserts.
 */
public class SearchHistoryDb extends SQLiteOpenHelper {

    private static final String TABLE = "suggestions";

    public SearchHistoryDb(Context context) {
        // Schema version 1.
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reused, so ordering by _id gives insertion
        // order.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, suggestion TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Newest first. */
    public Cursor getAllSuggestions() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id DESC");
    }

    /** The saved rows holding exactly this query. */
    public Cursor findSuggestion(String query) {
        // The query is a bound argument, so quotes in it are matched as text; the match is exact.
        return getReadableDatabase().query(TABLE, null, "suggestion = ?", new String[]{query}, null, null, "_id DESC");
    }

    public long insertSuggestion(String query) {
        ContentValues values = new ContentValues();
        values.put("suggestion", query);
        // Returns the new row id, or -1 if the insert failed.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    public int deleteSuggestion(int id) {
        // Returns how many rows were deleted, 0 when the id is absent.
        return getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
    }
}
