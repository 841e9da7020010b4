/*
 * Stores draft video records in the SQLite table video_cache and reads them back as VideoCacheBean
 * objects, each with a nested RoleBean that holds two roles. Inserts, list queries, single-record
 * lookups and single deletes are queued on a static pool of ten threads and report results through
 * the two callback interfaces. The update methods, deleteAllData and checkData run on the caller's
 * thread instead. insertData copies a bean into instance fields, and insert() then turns those
 * fields into a row, so both steps run under this object's lock. Most methods first call checkDb,
 * which reopens the database through the shared helper if it was closed.
 */
package com.garnetro.mizhi.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.VideoCacheBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 草稿箱数据库
 */
public class VideoCacheDataBase {

    private static final String TAG = "草稿箱数据库";

    /**
     * Schema version passed to the helper. When the stored file has a lower version,
     * SQLiteOpenHelper runs onUpgrade, which adds the columns introduced since that version, so
     * raising this number needs a matching upgrade step there.
     */
    private int version = 4;

    private Handler mHandler;

    private String databaseName = "video_cache.db";
    private String table = "video_cache";
    private VideoCacheDatabaseHelper helper;
    private SQLiteDatabase db;

    private Cursor cursor;
    /**
     * Shared by every instance. Tasks from insertData, queryAllData, queryOneVideo and
     * deleteOneData can run in parallel on up to ten threads, which is why the methods they call
     * lock this object.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(10);
    private static VideoCacheDataBase mInstance = null;

    /**
     * Scratch copy of the row being inserted: insertData fills these fields and insert() reads
     * them. They only hold one consistent row while the lock on this object is held.
     */
    private String videoid;
    private String pic;
    private String title;
    private String alias;
    private String role;
    private String waitRole;
    private String audioUrl;
    private String videoUrl;
    private String srtUrl;

    private String orgin;
    private String lable;
    private String videoid2;
    private String coopid;
    private String cooptype;
    private String descri;
    private String dubtype;
    private String sexs;

    private String srtnum;
    private String srtid;

    private String role_a_aac_path = "";
    private String role_a_name = "";
    private String role_a_sex = "";
    private String role_a_uid = "";

    private String role_b_aac_path = "";
    private String role_b_name = "";
    private String role_b_sex = "";
    private String role_b_uid = "";

    private String audio_url;
    private String fromvid;
    private String oneVideoId;
    private String roleIndex;
    private String videoType;


    private Context context;
    private VideoCacheCallback callback;
    private OneVideoInfoCallback oneVideoInfoCallback;

    private String[] dataList;

    /**
     * Filled by queryAll and returned by query(). It is the same list object every time and is
     * cleared by the next query, so a caller that keeps it sees its contents change.
     */
    private List<VideoCacheBean> data = new ArrayList<>();
    private VideoCacheBean videoCacheBean;

    public VideoCacheDataBase() {
        mHandler = new Handler(Looper.getMainLooper()) {

        };
        // The helper is a process-wide singleton, so all instances share one helper and the
        // connection it caches. The context comes from MyApplication, not from a parameter.
        helper = VideoCacheDatabaseHelper.getInstance(MyApplication.appContext, databaseName, version);
        db = helper.getWritableDatabase();

    }

