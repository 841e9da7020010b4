/*
 * Opens MiZhi_Search.db and, the first time, creates the records table with an autoincrement id
 * and a name column.
 */
package com.garnetro.mizhi.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: 搜索历史的数据库的创建
 */

public class SearchRecordSQLiteOpenHelper extends SQLiteOpenHelper {
    //数据库的名称
    private static String name = "MiZhi_Search.db";
    //数据库的版本号
    private static  Integer version = 1;

    public SearchRecordSQLiteOpenHelper(Context context) {
        super(context,name,null,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
    }

    /**
     * The version stays 1, so Android never calls this; raising the version with this empty body
     * would leave the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
