/*
 * Implements the download presenter contract by posting form maps through HttpPoster to the
 * comment, collection, report and share-link endpoints, then calling one view method for each
 * outcome. All requests share a requestTag taken from the construction time, so onStart cancels
 * every one still pending. Most failures pass the callback's flag and message to the view as
 * given, while the report request turns them into toasts instead. updateProgress is the one method
 * that posts nothing itself; it delegates to WatchTimeModel.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.DownloadContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.dialog.LifecycleRegistry;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailModel2 implements DownloadContract.DownloadPresenter {
    private static final String TAG = VideoDetailModel2.class.getSimpleName();
    private DownloadContract.DownloadView view;
    /**
     * Millisecond timestamp text that identifies this instance's requests when they are cancelled.
     */
    private String requestTag;

    public VideoDetailModel2(DownloadContract.DownloadView view) {
        this.view = view;
        this.requestTag = Long.toString(System.currentTimeMillis());
    }

    @Override
    public void onDownloadDetail(String message, String vid, String reId, String tuid) {
        Map<String, String> map = new HashMap<>();
        map.put("id", vid);
        map.put("msg", message);
        map.put("type", "1");
        if (!TextUtils.isEmpty(reId)) {
            map.put("reComment", reId);
        }
        if (!TextUtils.isEmpty(tuid)) {
            map.put("tuid", tuid);
        }
        L.error("VideoDetailModelImpl", "---sendComment---msg:" + message + "---id:" + vid + "---reComment:" + reId + "---tuid:" + tuid);
        HttpPoster.post(requestTag, ApiUrls.addCommentUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The body is not read; any success response triggers showLoading.
                view.showLoading();
            }
            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.showPair(flag, message);
            }
        });
    }

    @Override
    public void loadItem(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("resid", id);
        map.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.isCollectionUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject content = jsonObject.getJSONObject("content");
                    String isCollection = content.getString("isCollection");
                    if ("1".equalsIgnoreCase(isCollection)) {
                        view.setVisible(true);
                    } else {
                        view.setVisible(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.setVisible(false);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                view.setVisible(false);
            }
        });

    }

    /**
     * Adds resId to the collection; success calls hideLoading, and a failure passes flag and
     * message to showMessage.
     */
    @Override
    public void pauseItem(String resId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resid", resId);
        map.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.addCollectionUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("VideoDetailModelImpl", "---addCollect:" + response);
                view.hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.showMessage(flag, message);
                L.error("VideoDetailModelImpl", "---addCollect---FlagError" + flag + "---content:" + message);
            }
        });

    }

    /**
     * Removes resid from the collection; the success body is not read.
     */
    @Override
    public void cancelItem(String resid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resid", resid);
        map.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.delCollectionUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("VideoDetailModelImpl", "---addCollect:" + response);
                view.showEmpty();
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.setTitle(flag, message);
                L.error("VideoDetailModelImpl", "---addCollect---FlagError" + flag + "---content:" + message);
            }
        });

    }

    @Override
    public void onDownloadPair(String resId, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("resid", resId);
        map.put("restype", "1");
        map.put("type", type);
        map.put("msg", "");
        HttpPoster.post(requestTag, ApiUrls.appealUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show("举报成功");
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String msg) {
                // Flags "-1" and "-2" get a generic retry toast, "203" notifies the
                // LifecycleRegistry listeners instead of showing text, and any other flag shows
                // the server message.
                if ("-1".equals(flag) || "-2".equals(flag)) {
                    ToastUtil.show("举报失败，请稍后再试");
                } else if ("203".equals(flag)) {
                    LifecycleRegistry.notifyListeners();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void deleteItem(String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("id", vid);
        HttpPoster.post(requestTag, ApiUrls.shareLinkUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    L.info("getShareUrl", "---response:" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject content = jsonObject.getJSONObject("content");
                    String shortUrl = content.getString("shareurl");
                    String isdeleted = content.getString("isForward");
                    if (!TextUtils.isEmpty(shortUrl)) {
                        view.setSubtitle(shortUrl, isdeleted);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String sb, String contend) {

            }
        });

    }

    @Override
    public void updateProgress(String vid, long totalTime) {
        new WatchTimeModel().countWatchTime(vid,totalTime);
    }

    @Override
    public void onStart() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
