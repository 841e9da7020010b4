/*
 * Supports the video player with network and file work: sending danmaku, downloading and parsing
 * the danmaku file, reporting, fetching the share link, voting, checking collection state and
 * recording watch time. Requests go through HttpPoster with the per-instance requestTag, and
 * replies go to the ViewCallback from the constructor. The danmaku path runs from play to the
 * download callback, then loadDanMuFile, then ReadDanMuTxtRunnable on TaskExecutor. That task
 * fills the two maps and hands the grouped map to the view. The cancelled flag, set by onStart, is
 * shared with that task and stops work at each stage. seekTo acts only after onSwitch has stored a
 * video id.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.ishumei.dfp.a_2;
import com.garnetro.library.CancellableTask;
import com.garnetro.library.TaskExecutor;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.BaseContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.StoragePaths;
import com.garnetro.mizhi.model.download.FileDownloadCallback;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.util.FileUtils;
import com.garnetro.util.L;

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

public class VideoDetailModel implements BaseContract.PlaybackControl {
    private String requestTag;
    /**
     * Danmaku text grouped by the fourth comma field of each kept line. The parse task fills it
     * and passes this same map to the view. Nothing here clears it, so a second parse adds to
     * whatever the first left.
     */
    private Map<String, ArrayList<String>> danMuByKey = new HashMap<>();
    /**
     * Maps a danmaku id, the second field of a three-field line, to its marker, the first field. A
     * marker of "del" hides the matching five-field line. Set to null just before the grouped map
     * is delivered.
     */
    private Map<String, String> danMuFlags = new HashMap<>();
    /**
     * Once true, it stops the danmaku file from being scheduled, read or parsed, and stops
     * delivery. Only onStart sets it, and nothing here resets it.
     */
    private boolean cancelled = false;
    private BaseContract.ViewCallback view;
    /**
     * Null until onSwitch is called; while null or empty, seekTo returns at once.
     */
    private String videoId;

    public VideoDetailModel(BaseContract.ViewCallback view) {
        this.view = view;
        requestTag = Long.toString(System.currentTimeMillis());
    }

    /**
     * 视频播放时添加弹幕
     */
    @Override
    public void playAt(final String msg, String bid, int msec) {
        // Sends the text with the given id, the msec value as the seconds field and type 2. The
        // callback keeps its own copy of the text, so the view can tell which item succeeded or
        // failed.
        Map<String, String> map = new HashMap<>();
        map.put("id", bid);
        map.put("msg", msg);
        map.put("seconds", Integer.toString(msec));
        map.put("type", "2");
        HttpPoster.post(requestTag, ApiUrls.barrageUrl, map, new JsonResultCallback() {
            String message = msg;

            @Override
            public void onSuccess(String response) {
                view.onItemAdded(message);
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                view.onItemChanged(message, errorCode, errorMsg);
            }
        });
    }

    /**
     * Downloads the danmaku file into baseDir when external storage is mounted, otherwise into
     * appCacheRoot, always as danMu.txt. The saved file then goes to loadDanMuFile. Download
     * errors are not passed to the view.
     */
    @Override
    public void play(String danmuAddr) {
        String danmuDir = FileUtils.isExternalStorageMounted() ?
                StoragePaths.baseDir : StoragePaths.appCacheRoot;
        OkHttpManager.get().url(danmuAddr).tag("VideoDetailActivity").build().execute(new FileDownloadCallback(danmuDir, "danMu.txt") {
            @Override
            public void onResponse(Object response) {
                handleFile((File) response);
            }

            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onError(Call call, Exception e) {
                L.error("VideoDetailModelImpl", "-----loadTxt:错误---" + e.getMessage());
            }

            public void handleFile(File file) {
                L.error("VideoDetailModelImpl", "-----loadTxt---" +
                        "response.length:" + file.length() +
                        "---time:" + System.currentTimeMillis());
                loadDanMuFile(file);
            }
        });
    }

    /**
     * 举报
     */
    @Override
    public void playWithKey(String resid, String type) {
        // Sends a report with restype 2, the caller's type and an empty msg. Failures are split by
        // code: "-1" and "-2" show a fixed retry toast, "203" only notifies LifecycleRegistry
        // listeners, and any other code shows the server's message.
        Map<String, String> map = new HashMap<>();
        map.put("resid", resid);
        map.put("restype", "2");
        map.put("type", type);
        map.put("msg", "");
        HttpPoster.post(requestTag, ApiUrls.appealUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("举报成功");
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                if ("-1".equals(errorCode) || "-2".equals(errorCode)) {
                    ToastUtil.show("举报失败，请稍后再试");
                    return;
                }
                if ("203".equals(errorCode)) {
                    LifecycleRegistry.notifyListeners();
                } else {
                    ToastUtil.show(errorMsg);
                }
            }
        });
    }

    /**
     * Cancels danmaku work. A download that finishes later is not parsed, and a running parse
     * stops at its next check without calling back.
     */
    @Override
    public void onStart() {
        cancelled = true;
    }

    /**
     * 获取分享链接
     */
    @Override
    public void onBufferStart(String bid) {
        // Reads shareurl and isForward from the reply content. If either key is missing,
        // JSONException skips the callback, and an empty shareurl also gets none. Transport
        // failures do not reach the view.
        Map<String, String> map1 = new HashMap<>();
        map1.put("type", "2");
        map1.put("id", bid);
        HttpPoster.post(requestTag, ApiUrls.shareLinkUrl, map1, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("tag", "------getShareUrl---- response:" + response);
                try {
                    JSONObject logObj = new JSONObject(response);
                    JSONObject jsonObject = logObj.getJSONObject("content");
                    String shareUrl = jsonObject.getString("shareurl");
                    String isForward = jsonObject.getString("isForward");
                    L.error("shareUrl", "---shareUrl:" + shareUrl);
                    if (!TextUtils.isEmpty(shareUrl)) {
                        view.onItemUpdated(shareUrl, isForward);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                L.error("tag", "------getShareUrl---- FlagError---flag:" + errorCode + "---content:" + errorMsg);
            }
        });
    }

    /**
     * Records watch time only when a video id is stored, the position is at least 5 and a_2.a()
     * returns non-empty text. For example, position 3 returns early. A new WatchTimeModel is
     * created on each call.
     */
    @Override
    public void seekTo(long position) {
        if (TextUtils.isEmpty(videoId)) return;
        if (position < 5) return;
        if (TextUtils.isEmpty(a_2.a())) return;
        final WatchTimeModel watchTimeModel = new WatchTimeModel();
        watchTimeModel.countWatchTime(videoId, position);
    }

    @Override
    public void onSwitch(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void pause() {

    }

    /**
     * 作品投票
     *
     * @param vid     视频id
     * @param eventId 事件id
     */
    @Override
    public void onBufferEnd(final String vid, String eventId) {
        // Sends the vote with the event id, vid and the value of a_2.a() as device_id. Only a
        // reply flag of "001" is read further: content.vote_num goes to onItemRemoved, and a
        // missing key throws JSONException so the view hears nothing. Transport failures go to
        // onItemMoved.
        Map<String, String> map = new HashMap<>();
        map.put("event_id", eventId);
        map.put("vid", vid);
        map.put("device_id", a_2.a());
        HttpPoster.post(requestTag, ApiUrls.eventOpusVoteUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("视频详情", " vote opus response:" + response);
                try {
                    JSONObject logObj = new JSONObject(response);
                    String flag = logObj.getString("flag");
                    if ("001".equals(flag)) {
                        JSONObject jsonObject = logObj.getJSONObject("content");
                        String vote_num = jsonObject.getString("vote_num");
                        String msg = jsonObject.getString("msg");
                        if (view != null) {
                            view.onItemRemoved(vote_num);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                L.error("视频详情", " vote opus  FlagError flag:" + errorCode + "  content:" + errorMsg);
                if (view != null) {
                    view.onItemMoved(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 查询收藏状态
     */
    @Override
    public void onStop(String vid) {
        // Reduces the reply to a boolean. Only an isCollection of "1", ignoring case, gives true.
        // Any other value, a JSON error or a transport failure gives false, so failures read as
        // not collected.
        Map<String, String> map1 = new HashMap<>();
        map1.put("resid", vid);
        map1.put("type", "2");
        HttpPoster.post(requestTag, ApiUrls.isCollectionUrl, map1, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject logObj = new JSONObject(response);
                    JSONObject content = logObj.getJSONObject("content");
                    String isCollection = content.getString("isCollection");
                    if ("1".equalsIgnoreCase(isCollection)) {
                        view.onFlagChanged(true);
                    } else {
                        view.onFlagChanged(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.onFlagChanged(false);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                view.onFlagChanged(false);
            }

        });
    }

    /**
     * Schedules parsing only for an existing regular file while not cancelled. Otherwise the file
     * is ignored and the view gets no danmaku.
     */
    private void loadDanMuFile(File file) {
        if (file.exists() && file.isFile() && !cancelled)
            TaskExecutor.execute(new ReadDanMuTxtRunnable(file), "ReadDanMuTxtRunnable");
    }


    /**
     * Runs through TaskExecutor and writes straight into the outer maps. It checks the outer
     * cancelled flag while reading and during both passes.
     */
    private class ReadDanMuTxtRunnable extends CancellableTask {
        private File file;

        ReadDanMuTxtRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            super.run();
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                StringBuffer txtbuffer = new StringBuffer();
                // Reads in 102400-byte chunks, and each chunk is turned into text on its own.
                byte[] bt = new byte[1024 * 100];
                int len;
                // Stops reading early when the task is cancelled. The result is then discarded at
                // the cancelled check after parsing.
                while ((len = in.read(bt)) > 0 && !cancelled) {
                    txtbuffer.append(new String(bt, 0, len));
                }
                String[] sArray = txtbuffer.toString().split("\n");
                int count = 0;
                //取出删除标识，field[1]为弹幕ID，field[0]为标识
                for (String data : sArray) {
                    if (cancelled) break;
                    if (data.contains(",")) {
                        String[] field = data.split(",");
                        // Only lines with exactly three comma fields count as markers. A later
                        // marker for the same id replaces an earlier one.
                        if (field.length == 3) {
                            danMuFlags.put(field[1], field[0]);
                        }
                    }
                }
                //从最新的弹幕开始取，计数达到1w为止
                for (int i = sArray.length - 1; i >= 0 && !cancelled; i--) {
                    if (sArray[i].contains(",")) {
                        String[] singleDanmu = sArray[i].split(",");
                        // Lines with fewer than five fields, including the three-field marker
                        // lines, are skipped and not counted. In a kept line, field 0 is looked up
                        // among marker ids, field 3 is the group key and field 4 is the text. For
                        // example, the marker "del,77,x" hides "77,a,b,12,hi".
                        if (singleDanmu.length < 5) continue;
                        boolean deleted = danMuFlags.containsKey(singleDanmu[0])
                                && danMuFlags.get(singleDanmu[0]).equals("del");
                        if (!deleted) {
                            //1条弹幕
                            if (danMuByKey.containsKey(singleDanmu[3])) {
                                // Adding is allowed while a group's size is at most 30, so a group
                                // stops growing at 31 entries.
                                if (danMuByKey.get(singleDanmu[3]).size() <= 30) {
                                    danMuByKey.get(singleDanmu[3]).add(singleDanmu[4]);
                                }
                            } else {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(singleDanmu[4]);
                                danMuByKey.put(singleDanmu[3], list);
                            }
                            // Each kept line adds two to count (here and in the check below), and
                            // each hidden five-field line adds one. The loop ends once count is at
                            // least 10000 at the check.
                            count += 1;
                        }
                        if (count++ >= 10000) {
                            break;
                        }
                    }
                }
                L.error("VideoDetailModelImpl", "---弹幕解析结束---time:" + System.currentTimeMillis());
                // A cancelled task never calls back, even if parsing finished.
                if (cancelled) return;
                //回调弹幕数据
                if (danMuByKey.size() > 0) {
                    if (view != null) {
                        // The marker map is dropped before delivery. The grouped map is delivered
                        // only when it is non-empty and a view is set.
                        danMuFlags = null;
                        view.onMapLoaded(danMuByKey);
                    }
                }
            } catch (Exception e) {
                // Any exception ends the task without a view callback; the stream is still closed
                // below.
                L.error(e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
