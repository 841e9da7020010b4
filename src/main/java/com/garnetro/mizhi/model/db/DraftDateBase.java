/*
 * Saves upload drafts into the SQLite "draft" table and reads them back through callbacks. Each
 * public call except deleteAllData and cloasDB hands its work to a static thread pool. An insert
 * worker copies the bean into instance fields, and insert then reads those fields, so the fields
 * are scratch state that the class lock keeps apart between calls. Query results go to the stored
 * callback on a pool thread, not the caller's thread. Rows are looked up and deleted by the "time"
 * column. The handle comes from the singleton DraftHelper, and checkDb reopens it after cloasDB.
 */
package com.garnetro.mizhi.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.UploadOpusBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores and reads upload drafts in the "draft" table. Public calls other than deleteAllData and
 * cloasDB queue work on a shared pool, and the pooled workers and cloasDB are synchronized on this
 * class, as every instance shares one database handle.
 */
public class DraftDateBase {

	private final static String TAG = "草稿箱";
	/**
	 * Process-wide singleton: the name and version passed in the constructor only matter for
	 * whichever instance creates it first.
	 */
	private DraftHelper draftHelper;
	/**
	 * 草稿箱数据库的查询相关
	 */
	private Cursor cursor;
	/**
	 * Scratch copies of the bean values, filled by the insertData worker and read by insert under
	 * the same lock; "time" is also the key that quaryOneData and deleteOneData match on.
	 */
	private String time;
	private String video_path;
	private String material_id;
	private String type;
	private String pic;
	private String title;
	private String describes;
	private String material_from;
	private String labels;
	private String coopid;
	private String srtid;
	private String srturl;
	/**
	 * The role fields start as "" so that, on this instance's first insert, a bean without that
	 * role writes empty strings instead of null.
	 */
	private String role_a_aac_path = "";
	private String role_a_name = "";
	private String role_a_sex = "";
	private String role_a_uid = "";
	private String role_b_aac_path = "";
	private String role_b_name = "";
	private String role_b_sex = "";
	private String role_b_uid = "";
	private String mix_wait_role_name;
	private String mix_wait_role_sex;
	private String mixtype;
	private String roleinfo;

	private String community_id;      //小组ID
	private String activity_id;       //活动ID
	private String coop_role;         //合拍主角色为A或B
	private String form_vid;          //原片vid

	/**
	 * Stored in the is_script column as "1" or "0" through scriptType; reads compare the stored
	 * text with exactly those two strings.
	 */
	private boolean isScript;
	private String scriptType; // 是否为剧本 0 否，1 是
	private String dialogjson;
	private String mix_aac_path;

	/**
	 * Handed to DraftHelper, where a higher stored version triggers onUpgrade; a schema change
	 * needs this raised together with a new upgrade step there.
	 */
	private int version = 3;
	private String databaseName = "draft.db";
	private String table = "draft";
	/**
	 * One list is reused for every queryAll: it is cleared and refilled, and the same object goes
	 * to the callback each time, so a caller that keeps it will see it change on the next
	 * queryAllData.
	 */
	private List<UploadOpusBean> data = new ArrayList<>();
	/**
	 * Set on the calling thread and set again inside the locked worker, so a worker always reports
	 * to its own callback even if a later call replaced the field in between.
	 */
	private DraftQueryOneCallback callback;
	private DraftQueryAllCallback draftQueryAllCallback;
	/**
	 * Static, so all instances share these 10 threads. The workers lock this class, so they run
	 * one at a time across all instances.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(10);
	/**
	 * May be closed by cloasDB, possibly through another instance sharing the helper; the pooled
	 * paths call checkDb before use.
	 */
	private SQLiteDatabase db;
	private static final int QUARYALL = 1;
	private String queryVideoTime;

	/**
	 * 草稿箱数据库的构造方法
	 */
	public DraftDateBase() {
		// getInstance is synchronized, so instances built at the same time still share one helper.
		draftHelper = DraftHelper.getInstance(MyApplication.appContext, databaseName, version);
		// Opening here can create or upgrade the database file on the constructing thread.
		db = draftHelper.getWritableDatabase();
	}

	/**
	 * Called on a pool thread, so any UI work must be posted to the main thread by the
	 * implementer.
	 */
	public interface DraftQueryAllCallback {
		void quaryAllData(List<UploadOpusBean> data);
	}

	public interface DraftQueryOneCallback {
		void quaryOneData(UploadOpusBean queryOneCallback);
	}


