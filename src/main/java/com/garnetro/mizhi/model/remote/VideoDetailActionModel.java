package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.garnetro.mizhi.cache.VideoIntroContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.VideoDetailsIntroduceBean;
import com.garnetro.mizhi.util.PageUtils;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActionModel implements VideoIntroContract.VideoIntroPresenter {
    private VideoIntroContract.VideoIntroCallback view;
    /**
     * Timestamp string taken once at construction and used as the tag for every request here
     * except follow and unfollow. Two instances built in the same millisecond get the same tag.
     */
    private String requestTag;
    /**
     * Role markers. queryRoleStatus passes one of them to queryFollowState, and the reply handler
     * compares the captured role against both to route the result. A role that matches neither
     * gets no callback.
     */
    private String selfType = "typeA";
    private String targetType = "typeB";

    public VideoDetailActionModel(VideoIntroContract.VideoIntroCallback view) {
        this.view = view;
        requestTag = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Posts the video id as id, type 2 and urltoken as suid. A reply that fails to parse, or
     * parses with null content, reaches the view as code "-2" with a fixed message instead of an
     * intro. Transport errors pass their own code and message.
     */
    @Override
    public void loadIntroWith(String vid, String followType, String urltoken) {
        Map<String, String> map = new HashMap<>();
        map.put("id", vid);
        map.put("type", "2");
        map.put("suid", urltoken);
        HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("视频详情", "视频详情:" + response);
                try {
                    // gson is inherited from JsonResultCallback. Only JsonSyntaxException is
                    // caught here, and a parsed bean with null content is handled the same way as
                    // bad JSON.
                    VideoDetailsIntroduceBean detailsData = gson.fromJson(response, VideoDetailsIntroduceBean.class);
                    if (detailsData == null || detailsData.content == null) {
                        view.showPair("-2", "电波解析失败");
                    } else {
                        view.showIntro(detailsData);
                        // The follow-state queries are posted only after showIntro has returned,
                        // so the view already holds the intro when any status result arrives.
                        queryRoleStatus(detailsData);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    view.showPair("-2", "电波解析失败");
                    L.error("VideoDetailsIntroduce", "---loadDetailsDataError---数据解析错误---");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                view.showPair(errorCode, errorMsg);
            }
        });
    }

    private void queryRoleStatus(VideoDetailsIntroduceBean detailsData) {
        if (detailsData == null || detailsData.content == null) return;
        if (detailsData.content.doRole != null) {
            //用户是否关注或收藏
            String uid = detailsData.content.doRole.uid;
            String id = detailsData.content.id;
            // uid that is not numeric text within int range is skipped. Only values above 0
            // start a query.
            if (!TextUtils.isEmpty(uid) && PageUtils.parseInt(uid) > 0) {
                queryFollowState(uid, id, "2", selfType);
            }
        }

        if (detailsData.content.todoRole != null) {
            //用户是否关注或收藏作者
            String uid = detailsData.content.todoRole.uid;
            String id = detailsData.content.id;
            if (!TextUtils.isEmpty(uid) && PageUtils.parseInt(uid) > 0) {
                queryFollowState(uid, id, "2", targetType);
            }
        }
    }

    /**
     * Reads isFollow, isCollection and isLove from the reply's content object. A missing key
     * throws JSONException, which is caught, so the view gets nothing. The view methods take the
     * values in follow, love, collection order, not the order in which they are read.
     */
    public void queryFollowState(String tuid, String resid, String type, final String roleType) {
        Map<String, String> map = new HashMap<>();
        map.put("tuid", tuid);
        map.put("resid", resid);
        map.put("type", type);
        HttpPoster.post(requestTag, ApiUrls.isFollowUrl, map, new JsonResultCallback() {
            // Holds the roleType this request was made for; it is compared with the markers when
            // the reply arrives.
            String role = roleType;

            @Override
            public void onSuccess(String response) {
                try {
                    L.info("视频", "---获取关注状态---response:" + response);
                    JSONObject logObj = new JSONObject(response);
                    JSONObject content = logObj.getJSONObject("content");
                    String isFollow = content.getString("isFollow");
                    String isCollection = content.getString("isCollection");
                    String isLove = content.getString("isLove");
                    if (selfType.equals(role)) {
                        view.onTagTriple(isFollow, isLove, isCollection);
                    } else if (targetType.equals(role)) {
                        view.showTriple(isFollow, isLove, isCollection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                L.info("视频", "---获取关注状态---失败:" + errorMsg);
                // A failed status query sends its code and message to onReportClick, whichever
                // role it was for.
                view.onReportClick(errorCode, errorMsg);
            }
        });
    }

    /**
     * Posts only tuid to the add-follow URL and passes the reply's content value, read as a
     * string, to showTitle. A reply without content throws JSONException and ends without a view
     * call.
     */
    @Override
    public void loadIntro(String tuid) {
        Map<String, String> map = new HashMap<>();
        map.put("tuid", tuid);
        HttpPoster.post(requestTag, ApiUrls.addFollowUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject logObj = new JSONObject(response);
                    String content = logObj.getString("content");
                    view.showTitle(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error("VideoDetailModelImpl", "---attention---FlagError:" +
                        flag + "---content:" + content);
                if (view != null) {
                    view.onTagPair(flag, content);
                }
            }
        });
    }

    /**
     * Posts vid with type 2 to the add-love URL under a fixed tag rather than requestTag. Only a
     * reply flag of exactly "001" calls onTagClick. Any other flag, a missing flag or unparseable
     * text leaves flag null or different, and nothing happens.
     */
    @Override
    public void follow(final String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("vid", vid);
        HttpPoster.post("request_add_xihuan", ApiUrls.addLoveUrl, map, new JsonResultCallback() {

            @Override
            public void onSuccess(String response) {
                L.info("点赞", "response : " + response);
                String flag = null;
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        flag = object.getString("flag");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(flag) && "001".equals(flag)) {
                    view.onTagClick("喜欢");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                L.error("点赞", "error --");
                view.onUserPair(errorCode, errorMsg);
            }
        });
    }

    /**
     * Same steps as follow, but against the delete-love URL with its own fixed tag. Only flag
     * "001" calls onUserClick, and transport failures go to onSharePair.
     */
    @Override
    public void unfollow(final String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("vid", vid);
        HttpPoster.post("request_cancle_xihuan", ApiUrls.delLoveAltUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("取消点赞", "response : " + response);
                String flag = null;
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        flag = object.getString("flag");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(flag) && "001".equals(flag)) {
                    view.onUserClick("取消喜欢");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMsg) {
                L.error("取消点赞", "error --");
                view.onSharePair(errorCode, errorMsg);
            }
        });
    }

    /**
     * 分享
     */
    @Override
    public void share(String vid) {
        // Asks for the share link with type 2 and the video id. The view hears back only when
        // content.shareurl is present and non-empty, and a transport failure produces no view
        // call.
        Map<String, String> map1 = new HashMap<>();
        map1.put("type", "2");
        map1.put("id", vid);
        HttpPoster.post(requestTag, ApiUrls.shareLinkUrl, map1, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    L.info("getShareUrl", "---response:" + response);
                    JSONObject logObj = new JSONObject(response);
                    JSONObject jsonObject = logObj.getJSONObject("content");
                    String shareUrl = jsonObject.getString("shareurl");
                    if (!TextUtils.isEmpty(shareUrl)) {
                        view.onShareClick(shareUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {

            }
        });
    }
}
