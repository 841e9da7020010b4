/*
 * Builds request parameters for many list endpoints, posts the request, and passes the parsed
 * HomeOpusBean to the view along with its page number. Page 1 may be cached, and failures go
 * through handleLoadError, which may fall back to that cache. Like, unlike, follow, vote and
 * share-link posts read the JSON "flag" or "content" fields and report to the view. For danmu, a
 * local file named after the vid is read if it exists; otherwise it is downloaded first. The file
 * is then parsed on a background DanMuReadTask into lists grouped by tag, which are handed to
 * view.showTags.
 */
package com.garnetro.mizhi.model.remote;

import com.garnetro.ktvlibrary.util.GsonUtils;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.ishumei.dfp.a_2;
import com.garnetro.library.CancellableTask;
import com.garnetro.library.TaskExecutor;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.contract.home.HomeFeedContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.FeatureFlags;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.download.ResumableFileCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.homenew.fragment.HomeWonderfulFragment;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 首页精彩tab时使用
 */

public class WonderfulPresenter implements HomeFeedContract.HomeFeedModel {

    /**
     * Used as the log tag and as the request tag for the follow and vote posts.
     */
    private static final String TAG = WonderfulPresenter.class.getSimpleName();
    private HomeFeedContract.HomeFeedView view;
    private ObjectCache cache;

    public WonderfulPresenter(HomeFeedContract.HomeFeedView view)
    {
        this.view = view;
        cache = new ObjectCache<>();
    }

    @Override
    public void loadFeed(final int page, int size, final String url, String id, String sort, String lastId, String keyword, String uid) {
        Map<String, String> params = new HashMap<>();

        if (url.equals(ApiUrls.doujinOpusVideoListUrl))
        {
            params.put("page", Integer.toString(page));
            params.put("sort", sort);

        }
        else if (url.equals(ApiUrls.categoryOpusUrl))
        {
            params.put("page", Integer.toString(page));
            params.put("sort", sort);
            params.put("mcid", id);
        }
        else if (url.equals(ApiUrls.eventOpusUrl))
        {
            params.put("id", id);
            params.put("page", Integer.toString(page));
        }
        else if (url.equals(ApiUrls.doujinVideoListUrl))
        {
            params.put("id", id);
            params.put("page", Integer.toString(page));
            params.put("size", Integer.toString(size));
        }
        else if (url.equals(ApiUrls.messageGetUrl))
        {
            params.put("lastid", lastId);
            params.put("size", Integer.toString(size));
        }
        else if (url.equals(ApiUrls.searchOpusUrl))
        {
            params.put("keyword", keyword);
            params.put("page", Integer.toString(page));
            params.put("size", Integer.toString(size));
        }
        else if (url.equals(ApiUrls.userOpusUrl) || url.equals(ApiUrls.userLoveOpusUrl))
        {
            params.put("uid", uid);
            params.put("page", Integer.toString(page));
            params.put("size", Integer.toString(size));
        }
        else if (url.equals(ApiUrls.myOpusUrl))
        {
            params.put("page", Integer.toString(page));
            // This endpoint always sends size 20 and ignores the size argument.
            params.put("size", Integer.toString(20));
        }
        else if (url.equals(ApiUrls.coopOpusListUrl)) {
            params.put("vid", id);
            params.put("page", Integer.toString(page));
        }
        else if (url.equals(ApiUrls.doujinVideoListUrl)) {
            params.put("id", id);
            params.put("page", Integer.toString(page));
        }
        else if (url.equals(ApiUrls.newHomeAltUrl)) {
            params.put("page", Integer.toString(page));
            // These three home endpoints send a fixed size of 30, whatever size is passed in.
            params.put("size", Integer.toString(30));
        }
        else if (url.equals(ApiUrls.hotHomeUrl)) {
            params.put("page", Integer.toString(page));
            params.put("size", Integer.toString(30));
        }else if (url.equals(ApiUrls.homeListNewUrl)) {
            params.put("page", String.valueOf(page));
            params.put("size", "30");
        }else if(url.equals(ApiUrls.everyDayHearUrl)){
            params.put("page", page + "");
        }else if(url.equals(ApiUrls.clubOpusUrl)){
            params.put("page", page + "");
            params.put("id", id);
        }
        else
        {
            params.put("page", Integer.toString(page));
            params.put("size", Integer.toString(size));
        }

        // Tagged with the fragment's REQUEST_TAG rather than this class's TAG.
        HttpPoster.post(HomeWonderfulFragment.REQUEST_TAG, url, params, new JsonResultCallback() {
            // Keeps the page in the callback, so every path below reports the page that was
            // requested.
            int pageNumber = page;

            @Override
            public void onSuccess(String response) {
                L.error(TAG, "---- load homewonderfuldata ok ----");
                L.info(TAG, " -- homeopuslist : " + response);

                try {
                    HomeOpusBean opusBean = GsonUtils.fromJson(response, HomeOpusBean.class);

                    // Content that is null is treated as a parse failure, using flag "-2" and
                    // going through handleLoadError.
                    if (opusBean != null && opusBean.getContent() != null) {
                        view.showOpus(opusBean, pageNumber);

                        // Only page 1 is saved, and only when testModeEnabled is set; the same
                        // flag controls reading it back in handleLoadError.
                        if (pageNumber == 1 && FeatureFlags.testModeEnabled) {
                            cache.save(MyApplication.appContext, "cache_home_wonderful", opusBean);
                        }
                    }
                    else {
                        handleLoadError(null, null, "-2", "电波解析失败", pageNumber);
                    }

                } catch (JsonSyntaxException e) {
                    view.showPageError(null, e, "-2", "电波解析失败", pageNumber);
                    handleLoadError(null, null, "-2", "电波解析失败", pageNumber);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error(TAG, "---- load homewonderfuldata error ---- flag : " + flag);


                // No Call or Exception is forwarded; only the flag and content reach the view.
                handleLoadError(null, null, flag, content, pageNumber);
            }
        });
    }

    @Override
    public void loadByTag(final String id) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("id", id);

        HttpPoster.post("request_share_rul", ApiUrls.shareLinkUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, "------getShareUrl---- response:" + response);
                try {

                    JSONObject istrOA = new JSONObject(response);
                    JSONObject socrc = istrOA.getJSONObject("content");
                    String str_shareUrl = socrc.getString("shareurl");
                    L.error("shareUrl", "---shareUrl:" + str_shareUrl);
                    if (!TextUtils.isEmpty(str_shareUrl)) {
                        view.showFailure(str_shareUrl, id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String tag) {
                L.error("tag", "------getShareUrl---- FlagError" + "---flag:" + flag);
                // A network failure is shown as the empty state.
                view.showEmpty();
            }
        });
    }

