/*
 * Keeps a watch-history table in SQLite, reached through the shared LookHistoryHelper singleton.
 * The public insert, query and delete calls only queue work on a static pool of ten threads. The
 * private synchronized methods then run the SQL while holding this instance's lock, because the
 * row being written passes through shared fields. Query results come back through a Handler to the
 * LookHistoryIView given to setCallBackView, so that view must be set before query() is called.
 * checkData instead reads on the caller's thread and returns its answer at once.
 */
package com.garnetro.mizhi.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garnetro.mizhi.model.javabean.LookHistoryVideoBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 观看历史数据库的操作
 */
public class LookHistoryDataBase {
    //数据库版本
    private int version = 3;
    //数据库名称
    private String databaseName = "look_history.db";
    //表的名称
    private String table = "look_history";
    /**
     * Writable handle taken once in the constructor; every queued task and closeDB use it.
     */
    private SQLiteDatabase db;
    /**
     * The fields from videoid through is_script hold the row that insert() writes next. They are
     * set and read only under this instance's lock, and insert() writes its defaults back into
     * them in place.
     */
    private String videoid;
    private String pic;
    private String title;
    private String waitMixSex;
    private String waitMixRoleName;
    private String materialRoleSex;
    private String type;
    private String alias;
    private String is_script;
    private Cursor cursor;
    /**
     * Static, so all instances share these ten threads. Two queued tasks can run on different
     * threads, so their order is not fixed by the order they were submitted; the lock only stops
     * them from overlapping.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(10);
    /**
     * Replaced by each finished query with the same list that is handed to the view.
     */
    private List<LookHistoryVideoBean> lookHistoryVideoBeanList = new ArrayList<>();
    private LookHistoryVideoBean bean;
    /**
     * mHandler calls this for every query result, so it has to be set first.
     */
    private LookHistoryIView iView;
    /**
     * Singleton, so every instance of this class works on the same database file.
     */
    private LookHistoryHelper helper;

    /**
     * 向用户界面返回数据的接口
     */
    public interface LookHistoryIView {
        void queryData(List<LookHistoryVideoBean> list);
    }

    /**
     * 设置view的实现
     */
    public void setCallBackView(LookHistoryIView iView) {
        this.iView = iView;
    }

    /**
     * Opens the database on the calling thread, so building this object may create or upgrade the
     * table. It must also be built on a thread with a Looper, because mHandler uses the
     * no-argument Handler constructor.
     */
    public LookHistoryDataBase() {
        helper = LookHistoryHelper.getInstance(MyApplication.appContext, databaseName, version);
        db = helper.getWritableDatabase();
    }

