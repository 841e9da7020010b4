/*
 * Backs the opus detail screen: it loads a video's details, fetches and parses the video's danmu
 * text file, and sends like, follow and vote requests, reporting each outcome to the OpusView
 * passed in. After details load, the barrage URL from the response is downloaded to a file.
 * DanMuParseTask then parses that file on a TaskExecutor thread and hands the grouped comments to
 * showDanMu. The parse writes two instance maps that outlive a single load: a status map from
 * comment id to status, and lists of comment text grouped by a per-line key.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.ishumei.dfp.a_2;
import com.garnetro.library.TaskExecutor;
import com.garnetro.library.CancellableTask;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.OpusContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.FileDownloadCallback;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.OpusDetailsBean;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.L;
import com.garnetro.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作品详情页数据模型实现类
 */
public class OpusDetailModelImpl implements OpusContract.OpusListView {


    private static final String TAG = OpusDetailModelImpl.class.getSimpleName();
    private OpusContract.OpusView view;
    /**
     * Milliseconds at construction, so each instance posts under its own tag; voteOpus uses TAG
     * instead, and the danmu download uses a fixed tag.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());
    private String barrageUrl;
    /**
     * Filled by the first parse pass from three-field lines, mapping field 1 (a comment id) to
     * field 0 (its status, where "del" hides it); replaced with an empty map after comments are
     * shown.
     */
    private Map<String, String> danMuStatusMap = new HashMap<>();
    /**
     * Comment texts grouped by field 3 of each line with five or more fields; nothing here clears
     * it, so a second parse appends to the lists from the first.
     */
    private Map<String, ArrayList<String>> danMuByUser = new HashMap<>();


    public OpusDetailModelImpl(OpusContract.OpusView view) {
        this.view = view;
    }

    @Override
    public void loadOpus(String vid, String type) {
        // An empty vid stops here with only a toast; no request is sent and the view is not
        // called.
        if (TextUtils.isEmpty(vid)) {
            ToastUtil.show("视频被黑子移走了");
            return;
        }
        //视频详情
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        params.put("type", type);
        HttpPoster.post(requestTag, ApiUrls.opusDetailUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String json) {
                L.error(TAG, "---- load opusdata ok ----");
                L.info(TAG, "--------单个视频信息--------" + json);
                try {
                    OpusDetailsBean opusDetailsBean = GsonUtils.fromJson(json, OpusDetailsBean.class);
                    if (opusDetailsBean != null && opusDetailsBean.getContent() != null) {
                        // Details are shown before the danmu download starts, so the view does not
                        // wait on comments.
                        barrageUrl = opusDetailsBean.getContent().getBarrageurl();
                        view.showOpus(opusDetailsBean);
                        loadDanMu(barrageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error(TAG, "--------flag--------" + flag);
                view.onLoadError(flag, content);
            }
        });

    }

    @Override
    public void removeLike(String vid) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("vid", vid);
        HttpPoster.post(requestTag, ApiUrls.delLoveAltUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String json) {
                L.info("取消点赞", "response : " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The server's "content" string is the message passed to the view; a non-JSON
                    // body or a missing key is logged and the view is not told.
                    String msg = jsonObject.getString("content");
                    if (view != null) {
                        view.onLikeRemoved(msg);
                    }
                } catch (JSONException e) {
                    L.error("homewonderful", "关注数据解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error("取消点赞", "error --");
                view.onRemoveLikeError(flag, content);
            }
        });
    }

