/*
 * Loads the data for the video details screen: the video's details, hot recommended works, a
 * follow state and the mixes made from the video. Each method posts a small form map through
 * HttpPoster with the per-instance requestTag, parses the JSON reply with gson or org.json, and
 * reports to the VideoDetailsCallback given to the constructor. The methods are independent, and
 * none needs another to have run first. Failures reach the view for details and mixes, while
 * recommendations and follow state fail without a view call.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.JsonSyntaxException;
import com.garnetro.mizhi.cache.VideoDetailsContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HotRecOpusBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 功能描述：视频详情model的实现类，负责请求详情数据、推荐作品、关注状态和混音
 */
public class VideoDetailsIntroduceModel implements VideoDetailsContract.VideoDetailsActionListener {
    private VideoDetailsContract.VideoDetailsCallback view;
    private static final String logTag = VideoDetailsIntroduceModel.class.getSimpleName();
    /**
     * Timestamp string from construction, used as the tag on all four requests.
     */
    private String requestTag;

    public VideoDetailsIntroduceModel(VideoDetailsContract.VideoDetailsCallback view) {
        this.view = view;
        requestTag = Long.toString(System.currentTimeMillis());
    }

    /**
     * Posts id and type 2 to the details URL. A malformed reply, or one with null content, becomes
     * code "-2" with a fixed message through onIntroAction. Transport errors go the same way with
     * their own code.
     */
    @Override
    public void onFollow(final String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("id", vid);
        map.put("type", "2");
        HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("VideoDetailsIntroduce", "---detailsData:" + response);
                try {
                    VideoDetailsIntroduceBean detailsData = gson.fromJson(response, VideoDetailsIntroduceBean.class);
                    if (detailsData == null || detailsData.content == null) {
                        view.onIntroAction("-2", "电波解析失败");
                    } else {
                        view.onIntroLoaded(detailsData);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    view.onIntroAction("-2", "电波解析失败");
                    L.error("VideoDetailsIntroduce", "---loadDetailsDataError---数据解析错误---");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                L.error("VideoDetailsIntroduce", "---loadDetailsDataError---flag:" + errorCode + "---content:" + errorMsg);
                view.onIntroAction(errorCode, errorMsg);
            }
        });
    }

    /**
     * Asks for up to 15 recommended works for vid. The view is called only for a non-empty list.
     * Null content, an empty list, bad JSON or a failed request all end without a callback.
     */
    @Override
    public void onUnfollow(String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("size", "15");
        map.put("vid", vid);
        HttpPoster.post(requestTag, ApiUrls.hotRecOpusUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    HotRecOpusBean hotRecOpusBean = gson.fromJson(response, HotRecOpusBean.class);
                    if (hotRecOpusBean == null || hotRecOpusBean.content == null) {
                        return;
                    }
                    if (hotRecOpusBean.content.list != null) {
                        if (hotRecOpusBean.content.list.size() == 0) {
                            return;
                        }
                        view.onHotOpusLoaded(hotRecOpusBean.content.list);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Sends the given id as tuid to the follow-state URL and passes content.isfollow, with a
     * lower-case key, to onIntroError. A missing key or a bad reply is caught, and the view hears
     * nothing.
     */
    @Override
    public void onLike(String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("tuid", vid);
        HttpPoster.post(requestTag, ApiUrls.isFollowUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject logObj = new JSONObject(response);
                    JSONObject content = logObj.getJSONObject("content");
                    String isFollow = content.getString("isfollow");
                    view.onIntroError(isFollow);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Fetches the first page of three mix works for vid. A parse error and an empty or missing
     * list both map to code "-2" with a fixed message, so the view cannot tell them apart.
     * Otherwise the list and content.total_num go to onMixLoaded.
     */
    @Override
    public void onShare(String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("page", "1");
        map.put("size", "3");
        HttpPoster.post(requestTag, ApiUrls.opusCoopsUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(logTag, "---loadMixingData---response:" + response);
                MaterialMixBean detailsMixingData;
                // Parsing has its own try block so that the null and size checks below run only on
                // a parsed bean.
                try {
                    detailsMixingData = gson.fromJson(response, MaterialMixBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    view.onIntroTag("-2", "电波解析失败");
                    return;
                }
                if (detailsMixingData == null ||
                        detailsMixingData.content == null ||
                        detailsMixingData.content.list == null ||
                        detailsMixingData.content.list.size() <= 0) {
                    view.onIntroTag("-2", "电波解析失败");
                } else {
                    view.onMixLoaded(detailsMixingData.content.list, detailsMixingData.content.total_num);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                L.error(logTag, "---loadMixingData--FlagError---flag:" + errorCode + "---content:" + errorMsg);
                view.onIntroTag(errorCode, errorMsg);
            }
        });
    }

}
