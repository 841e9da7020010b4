/*
 * Loads dubbing material for a video, from the server or, when offline, from a local cache
 * database, and downloads the material's files. fetchDubSource chooses the source. Offline with a
 * cached row, it rebuilds a DubSourceBean from the stored VideoCacheBean. Otherwise it posts the
 * request, parses the reply into a bean delivered through DubLoadListener, trims the cache, and
 * saves the reply's fields as a new cache row. downloadFile fetches one file into a directory
 * unless it already exists. Error texts go to a ResultListener, and cancel(tag) nulls both
 * listeners and cancels tagged requests, so callbacks that check for null then fall silent.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.library.okhttp.basecallback.StringCallback;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.ResponseParser;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.db.VideoCacheDataBase;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.download.ResumableFileCallback;
import com.garnetro.mizhi.model.javabean.DubSourceBean;
import com.garnetro.mizhi.model.javabean.RoleBean;
import com.garnetro.mizhi.model.javabean.VideoCacheBean;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;
import com.garnetro.util.NetworkUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配音素材
 */

public class DubSourceLoader {

    /**
     * progress is a whole percent from 0 to 100. filePath and fileUri both carry only the bare
     * file name given to downloadFile, not a full path.
     */
    public interface DubLoadListener {

        void onDownloadProgress(int progress, String filePath);

        void onDubSourceLoaded(DubSourceBean sourceBean);

        void onDownloadFinished(String fileUri);
    }

    /**
     * Nulled by cancel; most callbacks test it for null before use.
     */
    private DubLoadListener listener;
    private ResultListener messageView;
    /**
     * Holds cached material rows keyed by video id; trimCache brings it down to ten rows or fewer
     * on each successful online load.
     */
    private VideoCacheDataBase database;
    private static final String TAG = DubSourceLoader.class.getSimpleName();

    public DubSourceLoader(DubLoadListener listener, ResultListener messageView) {
        this.listener = listener;
        this.messageView = messageView;
        database = new VideoCacheDataBase();
    }