    @Override
    public void addLike(String vid) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("vid", vid);
        HttpPoster.post(requestTag, ApiUrls.addLoveUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String json) {
                L.info("点赞", "response : " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // As in removeLike, only the "content" field reaches the view, and a parse
                    // failure is logged without notifying it.
                    String msg = jsonObject.getString("content");
                    if (view != null) {
                        view.onLikeAdded(msg);
                    }
                } catch (JSONException e) {
                    L.error("homewonderful", "关注数据解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error("点赞", "error --");
                view.onAddLikeError(flag, content);
            }
        });

    }


    @Override
    public void follow(final String tuid) {
        if (!TextUtils.isEmpty(tuid)) {
            HttpPoster.post(requestTag, ApiUrls.addFollowUrl, RequestParams.tuidParams(tuid), new JsonResultCallback() {
                // Holds the captured tuid so onFollowed can tell the view which account this
                // result belongs to.
                String followedTuid = tuid;

                @Override
                public void onSuccess(String result) {
                    L.info("homewonderful", "添加关注===========" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String msg = jsonObject.getString("content");
                        if (view != null) {
                            view.onFollowed(msg, followedTuid);
                        }
                    } catch (JSONException e) {
                        L.error("homewonderful", "关注数据解析失败");
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String content) {
                    if (view != null) {
                        view.showFollowError(content);
                    }
                }
            });
        } else {
            // An empty tuid sends no request and reports a fixed message instead.
            if (view != null) {
                view.showFollowError("关注账号有误，请稍后重试");
            }
        }
    }

    /**
     * @param vid      视频id
     * @param eventId  活动id
     */
    @Override
    public void voteOpus(String vid, String eventId) {
        Map<String, String> params = new HashMap<>();
        params.put("event_id", eventId);
        params.put("vid",vid);
        params.put("device_id", a_2.a());
        HttpPoster.post(TAG, ApiUrls.eventOpusVoteUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String content) {
                L.info(TAG, " vote opus response:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String flag = jsonObject.getString("flag");
                    // Only flag "001" counts as success; any other flag, or a missing vote_num or
                    // msg, ends without calling the view.
                    if ("001".equals(flag)) {
                        JSONObject jsonContentObj = jsonObject.getJSONObject("content");
                        String vote = jsonContentObj.getString("vote_num");
                        String msg = jsonContentObj.getString("msg");
                        if (view != null) {
                            view.onVoteSuccess(vote, msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error(TAG, " vote opus  FlagError flag:" + flag + "  content:" + content);
                if (view != null) {
                    view.onVoteError(content);
                }
            }
        });
    }


    /**
     * 加载弹幕
     *
     * @param txtUrl 弹幕文件地址
     */
    public void loadDanMu(String txtUrl) {
        // Falls back to the app cache directory when no SD card is present.
        String path = FileUtils.hasSdCard() ? StoragePaths.danmuDir : StoragePaths.danmuCacheDir;
        // Every download is written under the same name, danMu.txt, in the chosen directory.
        OkHttpManager.get().url(txtUrl)
                .tag("HomeWonderfulGetDanMu")
                .build().execute(new FileDownloadCallback(path, "danMu.txt") {
            @Override
            public void onResponse(Object response) {
                handleFile((File) response);
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            public void handleFile(File response) {
                L.error(TAG, "-----loadTxt---response.length:" + response.length() + "---time:" + System.currentTimeMillis());
                parseDanMu(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Download errors are only logged; the view receives neither comments nor an
                // error.
                L.error(TAG, "-----loadTxt:错误---" + e.getMessage());
            }
        });
    }

    /**
     * 解析弹幕
     */
    private void parseDanMu(File file) {
        // A missing path or a directory is skipped without any report.
        if (file.exists() && file.isFile()) {
            TaskExecutor.execute(new DanMuParseTask(file), "ReadDanMuTxtRunnable");
        }
    }

    private class DanMuParseTask extends CancellableTask {
        private File file;

        DanMuParseTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // The base run goes first; every loop below then checks the inherited cancelled flag
            // on each step.
            super.run();
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                StringBuffer sb = new StringBuffer();
                int cnum = 0;
                // The file is read in 100 KB chunks into one string before splitting, so the whole
                // text is held in memory.
                byte[] buffer = new byte[100 * 1024];
                int flag;
                while ((flag = is.read(buffer)) > 0) {
                    if (cancelled) {
                        break;
                    }
                    sb.append(new String(buffer, 0, flag));
                }
                String txt = sb.toString();
                String[] lines = txt.split("\n");
                for (String data : lines) {
                    if (cancelled) {
                        break;
                    }
                    // First pass: only lines with exactly three comma fields feed the status map;
                    // lines with other field counts are handled in the second pass.
                    if (data.contains(",")) {
                        String[] danMuData = data.split(",");
                        if (danMuData.length == 3) {
                            danMuStatusMap.put(danMuData[1], danMuData[0]);
                        }
                    }
                }

                // Lines are walked from last to first, so when a key's list is full, the entries
                // kept are the ones nearest the end of the file.
                for (int i = lines.length - 1; i >= 0; i--) {
                    if (cancelled) {
                        break;
                    }
                    if (lines[i].contains(",")) {
                        String[] danMuData = lines[i].split(",");
                        // Field 0 is the id checked against the status map, field 3 the grouping
                        // key and field 4 the text; a text containing a comma splits into extra
                        // fields, and only its first piece is kept.
                        if (danMuData.length >= 5) {
                            // 只显示未被被删除的数据
                            if (danMuStatusMap.containsKey(danMuData[0])) {
                                if (!danMuStatusMap.get(danMuData[0]).equals("del")) {
                                    if (danMuByUser.containsKey(danMuData[3])) {
                                        // 弹幕数量有限制
                                        if (danMuByUser.get(danMuData[3]).size() <= 30) {
                                            danMuByUser.get(danMuData[3]).add(danMuData[4]);
                                        }
                                    } else {
                                        ArrayList<String> danMuList = new ArrayList<>();
                                        danMuList.add(danMuData[4]);
                                        danMuByUser.put(danMuData[3], danMuList);
                                    }
                                    cnum++;
                                }
                            } else {
                                if (danMuByUser.containsKey(danMuData[3])) {
                                    // 弹幕数量有限制
                                    if (danMuByUser.get(danMuData[3]).size() <= 30) {
                                        danMuByUser.get(danMuData[3]).add(danMuData[4]);
                                    }
                                } else {
                                    ArrayList<String> danMuList = new ArrayList<>();
                                    danMuList.add(danMuData[4]);
                                    danMuByUser.put(danMuData[3], danMuList);
                                }
                                cnum++;
                            }
                            // 每条有效行额外计数一次，达到上限后停止解析
                            if (cnum++ >= 10000) {
                                break;
                            }
                        }
                    }
                }
                L.error("VideoDetailModelImpl", "---弹幕解析结束---time:" + System.currentTimeMillis());
                // Comments are shown only if the task was not cancelled and at least one key
                // exists; the status map is reset just before, while danMuByUser itself is handed
                // over.
                if (!cancelled && danMuByUser.size() > 0 && view != null) {
                    danMuStatusMap = new HashMap<>();
                    view.showDanMu(danMuByUser);
                }
            } catch (Exception e) {
                // Any read or parse error is only logged and the view is not notified; the finally
                // block closes the stream in every case.
                L.error(e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


}