	/**
	 * A null bean is ignored with no callback or log. The bean is read when the worker runs, not
	 * when this is called, so changes made to it in between are saved.
	 */
	public void insertData(final UploadOpusBean bean) {
		if (bean != null) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					// The scratch fields are per instance while the pool is shared, so this lock
					// keeps a second queued call from overwriting them before insert reads them.
					synchronized (DraftDateBase.class) {
			time = bean.getTime();
			video_path = bean.getVideoPathName();
			material_id = bean.getWorksId();
			type = bean.getWorksType();
			pic = bean.getPic();
			title = bean.getWorksName();
			describes = bean.getWorksIntro();
			material_from = bean.getMaterialFrom();
			labels = bean.getMaterialLable();
			coopid = bean.getMixId();
			srtid = bean.getSrtId();
			srturl = bean.getSrtUrl();
			isScript = bean.isScript();
			dialogjson = bean.getScrptDialogBean();
			// For example, a script bean is stored as is_script "1" and a plain video as "0".
			if (isScript) {
				scriptType = "1";
			} else {
				scriptType = "0";
			}
			// getRoleBean() must not be null here. The role A fields are only overwritten when
			// role A is present; role B is handled the same way below.
			if (bean.getRoleBean().getRoleA() != null) {
				role_a_aac_path = bean.getRoleBean().getRoleA().getAac();
				role_a_name = bean.getRoleBean().getRoleA().getRolename();
				role_a_sex = bean.getRoleBean().getRoleA().getRolesex();
				role_a_uid = bean.getRoleBean().getRoleA().getUid();
			}
			if (bean.getRoleBean().getRoleB() != null) {
				role_b_aac_path = bean.getRoleBean().getRoleB().getAac();
				role_b_name = bean.getRoleBean().getRoleB().getRolename();
				role_b_sex = bean.getRoleBean().getRoleB().getRolesex();
				role_b_uid = bean.getRoleBean().getRoleB().getUid();
			}
			mix_wait_role_name = bean.getMixWaitRoleName();
			mix_wait_role_sex = bean.getMixWaitSex();
			mixtype = bean.getMixType();
			mix_aac_path = bean.getMixWaitAAC();
			community_id = bean.getCommunity_id();
			activity_id = bean.getEvent_id();
			coop_role = bean.getCoop_role();
			form_vid = bean.getForm_vid();
			roleinfo = bean.getRoleinfo();
						// Runs while still holding the lock, so it reads exactly the values copied
						// above.
						insert();
					}
				}
			});
		}
	}


	/**
	 * 插入数据到数据库
	 */
	private synchronized void insert() {
		// On a database upgraded from an older version, the six columns handled by check were
		// added as NOT NULL, so a null there would make db.insert fail and return -1. check turns
		// those nulls into "". is_script needs no check because insertData always sets it.
		check();
		ContentValues values = new ContentValues();
		// 开始组装数据
		values.put("time", time);
		values.put("video_path", video_path);
		values.put("material_id", material_id);
		values.put("type", type);
		values.put("pic", pic);
		values.put("title", title);
		values.put("describes", describes);
		values.put("material_from", material_from);
		values.put("labels", labels);
		values.put("coopid", coopid);
		values.put("srtid", srtid);
		values.put("srturl", srturl);
		values.put("role_a_aac_path", role_a_aac_path);
		values.put("role_a_name", role_a_name);
		values.put("role_a_sex", role_a_sex);
		values.put("role_a_uid", role_a_uid);
		values.put("role_b_aac_path", role_b_aac_path);
		values.put("role_b_name", role_b_name);
		values.put("role_b_sex", role_b_sex);
		values.put("role_b_uid", role_b_uid);
		values.put("mix_wait_role_name", mix_wait_role_name);
		values.put("mix_wait_role_sex", mix_wait_role_sex);
		values.put("mixtype", mixtype);
		values.put("mix_aac_path", mix_aac_path);
		values.put("roleinfo", roleinfo);
		values.put("is_script", scriptType);
		values.put("dialog", dialogjson);

		values.put("community_id", community_id);//小组
		values.put("activity_id", activity_id);//活动id
		values.put("coop_role", coop_role);//主角色
		values.put("form_vid", form_vid);//原片视频id
		// Reopens the handle in case cloasDB closed it after this instance was built.
		checkDb();
		// The returned row id, or -1 on failure, is only logged; callers get no result.
		long insert = db.insert(table, null, values);
		L.error(TAG, "草稿箱插入了数据================" + insert);
	}

	/**
	 * 本方法把部分为null的字段赋值为""
	 */
	private void check() {
		if (activity_id == null) {
			activity_id = "";
		}
		if (community_id == null) {
			community_id = "";
		}
		if (coop_role == null) {
			coop_role = "";
		}
		if (form_vid == null) {
			form_vid = "";
		}
		if (dialogjson == null) {
			dialogjson = "";
		}
		if (roleinfo == null) {
			roleinfo = "";
		}
	}

	/**
	 * 查询一条数据
	 */
	public void quaryOneData(final String time, final DraftQueryOneCallback queryOneCallback) {
		// Only stored; the worker uses the captured time argument.
		this.queryVideoTime = time;
		this.callback = queryOneCallback;
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (DraftDateBase.class) {
					callback = queryOneCallback;
					queryOneVideoInfo(time);
				}
			}
		});
	}


	/**
	 * Calls the callback once for each row whose time matches. No match means no call at all, and
	 * rows with the same time cause several calls. Unlike queryAll, the returned bean's time is
	 * not set.
	 */
	private synchronized void queryOneVideoInfo(String time) {
		String sql = "select * from " + table + " where time = ?";
		checkDb();
		// A local cursor, separate from the cursor field that queryAll uses.
		Cursor cursor = db.rawQuery(sql, new String[]{time});
		while (cursor.moveToNext()) {
			UploadOpusBean bean = new UploadOpusBean();
			RoleBean rolebean = new RoleBean();
			RoleBean.RoleA rolea = new RoleBean.RoleA();
			RoleBean.RoleB roleb = new RoleBean.RoleB();
			String mix_video_path = cursor.getString(cursor.getColumnIndex("video_path"));
			String mix_work_id = cursor.getString(cursor.getColumnIndex("material_id"));
			String work_type = cursor.getString(cursor.getColumnIndex("type"));
			String mix_pic = cursor.getString(cursor.getColumnIndex("pic"));
			String mix_wait_name = cursor.getString(cursor.getColumnIndex("title"));
			String mix_wait_intro = cursor.getString(cursor.getColumnIndex("describes"));
			String mix_from = cursor.getString(cursor.getColumnIndex("material_from"));
			String mix_lable = cursor.getString(cursor.getColumnIndex("labels"));
			String mix_id = cursor.getString(cursor.getColumnIndex("coopid"));
			String srt_id = cursor.getString(cursor.getColumnIndex("srtid"));
			String mix_srt_url = cursor.getString(cursor.getColumnIndex("srturl"));

			String rolea_aac_path = cursor.getString(cursor.getColumnIndex("role_a_aac_path"));
			String rolea_rolename = cursor.getString(cursor.getColumnIndex("role_a_name"));
			String rolea_rolesex = cursor.getString(cursor.getColumnIndex("role_a_sex"));
			String rolea_uid = cursor.getString(cursor.getColumnIndex("role_a_uid"));

			String roleb_aac_path = cursor.getString(cursor.getColumnIndex("role_b_aac_path"));
			String roleb_rolename = cursor.getString(cursor.getColumnIndex("role_b_name"));
			String roleb_rolesex = cursor.getString(cursor.getColumnIndex("role_b_sex"));
			String roleb_uid = cursor.getString(cursor.getColumnIndex("role_b_uid"));
			String mix_wait_role_name = cursor.getString(cursor.getColumnIndex("mix_wait_role_name"));
			String mix_wait_role_sex = cursor.getString(cursor.getColumnIndex("mix_wait_role_sex"));
			String mixtype = cursor.getString(cursor.getColumnIndex("mixtype"));
			String mix_aac_path = cursor.getString(cursor.getColumnIndex("mix_aac_path"));
			String roleinfo = cursor.getString(cursor.getColumnIndex("roleinfo"));
			String isScript = cursor.getString(cursor.getColumnIndex("is_script"));
			String dialog = cursor.getString(cursor.getColumnIndex("dialog"));
			String communityId = cursor.getString(cursor.getColumnIndex("community_id"));
			String activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
			String formVlid = cursor.getString(cursor.getColumnIndex("form_vid"));
			String coopRole = cursor.getString(cursor.getColumnIndex("coop_role"));
			// Any other stored value, such as the '' default given to upgraded rows, leaves the
			// bean's script flag as UploadOpusBean sets it by default.
			if ("0".equals(isScript)) {
				bean.setScript(false);
			} else if ("1".equals(isScript)) {
				bean.setScript(true);
			}
			bean.setScrptDialogBean(dialog);
			bean.setVideoPathName(mix_video_path);
			bean.setWorksId(mix_work_id);
			bean.setWorksType(work_type);
			bean.setPic(mix_pic);
			bean.setWorksName(mix_wait_name);
			bean.setWorksIntro(mix_wait_intro);
			bean.setMaterialFrom(mix_from);
			bean.setMaterialLable(mix_lable);

			bean.setMixId(mix_id);
			bean.setSrtId(srt_id);
			bean.setSrtUrl(mix_srt_url);

			bean.setMixWaitAAC(mix_aac_path);
			bean.setMixWaitRoleName(mix_wait_role_name);
			bean.setMixWaitSex(mix_wait_role_sex);
			bean.setMixType(mixtype);
			bean.setRoleinfo(roleinfo);
			bean.setCommunity_id(communityId);
			bean.setEvent_id(activityId);
			bean.setForm_vid(formVlid);
			bean.setCoop_role(coopRole);

			rolea.setAac(rolea_aac_path);
			rolea.setRolename(rolea_rolename);
			rolea.setRolesex(rolea_rolesex);
			rolea.setUid(rolea_uid);
			roleb.setAac(roleb_aac_path);
			roleb.setRolename(roleb_rolename);
			roleb.setRolesex(roleb_rolesex);
			roleb.setUid(roleb_uid);
			rolebean.setRoleA(rolea);
			rolebean.setRoleB(roleb);
			bean.setRoleBean(rolebean);
			callback.quaryOneData(bean);
		}
		// Closed only after every callback has returned, so a slow callback keeps the cursor open
		// and the class lock held.
		cursor.close();
	}

	/**
	 * 查询出所有的数据
	 */
	public void queryAllData(final DraftQueryAllCallback queryAllCallback) {
		this.draftQueryAllCallback = queryAllCallback;
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (DraftDateBase.class) {
					// Reassigned under the lock for the same reason as in quaryOneData, so
					// queryAll reports to this call's callback.
					draftQueryAllCallback = queryAllCallback;
					// Cleared on the pool thread just before the query runs.
					data.clear();
					queryAll();
				}
			}
		});

	}

	/**
	 * 查询数据
	 */
	private synchronized void queryAll() {
		// _id is autoincrement, so descending order puts the most recently saved draft first.
		String sql = "select * from " + table + " order by _id desc ";
		checkDb();
		cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			UploadOpusBean bean = new UploadOpusBean();
			RoleBean rolebean = new RoleBean();
			RoleBean.RoleA rolea = new RoleBean.RoleA();
			RoleBean.RoleB roleb = new RoleBean.RoleB();
			String mix_time = cursor.getString(cursor.getColumnIndex("time"));
			String mix_video_path = cursor.getString(cursor.getColumnIndex("video_path"));
			String mix_work_id = cursor.getString(cursor.getColumnIndex("material_id"));
			String work_type = cursor.getString(cursor.getColumnIndex("type"));
			String mix_pic = cursor.getString(cursor.getColumnIndex("pic"));
			String mix_wait_name = cursor.getString(cursor.getColumnIndex("title"));
			String mix_wait_intro = cursor.getString(cursor.getColumnIndex("describes"));
			String mix_from = cursor.getString(cursor.getColumnIndex("material_from"));
			String mix_lable = cursor.getString(cursor.getColumnIndex("labels"));
			String mix_id = cursor.getString(cursor.getColumnIndex("coopid"));
			String srt_id = cursor.getString(cursor.getColumnIndex("srtid"));
			String mix_srt_url = cursor.getString(cursor.getColumnIndex("srturl"));

			String rolea_aac_path = cursor.getString(cursor.getColumnIndex("role_a_aac_path"));
			String rolea_rolename = cursor.getString(cursor.getColumnIndex("role_a_name"));
			String rolea_rolesex = cursor.getString(cursor.getColumnIndex("role_a_sex"));
			String rolea_uid = cursor.getString(cursor.getColumnIndex("role_a_uid"));

			String roleb_aac_path = cursor.getString(cursor.getColumnIndex("role_b_aac_path"));
			String roleb_rolename = cursor.getString(cursor.getColumnIndex("role_b_name"));
			String roleb_rolesex = cursor.getString(cursor.getColumnIndex("role_b_sex"));
			String roleb_uid = cursor.getString(cursor.getColumnIndex("role_b_uid"));
			String mix_wait_role_name = cursor.getString(cursor.getColumnIndex("mix_wait_role_name"));
			String mix_wait_role_sex = cursor.getString(cursor.getColumnIndex("mix_wait_role_sex"));
			String mixtype = cursor.getString(cursor.getColumnIndex("mixtype"));
			String mix_aac_path = cursor.getString(cursor.getColumnIndex("mix_aac_path"));
			String roleinfo = cursor.getString(cursor.getColumnIndex("roleinfo"));
			String isScript = cursor.getString(cursor.getColumnIndex("is_script"));
			String dialog = cursor.getString(cursor.getColumnIndex("dialog"));
			String communityId = cursor.getString(cursor.getColumnIndex("community_id"));
			String activityId = cursor.getString(cursor.getColumnIndex("activity_id"));
			String formVlid = cursor.getString(cursor.getColumnIndex("form_vid"));
			String coopRole = cursor.getString(cursor.getColumnIndex("coop_role"));
			if ("0".equals(isScript)) {
				bean.setScript(false);
			} else if ("1".equals(isScript)) {
				bean.setScript(true);
			}
			bean.setScrptDialogBean(dialog);
			bean.setTime(mix_time);
			bean.setVideoPathName(mix_video_path);
			bean.setWorksId(mix_work_id);
			bean.setWorksType(work_type);
			bean.setPic(mix_pic);
			bean.setWorksName(mix_wait_name);
			bean.setWorksIntro(mix_wait_intro);
			bean.setMaterialFrom(mix_from);
			bean.setMaterialLable(mix_lable);

			bean.setMixId(mix_id);
			bean.setSrtId(srt_id);
			bean.setSrtUrl(mix_srt_url);

			bean.setMixWaitAAC(mix_aac_path);
			bean.setMixWaitRoleName(mix_wait_role_name);
			bean.setMixWaitSex(mix_wait_role_sex);
			bean.setMixType(mixtype);
			bean.setRoleinfo(roleinfo);
			bean.setCommunity_id(communityId);
			bean.setEvent_id(activityId);
			bean.setForm_vid(formVlid);
			bean.setCoop_role(coopRole);

			rolea.setAac(rolea_aac_path);
			rolea.setRolename(rolea_rolename);
			rolea.setRolesex(rolea_rolesex);
			rolea.setUid(rolea_uid);
			roleb.setAac(roleb_aac_path);
			roleb.setRolename(roleb_rolename);
			roleb.setRolesex(roleb_rolesex);
			roleb.setUid(roleb_uid);
			rolebean.setRoleA(rolea);
			rolebean.setRoleB(roleb);
			bean.setRoleBean(rolebean);
			data.add(bean);
		}
		L.error(TAG, "---------查询的草稿箱记录---：" + "-----" + data.size());
		// Unlike the single-row query, this fires exactly once, even with an empty list. It runs
		// under the class lock, so every other draft operation waits until it returns.
		draftQueryAllCallback.quaryAllData(data);
		cursor.close();
	}

	/**
	 * 删除数据
	 */
	public void deleteOneData(final String time) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (DraftDateBase.class) {
					// Locked like the other workers, so a delete queued after an insert for the
					// same time runs after it.
					deleteOne(time);
				}
			}
		});
	}

	private synchronized void deleteOne(String time) {
		checkDb();
		// Removes every row with this time, so duplicate times are all deleted; the count is only
		// logged.
		int delete = db.delete(table, "time=?", new String[]{time});
		L.error("TAG", "数据库删除了" + delete + "条数据");
	}


	/**
	 * 删除所有数据
	 */
	public void deleteAllData() {
		// Empties the table but keeps it. AUTOINCREMENT keeps its sequence, so new _id values keep
		// rising and the newest-first order of queryAll still holds.
		db.execSQL("delete from " + table);
	}

	/**
	 * 关闭数据库
	 */
	public void cloasDB() {
		// The handle comes from the shared helper, so other instances may hold the same object.
		// The lock waits for a running pooled call of any instance; later calls reopen it through
		// checkDb.
		synchronized (DraftDateBase.class) {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Only this instance's field is replaced. getWritableDatabase returns the helper's open
	 * database, or opens it again if it was closed.
	 */
	private void checkDb() {
		if (db == null || !db.isOpen()) {
			db = null;
			db = draftHelper.getWritableDatabase();
		}
	}
}
