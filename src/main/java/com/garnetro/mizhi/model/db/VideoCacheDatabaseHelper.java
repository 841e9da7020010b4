/*
 * Creates and migrates the video_cache SQLite table through SQLiteOpenHelper, exposed as one
 * process-wide instance. onCreate builds the full current schema in a single statement, while
 * onUpgrade adds the later columns step by step to older files.
 */
package com.garnetro.mizhi.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnetro.util.L;

public class VideoCacheDatabaseHelper extends SQLiteOpenHelper {

    private static VideoCacheDatabaseHelper mInstance;

    /**
     * Only the first call's context, name and version take effect; later calls get the same
     * instance whatever they pass.
     */
    public static synchronized VideoCacheDatabaseHelper getInstance(Context context, String name, Integer version) {
        if (mInstance == null){
            mInstance = new VideoCacheDatabaseHelper(context,name,version);
        }
        return mInstance;
    }

    /**
     * A fresh install gets all columns at once, with no NOT NULL constraints. An upgraded file
     * gets the columns from addVersion1 to addVersion3 as NOT NULL default '', so the two paths
     * end with the same columns but different constraints.
     */
    private static final String DB_LOCAL_CACHE_CREATE = "create table video_cache( "
            +"_id integer primary key autoincrement,"
            +"videoid varchar(255),"
            +"pic varchar(255),"
            +"title varchar(255),"
            +"alias varchar(255),"
            +"role varchar(255),"
            +"waitrole varchar(255),"
            +"audiourl varchar(255),"
            +"videourl varchar(255),"
            +"srturl varchar(255),"
            +"srtid varchar(255),"
            +"orgin varchar(255),"
            +"lable varchar(255),"
            +"videoid2 varchar(255),"
            +"coopid varchar(255),"
            +"cooptype varchar(255),"
            +"descri varchar(255),"
            +"sexs varchar(255),"
            +"dubtype varchar(255),"

            +"role_a_aac_path varchar(255),"
            +"role_a_name varchar(255),"
            +"role_a_sex varchar(255),"
            +"role_a_uid varchar(255),"

            +"role_b_aac_path varchar(255),"
            +"role_b_name varchar(255),"
            +"role_b_sex varchar(255),"
            +"role_b_uid varchar(255),"

            +"audio_url varchar(255),"

            +"srtnum varchar(255),"

    +"fromvid varchar(255),"
    +"roleindex varchar(255),"
    +"video_type varchar(255))";


    private VideoCacheDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    private VideoCacheDatabaseHelper(Context context, String name, int version) {
        this(context, name,null,version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(DB_LOCAL_CACHE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.error("database","-------缓存数据库-------oldVersion-------------" + oldVersion);

        // There are no breaks, so cases fall through. From version 1 all three steps run, from
        // version 2 the last two run, and from version 3 only addVersion3 runs. Any other old
        // version changes nothing.
        switch (oldVersion){
            case 1:
                addVersion1(db);
            case 2:
                addVersion2(db);
            case 3:
                addVersion3(db);
           default:
               break;

        }

    }

    /**
     * Adds the three columns for version 4. The default '' is what allows ALTER TABLE to add a NOT
     * NULL column to a table that already has rows.
     */
    private void addVersion3(SQLiteDatabase db){
        db.execSQL("alter table video_cache add fromvid varchar(255)  not null "
                + "default ''");
        db.execSQL("alter table video_cache add roleindex varchar(255)  not null "
                + "default ''");
        db.execSQL("alter table video_cache add video_type varchar(255)  not null "
                + "default ''");
    }

    /**
     * Version 3 adds audio_url and four columns for each of the two roles.
     */
    private void addVersion2(SQLiteDatabase db){
        db.execSQL("alter table video_cache add audio_url varchar(255)  not null "
                + "default ''");

        db.execSQL("alter table video_cache add role_a_uid varchar(255)  not null "
                + "default ''");
        db.execSQL("alter table video_cache add role_a_aac_path varchar(255)  not null "
                + "default ''");
        db.execSQL("alter table video_cache add role_a_name varchar(255)  not null "
                + "default ''");
        db.execSQL("alter table video_cache add role_a_sex varchar(255)  not null "
                + "default ''");

        db.execSQL("alter table video_cache add role_b_uid varchar(255)  not null "
                + "default ''");
        db.execSQL("alter table video_cache add role_b_aac_path varchar(255)  not null "
                + "default ''");
        db.execSQL("alter table video_cache add role_b_name varchar(255)  not null "
                + "default ''");
        db.execSQL("alter table video_cache add role_b_sex varchar(255)  not null "
                + "default ''");
    }

    /**
     * Version 2 adds srtnum and srtid.
     */
    private void addVersion1(SQLiteDatabase db){
        db.execSQL("alter table video_cache add srtnum varchar(255) not null default ''");
        db.execSQL("alter table video_cache add srtid varchar(255)  not null "
                        + "default ''");
    }
}
