/*
 * Keeps one SQLiteOpenHelper for the whole process whose schema is a single look_history table,
 * created on first open. Upgrades only log a message, so an existing table is left unchanged when
 * the version rises.
 */
package com.garnetro.mizhi.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnetro.util.L;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper mInstance = null;
    private static final String DB_LOOK_HISTORY_CREATE = "create table look_history( _id integer primary key autoincrement,"
            + "videoid integer,pic varchar(255),title varchar(255),mixsex varchar(255),mixrolename varchar(255),matersex varchar(255)," +
            "alias varchar(255),type integer,systime integer" +")";
    private DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    /**
     * Synchronized so concurrent first calls build a single helper. Later calls return that helper
     * and ignore their name and version, and a null version throws on unboxing.
     */
    public static synchronized DatabaseHelper getInstance(Context context, String name, Integer version) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context, name, version);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_LOOK_HISTORY_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        L.log("database","--------------onUpgrade----------数据库更新了--------");
    }
}
