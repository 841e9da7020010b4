/*
 * Keeps the search keyword history in a SQLite table. Each method gets the database from one
 * helper and runs a single statement against the records table, matching on the name column. The
 * short-named methods at the end only forward to the longer ones.
 */
package com.garnetro.mizhi.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnetro.mizhi.model.db.SearchRecordSQLiteOpenHelper;

/**
 * 搜索记录，存在 MiZhi_Search.db 的 records 表里，一个关键词一行。
 */
public class SearchHistoryManager {
    /**
     * Every method asks this helper for a database on each call rather than holding one itself.
     */
    private final SearchRecordSQLiteOpenHelper helper;

    public SearchHistoryManager(Context context) {
        helper = new SearchRecordSQLiteOpenHelper(context);
    }

    public boolean hasRecord(String keyword) {
        // Only whether any row comes back matters. The keyword is bound as an argument, so quotes
        // in it need no escaping.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id from records where name = ?", new String[]{keyword});
        try {
            return cursor.moveToNext();
        } finally {
            // Closing in finally frees the cursor even when moveToNext throws.
            cursor.close();
        }
    }

    public void insertRecord(String keyword) {
        // Appends a row without looking for an existing one; hasRecord answers that question.
        helper.getWritableDatabase().execSQL("insert into records(name) values(?)", new Object[]{keyword});
    }

    public void deleteRecord(String keyword) {
        helper.getWritableDatabase().delete("records", "name = ?", new String[]{keyword});
    }

    public void clearRecords() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause removes every row in the table.
        db.delete("records", null, null);
    }

    public boolean exists(String keyword) {
        return hasRecord(keyword);
    }

    public void add(String keyword) {
        insertRecord(keyword);
    }

    public void remove(String keyword) {
        deleteRecord(keyword);
    }

    public void clear() {
        clearRecords();
    }
}