    /**
     * Downloads downloadUrl to saveDir/bcakFileName. If that file already exists,
     * onDownloadFinished fires at once on the calling thread, so the listener must still be set.
     * isNetWork decides how an error is handled: when true, the error is reported as a finished
     * download under the same name; when false, the user is shown an error text instead.
     */
    public void downloadFile(Object tag, final String downloadUrl, final String saveDir, final String bcakFileName, final boolean isNetWork) {
        L.error(TAG, "下载 " + downloadUrl);
        File file = new File(saveDir + "/" + bcakFileName);
        if (file.exists()) {
            listener.onDownloadFinished(bcakFileName);

        } else {
            OkHttpManager manager = OkHttpManager.getInstance();
            // Connect timeout 10 s, read and write 60 s, applied before get() builds the request.
            manager.setConnectTimeout(10, TimeUnit.SECONDS);
            manager.setReadTimeout(60, TimeUnit.SECONDS);
            manager.setWriteTimeout(60, TimeUnit.SECONDS);
            OkHttpManager.get()
                    .url(downloadUrl)
                    .tag(tag)
                    .build()
                    .execute(new ResumableFileCallback(saveDir, bcakFileName) {

                        @Override
                        public void onResponse(Object response) {
                            onFileReady((File) response);
                        }

                        @Override
                        public void onProgress(float progress, long total) {
                            if (listener != null) {
                                // progress arrives as a fraction: 0.437 becomes 43, since the cast
                                // truncates.
                                int ret = (int) (progress * 100);
                                listener.onDownloadProgress(ret, bcakFileName);
                            }
                        }

                        public void onFileReady(File file) {
                            if (listener != null) {
                                listener.onDownloadFinished(bcakFileName);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            L.error(TAG, "数据" + e.getMessage());
                            // Calls cancelled through cancel(tag) end here with no callback at
                            // all.
                            if (call.isCanceled()) {
                                return;
                            }
                            call.cancel();
                            if (isNetWork) {
                                if (listener != null) {
                                    listener.onDownloadFinished(bcakFileName);
                                }
                            } else {
                                if (messageView != null) {
                                    messageView.onResult("你已进入异次元—02");
                                }
                            }
                        }
                    });
        }

    }


    /**
     * Offline with a cached row for this id, the data comes from the database and no request is
     * made. Integer.valueOf(videoId) runs only when offline, because && short-circuits, and then
     * needs a decimal integer string.
     */
    public void fetchDubSource(String tag, final String videoId, final String materialId, final String materialUrl, final String sex, final String code) {
        //无网络且有缓存时离线加载
        if (!NetworkUtil.isNetworkAvailable(MyApplication.appContext) && database.checkData(Integer.valueOf(videoId))) {
            loadFromCache(videoId);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", videoId);
            map.put("srtid", materialId);
            // sex goes out as "roleindex" and code as "type"; the same two values are stored in
            // the cache row by saveToDatabase.
            map.put("fromvid", materialUrl);
            map.put("roleindex", sex);
            map.put("type", code);
            HttpPoster.post(tag, ApiUrls.dubUrl, map, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    if (messageView != null) {
                        messageView.onResult("你已进入异次元—01");
                    }
                }

                @Override
                public void onResponse(Object response) {
                    parseResponse((String) response);
                }


                public void parseResponse(String dataTemp) {
                    L.info(TAG, "返回数据" + dataTemp.toString());
                    // When ResponseParser gives null or an empty string, the callback ends without
                    // any listener call here.
                    String json = ResponseParser.parseContent(dataTemp, messageView);
                    if (json != null && !"".equals(json)) {
                        try {
                            // The order matters. parseDubSource delivers to the listener first, so
                            // the caller gets data even if trimming or saving throws afterwards.
                            // An exception in any of the three steps still shows "电波解析失败-01", even
                            // after a successful delivery.
                            parseDubSource(json);
                            // Trimming runs before the insert, so a new id can leave eleven rows
                            // until the next load.
                            trimCache(videoId);
                            saveToDatabase(json, videoId, materialUrl, sex, code);
                        } catch (Exception e) {
                            e.printStackTrace();
                            L.error(TAG, e.toString());
                            if (messageView != null) {
                                messageView.onResult("电波解析失败-01");
                            }
                        }

                    }
                }
            });
        }

    }

    //清除缓存

    private void trimCache(String id) {
        // Removes entries from the front of the query result until ten remain, deleting each row
        // and its audio folder StoragePaths.audioDir + videoid. With 13 rows, the first three are
        // removed. Which rows go first depends on the order that query() returns.
        List<VideoCacheBean> list = database.query();
        while (list.size() > 10) {
            database.deleteOneData(list.get(0).getVideoid());
            FileUtils.deleteAsync(StoragePaths.audioDir + list.get(0).getVideoid());
            list.remove(0);
        }
    }

    //离线加载数据
    private void loadFromCache(String id) {
        // Null means no row exists for this id, which is reported as "电波解析失败-02".
        VideoCacheBean result = database.queryOneVideoInfo(id);
        if (result == null) {
            if (messageView != null) {
                messageView.onResult("电波解析失败-02");
            }
        } else {
            DubSourceBean sourceBean = new DubSourceBean();
            sourceBean.setSrt(result.getSrturl());
            sourceBean.setMusic(result.getAudiourl());
            sourceBean.setMedia(result.getVideourl());
            // dubtype is the reply's "type" kept as text. A non-numeric value makes
            // Integer.valueOf throw out of fetchDubSource, because this path has no try around it.
            sourceBean.setType(Integer.valueOf(result.getDubtype()));
            // roles and sexs are stored as raw JSON array text and parsed again here, so a stored
            // ["a","b"] becomes a two-item list.
            sourceBean.setRoles(parseRoles(result.getRoles()));
            sourceBean.setWait(result.getWaitrole());
            // A JSONException here only leaves the sexes list unset; the bean is still delivered.
            try {
                sourceBean.setSexs(parseSexs(result.getSexs()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sourceBean.setPic(result.getPic());
            sourceBean.setDescrition(result.getDescri());
            sourceBean.setTitle(result.getTitle());
            sourceBean.setCooptype(result.getCooptype());
            sourceBean.setDubId(result.getCoopid());
            sourceBean.setSourceId(result.getMaterialVideoId());
            sourceBean.setLable(result.getLable());
            // community_id and cid are not copied, since the cache row has no such fields, so a
            // bean rebuilt from cache lacks them.
            sourceBean.setOrigin(result.getOrgin());
            sourceBean.setSrtnum(result.getSrtnum());
            sourceBean.setSrtid(result.getSrtid());
            sourceBean.setRoleinfo(result.getRoleBean());
            sourceBean.setAudioUrl(result.getAudio_url());
            // Called without a null check, so this path needs the listener to be set.
            listener.onDubSourceLoaded(sourceBean);
        }
    }

    /**
     * 解析角色字符串
     */
    private List<String> parseRoles(String rolesArray) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, so Gson
        // builds a list of strings; null or empty input yields null.
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        List<String> list = gson.fromJson(rolesArray, listType);
        return list;
    }

    /**
     * 解析性别字符串
     */
    private List<String> parseSexs(String sexsArray) throws JSONException {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        Gson gson = new Gson();
        List<String> list = gson.fromJson(sexsArray, listType);
        return list;
    }

    /**
     * Reads "mp4", "srt", "mp3", "type", "waitRole", "roles" and "rolesex" at the top level, plus
     * fields from the nested "video" and "product" objects. Any missing key throws before the
     * listener is called, so a partial bean is never delivered.
     */
    private void parseDubSource(String source) throws Exception {
        DubSourceBean result = new DubSourceBean();
        JSONObject object = new JSONObject(source);
        result.setMedia(object.getString("mp4"));
        result.setSrt(object.getString("srt"));
        result.setMusic(object.getString("mp3"));
        result.setType(object.getInt("type"));
        result.setWait(object.getString("waitRole"));
        result.setRoles(parseRoles(object.getString("roles")));
        result.setSexs(parseSexs(object.getString("rolesex")));
        result.setPic(object.getJSONObject("video").getString("pic"));
        result.setDescrition(object.getJSONObject("video").getString("describes"));
        result.setTitle(object.getJSONObject("video").getString("title"));
        result.setCooptype(object.getJSONObject("product").getString("cooptype"));
        result.setDubId(object.getJSONObject("product").getString("coopid"));
        result.setSourceId(object.getJSONObject("product").getString("material_video_id"));
        result.setLable(object.getJSONObject("product").getString("labels"));
        result.setOrigin(object.getJSONObject("product").getString("origin"));
        result.setSrtid(object.getJSONObject("product").getString("srtid"));
        result.setSrtnum(object.getJSONObject("product").getString("srtnum"));
        result.setCommunity_id(object.getJSONObject("product").getString("community_id"));
        result.setCid(object.getJSONObject("product").getString("cid"));
        result.setAudioUrl(object.getJSONObject("product").getString("audiourl"));
        result.setFrom_vid(object.getJSONObject("product").getString("from_vid"));
        Gson gson = new Gson();
        // roleinfo is JSON text held as a string value inside "product", so it is decoded a second
        // time, with Gson, into a RoleBean.
        String info = object.getJSONObject("product").getString("roleinfo");
        RoleBean bean = gson.fromJson(info, RoleBean.class);
        result.setRoleinfo(bean);
        if (listener != null) {
            listener.onDubSourceLoaded(result);
        }
        L.info(TAG, result.toString());
    }


    //保存数据到数据库
    private void saveToDatabase(String json, String id, String url, String sex, String code) throws Exception {
        L.error(TAG, "插入数据库");
        JSONObject object = new JSONObject(json);
        VideoCacheBean cacheBean = new VideoCacheBean();
        cacheBean.setVideoid(id);
        cacheBean.setVideourl(object.getString("mp4"));
        cacheBean.setSrturl(object.getString("srt"));
        cacheBean.setAudiourl(object.getString("mp3"));
        cacheBean.setDubtype(object.getString("type"));
        cacheBean.setWaitrole(object.getString("waitRole"));
        cacheBean.setAlias(object.getString("materialAlias"));
        cacheBean.setRoles(object.getString("roles"));
        cacheBean.setSexs(object.getString("rolesex"));
        cacheBean.setPic(object.getJSONObject("video").getString("pic"));
        cacheBean.setDescri(object.getJSONObject("video").getString("describes"));
        cacheBean.setTitle(object.getJSONObject("video").getString("title"));
        cacheBean.setCooptype(object.getJSONObject("product").getString("cooptype"));
        cacheBean.setCoopid(object.getJSONObject("product").getString("coopid"));
        cacheBean.setMaterialVideoId(object.getJSONObject("product").getString("material_video_id"));
        cacheBean.setLable(object.getJSONObject("product").getString("labels"));
        cacheBean.setOrgin(object.getJSONObject("product").getString("origin"));
        cacheBean.setSrtnum(object.getJSONObject("product").getString("srtnum"));
        cacheBean.setSrtid(object.getJSONObject("product").getString("srtid"));
        Gson gson = new Gson();
        String info = object.getJSONObject("product").getString("roleinfo");
        RoleBean bean = gson.fromJson(info, RoleBean.class);
        cacheBean.setRoleBean(bean);
        cacheBean.setAudio_url(object.getJSONObject("product").getString("audiourl"));
        cacheBean.setFromvid(object.getJSONObject("product").getString("from_vid"));
        cacheBean.setRoleindex(sex);
        cacheBean.setVideoType(code);
        // Deletes any earlier row for this id first, so each video keeps a single row.
        if (database.queryOneVideoInfo(id) != null) {
            database.deleteOneData(id);
        }
        database.insertData(cacheBean);
    }

    /**
     * Nothing in this class sets the listeners again, so the loader stays silent for all
     * null-checked callbacks after this call.
     */
    public void cancel(Object tag) {
        listener = null;
        messageView = null;
        OkHttpManager.getInstance().cancelTag(tag);

    }

}
