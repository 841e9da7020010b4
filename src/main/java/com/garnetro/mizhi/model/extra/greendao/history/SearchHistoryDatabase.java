/*
 * Lazily created singleton for the search history database, whose onCreate makes the one table
 * that SearchHistoryManager reads and writes.
 */
package com.garnetro.mizhi.model.extra.greendao.history;

import com.garnetro.mizhi.view.common.MyApplication;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 搜索历史数据库（greendao），应用启动时创建
 */
public class SearchHistoryDatabase extends DatabaseOpenHelper {

    /**
     * Package-private so SearchHistoryManager builds its SQL on the same table name.
     */
    static final String TABLE = "SEARCH_HISTORY_BEAN";

    private static SearchHistoryDatabase instance;

    private SearchHistoryDatabase() {
        super(MyApplication.appContext, "search_history.db", 1);
    }

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized SearchHistoryDatabase getInstance() {
        if (instance == null) {
            instance = new SearchHistoryDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(Database db) {
        // IF NOT EXISTS keeps a second run from failing on an existing table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT)");
    }
}
