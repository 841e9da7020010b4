/*
 * Builds one process-wide SQLiteOpenHelper for the draft database. New installs get the full table
 * from onCreate, while older files receive their missing columns in version steps from onUpgrade.
 */
package com.garnetro.mizhi.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garnetro.util.L;

public class DraftHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call; the context, name and version of later calls are
     * ignored.
     */
    private static DraftHelper mInstance;

    /**
     * Synchronized so that two threads calling at once cannot each build a helper.
     */
    public static synchronized DraftHelper getInstance(Context context, String name, Integer version) {
        if (mInstance == null) {
            mInstance = new DraftHelper(context, name, version);
        }
        return mInstance;
    }

    private DraftHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    private DraftHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, name, factory, version);
    }

    /**
     * AUTOINCREMENT gives ever-increasing _id values, which queryAll sorts by. Columns made here
     * have no NOT NULL, unlike the ones the upgrade steps add.
     */
    private final static String DB_DRAFT_CREATE = "create table draft( _id integer primary " +
            "key autoincrement,time varchar(255),video_path varchar(255)," +
            "material_id varchar(255),type varchar(255),pic varchar(255)," +
            "title varchar(255),describes varchar(255),material_from varchar(255)," +
            "labels varchar(255),coopid varchar(255),srtid varchar(255),srturl varchar(255)," +
            "role_a_aac_path varchar(255),role_a_name varchar(255),role_a_sex varchar(255)," +
            "role_a_uid varchar(255),role_b_aac_path varchar(255),role_b_name varchar(255)," +
            "role_b_sex varchar(255),role_b_uid varchar(255),mix_wait_role_name varchar(255)," +
            "mix_wait_role_sex varchar(255),mixtype varchar(255),roleinfo varchar(255),"
            + "is_script varchar(255),dialog varchar(255),activity_id varchar(255)," +
            "community_id varchar(255),form_vid varchar(255),coop_role varchar(255),mix_aac_path varchar(255))";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_DRAFT_CREATE);
    }

    //数据库升级操作
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.error("database", "-----草稿箱---------oldVersion------------" + oldVersion);
        L.error("database", "------草稿箱--------newVersion-------------" + newVersion);
        // The cases have no break, so each step falls through to the next: a version 1 file runs
        // addVersion2 and then addVersion3, while a version 2 file runs only addVersion3.
        switch (oldVersion) {
            case 1:
                try {
                    addVersion2(db);
                } catch (Exception e) {
                    // An exception ends the upgrade here without being rethrown, so the later step
                    // is skipped.
                    return;
                }
            case 2:
                try {
                    addVersion3(db);
                } catch (Exception e) {
                    return;
                }
        }
    }

    /**
     * version=2 新加角色信息
     *
     * @param db
     */
    private void addVersion2(SQLiteDatabase db) {
        // The NOT NULL default '' fills existing rows with '' and makes null inserts fail, which
        // is why DraftDateBase.check replaces nulls in this column.
        db.execSQL("alter table draft add column roleinfo varchar(255) not null default ''");
    }


    /**
     * version=3 新加字段 剧本等信息、活动ID、小组ID、原片vid、合拍主角色
     * @param db
     */
    private void addVersion3(SQLiteDatabase db){
        // Existing rows get '' here, which the readers map to neither script nor non-script.
        db.execSQL("alter table draft add column is_script varchar(255) not null default ''");
        db.execSQL("alter table draft add column dialog varchar(255) not null default ''");
        db.execSQL("alter table draft add column activity_id varchar(255) not null default ''");
        db.execSQL("alter table draft add column community_id varchar(255) not null default ''");
        db.execSQL("alter table draft add column form_vid varchar(255) not null default ''");
        db.execSQL("alter table draft add column coop_role varchar(255) not null default ''");
    }
}