    /**
     * 向数据库插入一条数据的方法
     *
     * @param bean
     */
    public void insertData(VideoCacheBean bean) {
        // A null bean is ignored and no task is queued.
        if (bean != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
            // The lock is held across the field copy and insert(), so another queued insert cannot
            // overwrite the fields in between. insert() is also synchronized, which is harmless
            // because Java monitors are reentrant.
            synchronized (VideoCacheDataBase.this) {
            videoid = bean.getVideoid();
            pic = bean.getPic();
            title = bean.getTitle();
            alias = bean.getAlias();
            role = bean.getRoles();
            waitRole = bean.getWaitrole();
            audioUrl = bean.getAudiourl();
            videoUrl = bean.getVideourl();
            srtUrl = bean.getSrturl();
            dubtype = bean.getDubtype();
            orgin = bean.getOrgin();
            lable = bean.getLable();
            videoid2 = bean.getMaterialVideoId();
            coopid = bean.getCoopid();
            cooptype = bean.getCooptype();
            descri = bean.getDescri();
            sexs = bean.getSexs();

            srtnum = bean.getSrtnum();
            srtid = bean.getSrtid();

            fromvid = bean.getFromvid();
            roleIndex = bean.getRoleindex();
            videoType = bean.getVideoType();
            audio_url = bean.getAudio_url();

            // When the bean has no role A, all four role A fields are set to "", so values from
            // the previous insert do not carry over into this row.
            if (bean.getRoleBean().getRoleA() != null){
                role_a_aac_path = bean.getRoleBean().getRoleA().getAac();
                role_a_name = bean.getRoleBean().getRoleA().getRolename();
                role_a_sex = bean.getRoleBean().getRoleA().getRolesex();
                role_a_uid = bean.getRoleBean().getRoleA().getUid();
            } else {
                role_a_aac_path = role_a_name = role_a_sex = role_a_uid = "";
            }

            // Role B uses the same rule: the four fields are either copied from the bean or reset
            // to "".
            if (bean.getRoleBean().getRoleB() != null){
                role_b_aac_path = bean.getRoleBean().getRoleB().getAac();
                role_b_name = bean.getRoleBean().getRoleB().getRolename();
                role_b_sex = bean.getRoleBean().getRoleB().getRolesex();
                role_b_uid = bean.getRoleBean().getRoleB().getUid();
            } else {
                role_b_aac_path = role_b_name = role_b_sex = role_b_uid = "";
            }
                    insert();
            }
                }
            });
        }

    }

    /**
     * 向数据库插入一条数据的方法
     */
    private synchronized void insert() {
        // check() must run before the values are built. On databases upgraded from an older
        // version, these columns were added as NOT NULL, so a null value would make db.insert fail
        // and return -1.
        check();
        ContentValues values = new ContentValues();
        values.put("videoid", videoid);
        values.put("pic", pic);
        values.put("title", title);
        values.put("alias", alias);
        values.put("role", role);
        values.put("waitrole", waitRole);
        values.put("audiourl", audioUrl);
        values.put("videourl", videoUrl);
        values.put("srturl", srtUrl);
        values.put("orgin", orgin);
        values.put("lable", lable);
        values.put("videoid2", videoid2);
        values.put("coopid", coopid);
        values.put("cooptype", cooptype);
        values.put("descri", descri);
        values.put("sexs", sexs);
        values.put("dubtype", dubtype);

        values.put("srtnum", srtnum);
        values.put("srtid", srtid);

        values.put("role_a_aac_path", role_a_aac_path);
        values.put("role_a_name", role_a_name);
        values.put("role_a_sex", role_a_sex);
        values.put("role_a_uid", role_a_uid);

        values.put("role_b_aac_path", role_b_aac_path);
        values.put("role_b_name", role_b_name);
        values.put("role_b_sex", role_b_sex);
        values.put("role_b_uid", role_b_uid);

        values.put("audio_url", audio_url);
        values.put("fromvid", fromvid);
        values.put("roleindex", roleIndex);
        values.put("video_type", videoType);

        checkDb();
        // db.insert returns the new row's _id, or -1 on failure. The value is only logged and is
        // not passed back to the caller.
        L.error(TAG,"缓存数据库插入的数据================" + db.insert(table, null, values));
    }

    /**
     * Replaces null with "" for exactly the columns that onUpgrade adds as NOT NULL default ''.
     * Columns from the original schema, such as title or pic, are written as they are, nulls
     * included.
     */
    private void check(){
        if (fromvid == null){
            fromvid = "";
        }

        if (roleIndex == null){
            roleIndex = "";
        }

        if (videoType == null){
            videoType = "";
        }

        if (audio_url == null){
            audio_url = "";
        }

        if (role_a_uid == null){
            role_a_uid = "";
        }

        if (role_a_aac_path == null){
            role_a_aac_path = "";
        }

        if (role_a_name == null){
            role_a_name = "";
        }
        if (role_a_sex == null){
            role_a_sex = "";
        }

        if (role_b_uid == null){
            role_b_uid = "";
        }

        if (role_b_aac_path == null){
            role_b_aac_path = "";
        }

        if (role_b_name == null){
            role_b_name = "";
        }

        if (role_b_sex == null){
            role_b_sex = "";
        }

        if (srtnum == null){
            srtnum = "";
        }

        if (srtid == null){
            srtid = "";
        }

    }

    /**
     * 查询全部数据并提供回调
     *
     * @param callback
     */
    public void queryAllData(VideoCacheCallback callback) {
        // Stored in a field that queryAll reads, so a later call replaces it, and query() will
        // also notify it.
        this.callback = callback;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                queryAll();
            }
        });
    }

    /**
     * 查询全部数据
     *
     * @return
     */
    public List<VideoCacheBean> query() {
        // Runs on the calling thread, unlike queryAllData, and waits for this object's lock if a
        // background task holds it.
        queryAll();
        return data;
    }


    /**
     * 查询所有草稿箱数据的方法，每次最多查询20条数据
     */
    private synchronized void queryAll() {
        checkDb();
        data.clear();
        // Returns the newest rows first by _id, capped at 20. For example, with _id values 1 to 25
        // stored, rows 25 down to 6 are returned.
        String sql = "select * from " + table + " order by _id desc limit 20";
        cursor = db.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            VideoCacheBean bean = new VideoCacheBean();
            RoleBean roleBean = new RoleBean();
            RoleBean.RoleA roleA = new RoleBean.RoleA();
            RoleBean.RoleB roleB = new RoleBean.RoleB();

            // getColumnIndex returns -1 for a missing column, and getString then throws, so every
            // column read here must exist in the current schema.
            String queryVideoid = cursor.getString(cursor.getColumnIndex("videoid"));
            String queryPic = cursor.getString(cursor.getColumnIndex("pic"));
            String queryTitle = cursor.getString(cursor.getColumnIndex("title"));
            String queryAlias = cursor.getString(cursor.getColumnIndex("alias"));
            String queryRoles = cursor.getString(cursor.getColumnIndex("role"));
            String queryWaitRole = cursor.getString(cursor.getColumnIndex("waitrole"));
            String queryAudio = cursor.getString(cursor.getColumnIndex("audiourl"));
            String queryVideo = cursor.getString(cursor.getColumnIndex("videourl"));
            String queryVideoSrt = cursor.getString(cursor.getColumnIndex("srturl"));
            String queryDuBtype = cursor.getString(cursor.getColumnIndex("dubtype"));

            String querySrtnum = cursor.getString(cursor.getColumnIndex("srtnum"));
            String querySrtid = cursor.getString(cursor.getColumnIndex("srtid"));

            String queryAAacPath = cursor.getString(cursor.getColumnIndex("role_a_aac_path"));
            String queryAName = cursor.getString(cursor.getColumnIndex("role_a_name"));
            String queryASex  = cursor.getString(cursor.getColumnIndex("role_a_sex"));
            String queryAUid  = cursor.getString(cursor.getColumnIndex("role_a_uid"));

            String queryBAacPath = cursor.getString(cursor.getColumnIndex("role_b_aac_path"));
            String queryBName = cursor.getString(cursor.getColumnIndex("role_b_name"));
            String queryBSex  = cursor.getString(cursor.getColumnIndex("role_b_sex"));
            String queryBUid  = cursor.getString(cursor.getColumnIndex("role_b_uid"));
            String queryAudioUrl  = cursor.getString(cursor.getColumnIndex("audio_url"));

            String queryFromvid = cursor.getString(cursor.getColumnIndex("fromvid"));
            String queryRoleindex = cursor.getString(cursor.getColumnIndex("roleindex"));
            String queryVideoType = cursor.getString(cursor.getColumnIndex("video_type"));

            // Only this subset is copied. In list results, orgin, lable, videoid2, coopid,
            // cooptype, descri and sexs stay at the bean's defaults, whereas queryOneVideoInfo
            // reads them all.
            bean.setVideoid(queryVideoid);
            bean.setPic(queryPic);
            bean.setTitle(queryTitle);
            bean.setAlias(queryAlias);
            bean.setRoles(queryRoles);
            bean.setWaitrole(queryWaitRole);
            bean.setAudiourl(queryAudio);
            bean.setVideourl(queryVideo);
            bean.setSrturl(queryVideoSrt);
            bean.setDubtype(queryDuBtype);
            bean.setSrtnum(querySrtnum);
            bean.setSrtid(querySrtid);
            bean.setFromvid(queryFromvid);
            bean.setRoleindex(queryRoleindex);
            bean.setVideoType(queryVideoType);
            bean.setAudio_url(queryAudioUrl);

            roleA.setAac(queryAAacPath);
            roleA.setRolename(queryAName);
            roleA.setRolesex(queryASex);
            roleA.setUid(queryAUid);

            roleB.setAac(queryBAacPath);
            roleB.setRolename(queryBName);
            roleB.setRolesex(queryBSex);
            roleB.setUid(queryBUid);

            roleBean.setRoleA(roleA);
            roleBean.setRoleB(roleB);

            bean.setRoleBean(roleBean);

            data.add(bean);
        }
        // When reached through queryAllData, this runs on a pool thread and before the cursor is
        // closed. The callback receives the shared data list itself, not a copy.
        if (callback != null) {
            callback.queryAllData(data);
        }
        cursor.close();
    }


    /**
     * 查某个视频的全部信息
     */
    public void queryOneVideo(String videoid, OneVideoInfoCallback callback) {
        // The task queries the id passed to this call and hands the result to this call's callback.
        this.oneVideoInfoCallback = callback;
        this.oneVideoId = videoid;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                VideoCacheBean result = queryOneVideoInfo(videoid);
                if (callback != null) {
                    // Runs on a pool thread, so a callback that touches views must switch to the
                    // main thread itself.
                    callback.queryOneVideoInfo(result);
                }
            }
        });
    }

    private void checkDb(){
        // Reopens after a close, for example by cloasDB on this instance or on another instance
        // that shares the helper. getWritableDatabase returns the helper's cached database or
        // opens a new one.
        if (db == null || !db.isOpen()){
            db = null;
            db = helper.getWritableDatabase();
        }
    }

    /**
     * 查询单个视频的所有信息
     *
     * @param videoid
     * @return
     */
    public synchronized VideoCacheBean queryOneVideoInfo(String videoid) {
        checkDb();
        // The id is bound as a ? argument, so it is compared as text and never spliced into the
        // SQL.
        String sql = "select * from " + table + " where " + "videoid" + " = " + "?";
        Cursor cursor = db.rawQuery(sql, new String[]{videoid});

        //遍历游标
        while (cursor.moveToNext()) {
            // If several rows share this videoid, each pass replaces the bean, so the last row the
            // cursor yields is the one returned.
            videoCacheBean = new VideoCacheBean();
            RoleBean roleBean = new RoleBean();
            RoleBean.RoleA roleA = new RoleBean.RoleA();
            RoleBean.RoleB roleB = new RoleBean.RoleB();

            String queryVideoid = cursor.getString(cursor.getColumnIndex("videoid"));
            String queryPic = cursor.getString(cursor.getColumnIndex("pic"));
            String queryTitle = cursor.getString(cursor.getColumnIndex("title"));
            String queryAlias = cursor.getString(cursor.getColumnIndex("alias"));
            String queryRoles = cursor.getString(cursor.getColumnIndex("role"));
            String queryWaitRole = cursor.getString(cursor.getColumnIndex("waitrole"));
            String queryAudio = cursor.getString(cursor.getColumnIndex("audiourl"));
            String queryVideo = cursor.getString(cursor.getColumnIndex("videourl"));
            String queryVideoSrt = cursor.getString(cursor.getColumnIndex("srturl"));
            String queryOrigin = cursor.getString(cursor.getColumnIndex("orgin"));
            String queryLable = cursor.getString(cursor.getColumnIndex("lable"));
            String queryVideoid2 = cursor.getString(cursor.getColumnIndex("videoid2"));
            String queryCoopid = cursor.getString(cursor.getColumnIndex("coopid"));
            String queryCooptype = cursor.getString(cursor.getColumnIndex("cooptype"));
            String queryDescri = cursor.getString(cursor.getColumnIndex("descri"));
            String querySexs = cursor.getString(cursor.getColumnIndex("sexs"));
            String queryDuBtype = cursor.getString(cursor.getColumnIndex("dubtype"));

            String querySrtnum = cursor.getString(cursor.getColumnIndex("srtnum"));
            String querySrtid = cursor.getString(cursor.getColumnIndex("srtid"));

            String queryAAacPath = cursor.getString(cursor.getColumnIndex("role_a_aac_path"));
            String queryAName = cursor.getString(cursor.getColumnIndex("role_a_name"));
            String queryASex  = cursor.getString(cursor.getColumnIndex("role_a_sex"));
            String queryAUid  = cursor.getString(cursor.getColumnIndex("role_a_uid"));

            String queryBAacPath = cursor.getString(cursor.getColumnIndex("role_b_aac_path"));
            String queryBName = cursor.getString(cursor.getColumnIndex("role_b_name"));
            String queryBSex  = cursor.getString(cursor.getColumnIndex("role_b_sex"));
            String queryBUid  = cursor.getString(cursor.getColumnIndex("role_b_uid"));
            String queryAudioUrl  = cursor.getString(cursor.getColumnIndex("audio_url"));

            String queryFromvid = cursor.getString(cursor.getColumnIndex("fromvid"));
            String queryRoleindex = cursor.getString(cursor.getColumnIndex("roleindex"));
            String queryVideoType = cursor.getString(cursor.getColumnIndex("video_type"));

            videoCacheBean.setVideoid(queryVideoid);
            videoCacheBean.setPic(queryPic);
            videoCacheBean.setTitle(queryTitle);
            videoCacheBean.setAlias(queryAlias);
            videoCacheBean.setRoles(queryRoles);
            videoCacheBean.setWaitrole(queryWaitRole);
            videoCacheBean.setAudiourl(queryAudio);
            videoCacheBean.setVideourl(queryVideo);
            videoCacheBean.setSrturl(queryVideoSrt);
            videoCacheBean.setOrgin(queryOrigin);
            videoCacheBean.setLable(queryLable);
            videoCacheBean.setMaterialVideoId(queryVideoid2);
            videoCacheBean.setCoopid(queryCoopid);
            videoCacheBean.setCooptype(queryCooptype);
            videoCacheBean.setDescri(queryDescri);
            videoCacheBean.setSexs(querySexs);
            videoCacheBean.setDubtype(queryDuBtype);
            videoCacheBean.setSrtnum(querySrtnum);
            videoCacheBean.setSrtid(querySrtid);
            videoCacheBean.setFromvid(queryFromvid);
            videoCacheBean.setRoleindex(queryRoleindex);
            videoCacheBean.setVideoType(queryVideoType);
            videoCacheBean.setAudio_url(queryAudioUrl);

            roleA.setAac(queryAAacPath);
            roleA.setRolename(queryAName);
            roleA.setRolesex(queryASex);
            roleA.setUid(queryAUid);

            roleB.setAac(queryBAacPath);
            roleB.setRolename(queryBName);
            roleB.setRolesex(queryBSex);
            roleB.setUid(queryBUid);

            roleBean.setRoleA(roleA);
            roleBean.setRoleB(roleB);

            videoCacheBean.setRoleBean(roleBean);

        }
        cursor.close();
        return videoCacheBean;
    }


    /**
     * Runs on the caller's thread without the lock. It changes pic, title and alias on every row
     * whose videoid matches, and does nothing if no row matches.
     */
    public void updateCacheData(String videoid, String updatePic, String updateTitle, String updateAlia) {
        ContentValues values = new ContentValues();
        values.put("pic", updatePic);
        values.put("title", updateTitle);
        values.put("alias", updateAlia);
        checkDb();
        db.update(table, values, "videoid = ?", new String[]{videoid});
    }

    /**
     * Writes a download state ("101" running, "102" done, "103" failed) into the two columns that
     * DownloadService fills with "101" when it inserts the record.
     */
    public void updateCacheState(String videoid, String state) {
        ContentValues values = new ContentValues();
        values.put("lable", state);
        values.put("sexs", state);
        checkDb();
        db.update(table, values, "videoid = ?", new String[]{videoid});
    }

    /**
     * Note the parameter order: videoid is the fourth argument, after pic, title and alias, while
     * the other update methods take it first.
     */
    public void updateDubData(String updatePic, String updateTitle, String updateAlia,
                              String videoid, String updateRole, String updateWaitRole,
                              String updateAudio, String updateVideo, String updateVideoSrt,
                              String updateOrigin, String updateLable, String updateVideoid2,
                              String updateCoopid, String updateCooptype, String updateDescri,
                              String updateSexs, String followType, String srtnum, String srtid) {
        ContentValues values = new ContentValues();
        values.put("pic", updatePic);
        values.put("title", updateTitle);
        values.put("alias", updateAlia);
        values.put("role", updateRole);
        values.put("waitrole", updateWaitRole);
        values.put("audiourl", updateAudio);
        values.put("videourl", updateVideo);
        values.put("srturl", updateVideoSrt);
        values.put("orgin", updateOrigin);
        values.put("lable", updateLable);
        values.put("videoid2", updateVideoid2);
        values.put("coopid", updateCoopid);
        values.put("cooptype", updateCooptype);
        values.put("descri", updateDescri);
        values.put("sexs", updateSexs);
        // followType must parse as an integer. "2" is stored as 2, while null or "abc" throws
        // NumberFormatException before any update. The varchar declaration gives the column text
        // affinity, so SQLite keeps the value as the text "2".
        values.put("dubtype", Integer.valueOf(followType));
        values.put("srtnum", srtnum);
        values.put("srtid", srtid);
        checkDb();
        db.update(table, values, "videoid = ?", new String[]{videoid});
    }

    /**
     * Updates only the role and media columns plus dubtype. followType follows the same parsing
     * rule as in updateDubData.
     */
    public void updateAllData(String videoid, String updateRole, String updateWaitRole,
                              String updateAudio, String updateVideo, String updateVideoSrt, String followType) {
        ContentValues values = new ContentValues();
        values.put("role", updateRole);
        values.put("waitrole", updateWaitRole);
        values.put("audiourl", updateAudio);
        values.put("videourl", updateVideo);
        values.put("srturl", updateVideoSrt);
        values.put("dubtype", Integer.valueOf(followType));
        checkDb();
        db.update(table, values, "videoid = ?", new String[]{videoid});
    }


    /**
     * Returns at once. The delete runs later on the pool, removes every row with this videoid and
     * logs how many rows were removed.
     */
    public void deleteOneData(String videoid){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                deleteOne(videoid);
            }
        });
    }

    private synchronized void deleteOne(String videoid){
        checkDb();
        L.error("TAG","数据库删除了" + db.delete(table,"videoid=?",new String[]{videoid}) + "条数据");
    }

    /**
     * Runs synchronously and without the lock, emptying the table. Afterwards _id keeps counting
     * up from its old value, because the column is AUTOINCREMENT.
     */
    public void deleteAllData() {
        checkDb();
        String del = "delete from " + table;
        db.execSQL(del);
    }

    /**
     * Uses the helper's readable database directly and skips checkDb. The Integer is compared as
     * its decimal text, so 42 matches a videoid stored as "42". It returns true when at least one
     * row matches, and a null argument throws at toString.
     */
    public boolean checkData(Integer videoid) {
        SQLiteDatabase liteDatabase = helper.getReadableDatabase();
        Cursor cursor = liteDatabase.rawQuery("select videoid from " + table + " where videoid =?", new String[]{videoid.toString()});
        return cursor.moveToNext();
    }

    /**
     * Closes the connection shared through the helper singleton. Later calls on any instance
     * reopen it through checkDb, while checkData gets a database from the helper directly.
     */
    public void cloasDB() {
        if (db != null)
            db.close();
    }

    /**
     * Called on a pool thread with the shared list that the next query clears.
     */
    public interface VideoCacheCallback {
        void queryAllData(List<VideoCacheBean> list);
    }

    /**
     * Called on a pool thread by queryOneVideo.
     */
    public interface OneVideoInfoCallback {
        void queryOneVideoInfo(VideoCacheBean videoCacheBean);
    }

}