    @Override
    public void loadByTagPage(String vid, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("vid", vid);

        HttpPoster.post("request_cancle_xihuan", ApiUrls.delLoveAltUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("取消点赞", "response : " + response);

                String flag = null;
                try {
                    JSONObject rootObject = new JSONObject(response);

                    if (rootObject != null) {
                        flag = rootObject.getString("flag");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(flag) && "001".equals(flag))
                    view.showPageCount(position); // 取消点赞成功
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String tag) {
                L.error("取消点赞", "error --");
            }
        });
    }

    @Override
    public void loadDetailPage(String vid, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("vid", vid);

        HttpPoster.post("request_add_xihuan", ApiUrls.addLoveUrl, params, new JsonResultCallback() {
            // Copies vid into the callback so the success path can hand it back.
            String id = vid;

            @Override
            public void onSuccess(String response) {
                L.info("点赞", "response : " + response);

                String flag = null;
                try {
                    JSONObject rootObject = new JSONObject(response);

                    if (rootObject != null) {
                        flag = rootObject.getString("flag");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(flag) && "001".equals(flag)) // 点赞成功
                    view.showMessageAt(id, position);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String tag) {
                L.error("点赞", "error --");
                // A network failure passes the tag argument to showLoadError.
                view.showLoadError(tag);
            }
        });
    }

    @Override
    public void loadDetail(final String tuid) {
        if (!TextUtils.isEmpty(tuid)) {
            HttpPoster.post(TAG, ApiUrls.addFollowUrl, RequestParams.tuidParams(tuid), new JsonResultCallback() {
                @Override
                public void onSuccess(String response) {
                    L.info("homewonderful", "添加关注===========" + response);

                    try {
                        JSONObject object = new JSONObject(response);

                        // Throws JSONException if "content" is missing. That is only logged, so
                        // the view is not updated.
                        String content = object.getString("content");

                        if (view != null) {
                            view.showLoadFailure(content, tuid);
                        }
                    } catch (JSONException e) {
                        L.error("homewonderful", "关注数据解析失败");
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String tag) {
                    if (view != null) {
                        view.showMessage(tag);
                    }
                }
            });
        }
        else
        {
            if (view != null) {
                view.showMessage("关注账号有误，请稍后重试");
            }
        }
    }

    @Override
    public void loadByKeyword(String mUrl, String vid) {
        // The file is named after vid. Example: vid "123" gives "123.txt" in danmuDir when
        // external storage is mounted, and in danmuCacheDir otherwise.
        String name = vid + ".txt";
        String path;

        if (FileUtils.isExternalStorageMounted())
            path = StoragePaths.danmuDir;
        else
            path = StoragePaths.danmuCacheDir;

        File dir = new File(path);

        if (dir != null)
        {
            // Makes sure the directory exists before the download writes into it.
            if (!dir .exists() || !dir.isDirectory()) {

                dir.mkdirs();
            }

            File file = new File(dir, name);

            // A file that is already present is read as it is and is never downloaded again.
            if (file != null && file.exists()) {
                L.error(TAG, "-- 弹幕文件存在 --");
                readDanMuFile(file, mUrl); // 弹幕已下载，从本地读取
            } else {
                OkHttpManager manager = OkHttpManager.getInstance();
                // The timeouts are set on the instance from getInstance before the GET request is
                // built.
                manager.setConnectTimeout(10, TimeUnit.SECONDS);
                manager.setReadTimeout(60, TimeUnit.SECONDS);
                manager.setWriteTimeout(60, TimeUnit.SECONDS);
                OkHttpManager.get()
                        .url(mUrl)
                        .tag("HomeWonderfulGetDanMu")
                        .build()
                        .execute(new ResumableFileCallback(path, name) {
                            @Override
                            public void onResponse(Object response) {
                                // The response object is cast to File and then parsed the same way
                                // as a local file.
                                onDownloaded((File) response);
                            }

                            @Override
                            public void onProgress(float progress, long total) {
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                // A download failure is only logged; the view gets no danmu and no
                                // error.
                                L.error(TAG, " -- 下载弹幕失败 -- " + e);
                            }

                            public void onDownloaded(File file) {
                                L.error(TAG, "-- 下载弹幕成功 -- ");
                                readDanMuFile(file, mUrl); // 读取弹幕文件数据
                            }
                        });
            }
        }
    }

    @Override
    public void loadDetailByKeyword(final String vid, String event_id) {
        Map<String, String> params = new HashMap<>();
        params.put("event_id", event_id);
        params.put("vid", vid);
        params.put("device_id", a_2.a());

        HttpPoster.post(TAG, ApiUrls.eventOpusVoteUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, " vote opus response:" + response);
                try {
                    JSONObject root = new JSONObject(response);
                    String code = root.getString("flag");

                    if ("001".equals(code)) {
                        JSONObject content = root.getJSONObject("content");
                        String voteNum = content.getString("vote_num");
                        String msg = content.getString("msg");
                        if (view != null) {
                            view.showStatusFailure(voteNum, msg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error(TAG, " vote opus  FlagError " + "flag:" + flag + "  content:" + content);
                if (view != null) {
                    // On network failure the view gets the content string through showStatus.
                    view.showStatus(content);
                }
            }
        });
    }

    /**
     * Pages after the first report the error directly. Page 1 shows the cached first page when
     * testModeEnabled is set and the cached list is non-empty; otherwise it shows the error. With
     * testModeEnabled unset, page 1 reports the error directly as well.
     */
    private void handleLoadError(Call call, Exception e, String flag, String content, final int page)
    {
        // Any exception thrown by the view calls below is caught and printed, so it never reaches
        // the HTTP callback.
        try {
            if (page != 1) {
                view.showPageError(call, e, flag, content, page);
            } else if (FeatureFlags.testModeEnabled) {
                // The read is callback-based, and call, e, flag and content are captured for the
                // fallback to showPageError.
                cache.read(MyApplication.appContext, "cache_home_wonderful", new ObjectCache.CacheCallback<HomeOpusBean>() {
                    @Override
                    public void onCached(HomeOpusBean cache) {
                        // The cache is used only if it holds at least one list entry. A cached
                        // bean with an empty list counts as no cache.
                        if (cache != null && cache.getContent() != null && cache.getContent().getList() != null && cache.getContent().getList().size() > 0) {
                            view.showOpus(cache, page);
                        } else {
                            view.showPageError(call, e, flag, content, page);
                        }
                    }
                });
            } else {
                view.showPageError(call, e, flag, content, page);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void readDanMuFile(File file, String vid)
    {
        // 子线程中读取弹幕文件
        if (file.exists() && file.isFile()) {
            // Parsing runs through TaskExecutor under the name "ReadDanMuTxtRunnable", so the
            // caller's thread is not blocked.
            TaskExecutor.execute(new DanMuReadTask(file, vid, view), "ReadDanMuTxtRunnable");
        }
    }


    /**
     * Reads the whole file, then makes two passes over its lines. The first pass collects state
     * markers, and the second groups comment text by tag. The cancelled flag from CancellableTask
     * is checked in each loop, so a cancel stops work without delivering results.
     */
    private static class DanMuReadTask extends CancellableTask {
        private File file;                                                          // 弹幕文件
        private String vid;
        private Map<String, String> flagMap;                                        // 删除的弹幕map
        private Map<String, ArrayList<String>> commentsByTag;                       // 解析过的弹幕map
        private HomeFeedContract.HomeFeedView listener;


        DanMuReadTask(File file, String vid, HomeFeedContract.HomeFeedView listener)
        {
            this.file = file;
            this.vid = vid;
            this.flagMap = new HashMap<>();
            this.commentsByTag = new HashMap<>();
            this.listener = listener;
        }

        @Override
        public void run() {
            // Runs the base CancellableTask logic before reading.
            super.run();

            FileInputStream ism = null;
            try {
                ism = new FileInputStream(file);
                StringBuffer sb = new StringBuffer();
                int dataLen = 0;
                // The file is read in 100 KB chunks and joined into one buffer before it is split
                // into lines.
                byte[] bytes = new byte[100 * 1024];

                while ((dataLen = ism.read(bytes)) > 0) {
                    // Cancelling during the read leaves the rest of the file unread; the later
                    // check on cancelled then skips delivery.
                    if (this.cancelled)
                        break;
                    sb.append(new String(bytes, 0, dataLen));
                }

                // 最多解析10000行
                String[] lines = sb.toString().split("\n");

                // 解析删除(del)的行
                for (String str : lines) {
                    if (this.cancelled)
                        break;

                    if (str.contains(",")) {
                        // Only lines with exactly three fields are markers. Example: "del,42,x"
                        // stores flagMap {"42": "del"}, keyed by the second field.
                        String[] items = str.split(",");
                        if (items.length == 3) {
                            flagMap.put(items[1], items[0]);
                        }
                    }
                }

                // 解析未删除的行
                int totalCount = 0;

                // Lines are walked from last to first, so later lines in the file fill each tag's
                // list and the count cap first.
                for (int i = lines.length - 1; i >= 0; i--) {
                    if (this.cancelled)
                        break;

                    if (lines[i].contains(",")) {
                        String[] items = lines[i].split(",");

                        // Lines with at least five fields are comments: field 0 is matched against
                        // flagMap, field 3 is the grouping key and field 4 is the text kept.
                        // Example: "42,a,b,t1,hi" is skipped if flagMap maps "42" to "del", and
                        // otherwise adds "hi" under "t1".
                        if (items.length >= 5) {
                            if (flagMap.containsKey(items[0])) {
                                if (!flagMap.get(items[0]).equals("del")) {
                                    if (commentsByTag.containsKey(items[3])) {
                                        // New text is added while a list has 30 or fewer entries,
                                        // so a tag's list can reach 31 entries; after that,
                                        // further lines for the tag are dropped.
                                        if (commentsByTag.get(items[3]).size() <= 30) {
                                            commentsByTag.get(items[3]).add(items[4]);
                                        }
                                    } else {
                                        ArrayList<String> list = new ArrayList<>();
                                        list.add(items[4]);
                                        commentsByTag.put(items[3], list);
                                    }

                                    totalCount++;
                                }
                            } else {
                                if (commentsByTag.containsKey(items[3])) {
                                    if (commentsByTag.get(items[3]).size() <= 30) {
                                        commentsByTag.get(items[3]).add(items[4]);
                                    }
                                } else {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(items[4]);
                                    commentsByTag.put(items[3], list);
                                }

                                totalCount++;
                            }

                            if (totalCount++ >= 10000)
                                break;
                        }
                    }
                }

                L.error("VideoDetailModelImpl", "---弹幕解析结束---" + "time:" + System.currentTimeMillis());

                // A task cancelled during parsing returns here, so a partial result is never
                // delivered.
                if (cancelled)
                    return;

                // If no comment lines were found, the view is not called at all.
                if (commentsByTag.size() > 0)
                {
                    if (listener != null) {
                        // The marker map is no longer needed once parsing is done, so it is
                        // released before the callback.
                        flagMap = null;
                        // Called from inside run on the executor's thread, with the vid value the
                        // task was built with.
                        listener.showTags(commentsByTag, vid);
                    }
                }
            } catch (Exception e) {
                // Read or parse errors are only logged, and the view is not notified.
                L.error(e.getMessage());

            } finally {
                // The stream is closed whether the read succeeded, failed or was cancelled.
                if (ism != null)
                    try {
                        ism.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }
}
