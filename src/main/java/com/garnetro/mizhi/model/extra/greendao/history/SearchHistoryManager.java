/*
 * Reads and writes the search history table through the shared SearchHistoryDatabase, with the
 * newest entries first by autoincrement id.
 */
package com.garnetro.mizhi.model.extra.greendao.history;

import android.database.Cursor;

import com.garnetro.mizhi.model.extra.greendao.bean.SearchHistoryBean;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史的清理
 */
public class SearchHistoryManager {

    public void clearAll() {
        SearchHistoryDatabase.getInstance().getWritableDb().execSQL("DELETE FROM " + SearchHistoryDatabase.TABLE);
    }

    /**
     * 所有搜索历史，最近的在前
     */
    public List<SearchHistoryBean> loadAll() {
        List<SearchHistoryBean> list = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so descending id order is newest first.
        Cursor cursor = SearchHistoryDatabase.getInstance().getReadableDb().rawQuery("SELECT NAME FROM " + SearchHistoryDatabase.TABLE + " ORDER BY _id DESC", null);
        try {
            while (cursor.moveToNext()) {
                list.add(new SearchHistoryBean(cursor.getString(0)));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 记下一个搜索词；已有的同名记录移到最前
     */
    public void save(String name) {
        Database db = SearchHistoryDatabase.getInstance().getWritableDb();
        // Deleting first keeps one row per name and gives it the newest id. With a (1) and b (2),
        // save("a") leaves b (2) and a (3), so loadAll returns a, b.
        db.execSQL("DELETE FROM " + SearchHistoryDatabase.TABLE + " WHERE NAME = ?", new Object[]{name});
        db.execSQL("INSERT INTO " + SearchHistoryDatabase.TABLE + " (NAME) VALUES (?)", new Object[]{name});
    }

    public void delete(String name) {
        SearchHistoryDatabase.getInstance().getWritableDb().execSQL("DELETE FROM " + SearchHistoryDatabase.TABLE + " WHERE NAME = ?", new Object[]{name});
    }
}
