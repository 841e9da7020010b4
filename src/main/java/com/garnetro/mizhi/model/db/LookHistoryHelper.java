/*
 * Creates and upgrades the look_history table and hands out one shared open-helper, so every
 * LookHistoryDataBase uses the same database file. The first getInstance call fixes the file name
 * and version. onCreate builds the full current schema, while onUpgrade adds is_script to a table
 * that was made without it.
 */
package com.garnetro.mizhi.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnetro.util.L;

/**
 * 观看历史数据库的创建与升级
 */
public class LookHistoryHelper extends SQLiteOpenHelper {
    /**
     * 创建数据库的语句
     */
    private static final String DB_LOOK_HISTORY_CREATE = "create table " + "look_history( " +
            "_id integer primary key autoincrement," +
            "videoid" + " integer," +
            "pic" + " varchar(255)," +
            "title" + " varchar(255)," +
            "mixsex" + " varchar(255)," +
            "mixrolename" + " varchar(255)," +
            "matersex" + " varchar(255)," +
            "alias" + " varchar(255)," +
            "is_script" + " varchar(255)," +
            "type" + " integer," +
            "systime" + " integer)";

    /**
     * Built on the first getInstance call; later calls return it and ignore their name and version
     * arguments.
     */
    private static LookHistoryHelper mInstance;

    public static synchronized LookHistoryHelper getInstance(Context context, String name, Integer version) {
        if (mInstance == null) {
            mInstance = new LookHistoryHelper(context, name, version);
        }
        return mInstance;
    }

    private LookHistoryHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private LookHistoryHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_LOOK_HISTORY_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs the same ALTER whatever oldVersion is. Existing rows get an empty string for
        // is_script, which queryAllData returns unchanged.
        L.error("database", "--------------onUpgrade----------数据库更新了--------");
        //添加一个字段
        db.execSQL("alter table look_history add is_script varchar(255)  " +
                "not null default ''");
    }
}