    /**
     * 插入一条历史浏览数据
     *
     * @param videoid              视频id
     * @param pic                  封面
     * @param title                视频的标题
     * @param waitMixSex           待合成的人物性别
     * @param waitMixRoleName      待合成的人物名称
     * @param materialRoleSex      素材里面的人物性别
     * @param alias                别名
     * @param type                 类型
     */
    public void insertData(String videoid, String pic, String title, String waitMixSex, String waitMixRoleName, String materialRoleSex, String alias, String type) {
        // The task copies these arguments into the fields under the lock just before insert()
        // runs. This overload leaves is_script as it already is.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Setting the fields and calling insert() under one lock keeps another task from
                // overwriting them in between. insert() takes the same monitor again, which Java
                // allows.
                synchronized (LookHistoryDataBase.this) {
                    LookHistoryDataBase.this.videoid = videoid;
                    LookHistoryDataBase.this.pic = pic;
                    LookHistoryDataBase.this.title = title;
                    LookHistoryDataBase.this.waitMixSex = waitMixSex;
                    LookHistoryDataBase.this.waitMixRoleName = waitMixRoleName;
                    LookHistoryDataBase.this.materialRoleSex = materialRoleSex;
                    LookHistoryDataBase.this.alias = alias;
                    LookHistoryDataBase.this.type = type;
                    insert();
                }
            }
        });
    }

    /**
     * 插入一条带is_script字段的历史浏览数据
     *
     * @param videoid              视频id
     * @param pic                  封面
     * @param title                视频的标题
     * @param waitMixSex           待合成的人物性别
     * @param waitMixRoleName      待合成的人物名称
     * @param materialRoleSex      素材里面的人物性别
     * @param alias                别名
     * @param type                 类型
     * @param is_script            is_script字段，为空时存为"0"
     */
    public void insertData(String videoid, String pic, String title, String waitMixSex, String waitMixRoleName, String materialRoleSex, String alias, String type, String is_script) {
        // Same as the other overload, but it also sets is_script, so an empty value is stored as
        // "0".
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (LookHistoryDataBase.this) {
                    LookHistoryDataBase.this.videoid = videoid;
                    LookHistoryDataBase.this.pic = pic;
                    LookHistoryDataBase.this.title = title;
                    LookHistoryDataBase.this.waitMixSex = waitMixSex;
                    LookHistoryDataBase.this.waitMixRoleName = waitMixRoleName;
                    LookHistoryDataBase.this.materialRoleSex = materialRoleSex;
                    LookHistoryDataBase.this.alias = alias;
                    LookHistoryDataBase.this.type = type;
                    LookHistoryDataBase.this.is_script = is_script;
                    insert();
                }
            }
        });
    }

    /**
     * 往数据库里插入一条数据，先删除相同videoid的旧记录
     */
    private synchronized void insert() {
        // Empty values are replaced with defaults and written back to the fields. For example, an
        // empty type becomes "-1" and is stored as the integer -1.
        if (TextUtils.isEmpty(waitMixSex)) {
            waitMixSex = "-1";
        }
        if (TextUtils.isEmpty(materialRoleSex)) {
            materialRoleSex = "-1";
        }
        if (TextUtils.isEmpty(type)) {
            type = "-1";
        }
        if (TextUtils.isEmpty(videoid)) {
            videoid = "-1";
        }
        if (TextUtils.isEmpty(is_script)) {
            is_script = "0";
        }
        // Deleting any earlier row for this videoid keeps one row per video. The new row also gets
        // a higher _id, so a video that is watched again moves to the top of queryAllData's
        // newest-first list.
        db.delete(table, "videoid=?", new String[]{videoid});
        ContentValues values = new ContentValues();
        // videoid and type must hold decimal integer strings, because Integer.valueOf throws
        // NumberFormatException otherwise.
        values.put("videoid", Integer.valueOf(videoid));
        values.put("pic", pic);
        values.put("title", title);
        values.put("mixsex", waitMixSex);
        values.put("mixrolename", waitMixRoleName);
        values.put("matersex", materialRoleSex);
        values.put("alias", alias);
        values.put("type", Integer.valueOf(type));
        // Insert time in milliseconds since the epoch; queryAllData reads it back as a string.
        values.put("systime", System.currentTimeMillis());
        values.put("is_script", is_script);
        L.error("sql", values.toString());
        db.insert(table, null, values);
    }

    /**
     * 查询最近的浏览数据，结果通过LookHistoryIView回调返回
     */
    public void query() {
        // Clears the old list on the caller's thread; the background task then replaces it with
        // the new result.
        lookHistoryVideoBeanList.clear();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                queryAllData();
            }
        });
    }

    /**
     * 在子线程中查询历史记录
     */
    private synchronized void queryAllData() {
        // _id is autoincrement, so a descending _id order gives the most recently inserted rows
        // first. With rows _id 1 to 25 stored, rows 25 down to 6 come back.
        String sql = "select * from " + table + " order by _id desc limit 20";
        cursor = db.rawQuery(sql, null);
        List<LookHistoryVideoBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            bean = new LookHistoryVideoBean();
            // Every column is read as a string, including the integer columns videoid, type and
            // systime.
            bean.videoid = cursor.getString(cursor.getColumnIndex("videoid"));
            bean.pic = cursor.getString(cursor.getColumnIndex("pic"));
            bean.title = cursor.getString(cursor.getColumnIndex("title"));
            bean.mixSex = cursor.getString(cursor.getColumnIndex("mixsex"));
            bean.mixRoleName = cursor.getString(cursor.getColumnIndex("mixrolename"));
            bean.materialRole = cursor.getString(cursor.getColumnIndex("matersex"));
            bean.alias = cursor.getString(cursor.getColumnIndex("alias"));
            bean.type = cursor.getString(cursor.getColumnIndex("type"));
            bean.systime = cursor.getString(cursor.getColumnIndex("systime"));
            bean.is_script = cursor.getString(cursor.getColumnIndex("is_script"));
            list.add(bean);
        }
        lookHistoryVideoBeanList = list;
        // mHandler passes this list to iView on the thread its Looper belongs to. An empty table
        // gives an empty list.
        mHandler.obtainMessage(0, list).sendToTarget();
        cursor.close();
    }

    /**
     * Created with the field initializers, so it binds to the Looper of the thread that constructs
     * this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.error("LookHistoryDataBase", "-----------handleMessage------------");
            iView.queryData((List<LookHistoryVideoBean>) msg.obj);
        }
    };

    /**
     * 根据视频id删除单条历史记录
     *
     * @param videoId 视频id
     */
    public void deleteOneData(String videoId) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                deleteOne(videoId);
            }
        });
    }

    /**
     * 在子线程中删除一条历史数据
     */
    private synchronized void deleteOne(String videoId) {
        // Runs under the same lock as insert(). The log shows how many rows matched, which is zero
        // when none did.
        int count = db.delete(table, "videoid=?", new String[]{videoId});
        L.error("TAG", "删除了" + count + "条历史记录");
    }

    /**
     * 清除所有的历史记录
     */
    public void deleteAllData() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                deleteAll();
            }
        });
    }

    /**
     * 在子线程中删除所有历史数据
     */
    private synchronized void deleteAll() {
        // Removes every row but keeps the table, so later inserts need no setup. The autoincrement
        // counter is not reset, so new _id values keep rising.
        db.execSQL("delete from look_history");
    }

    /**
     * 检测数据库中是否存在此id的数据
     *
     * @param tid 要检测的id
     * @return 是否
     */
    public boolean checkData(Integer tid) {
        // Runs on the caller's thread without this instance's lock, so a queued insert or delete
        // may still be pending. A null tid throws NullPointerException at toString.
        boolean hasData = false;
        SQLiteDatabase hp = helper.getReadableDatabase();
        Cursor cursor = hp.rawQuery("select videoid from look_history where videoid =?",
                new String[]{tid.toString()});
        // Any row with this videoid makes the result true; only the first row is looked at.
        if (cursor.moveToNext()) {
            hasData = true;
        }
        cursor.close();
        return hasData;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Closes the handle from the constructor, so no more work should be queued on this
        // instance after this call.
        if (db != null) {
            db.close();
        }
    }
}
