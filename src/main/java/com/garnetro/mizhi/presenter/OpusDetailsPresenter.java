/*
 * Sends the HTTP requests for a rank-opus/material detail view directly. Each RankOpusPresenter
 * method builds a form map, posts it with HttpPoster and a JsonResultCallback, and turns the reply
 * into RankOpusView calls. Every request except the share-link one uses the requestTag taken at
 * construction; the share-link request uses a fixed tag. The detail and related-list replies are
 * parsed into beans with GsonUtils, while single fields (isCollection, isfollow, shareurl) are
 * read with org.json. A parse failure on the detail or list reply is reported as flag "-2", while
 * failed field reads are only printed.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.cache.RankOpusContract.RankOpusPresenter;
import com.garnetro.mizhi.cache.RankOpusContract.RankOpusView;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeRankOpusDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 功能描述: 素材详情相关请求</p>
 *
 */

public class OpusDetailsPresenter implements RankOpusPresenter {

    private static final String TAG = OpusDetailsPresenter.class.getSimpleName();
    private RankOpusView view;

    /**
     * Millisecond timestamp set once in the constructor and passed as the request tag by all but
     * the share-link request.
     */
    private String requestTag;
    public OpusDetailsPresenter(RankOpusView view){
        this.view = view;
        requestTag = Long.toString(System.currentTimeMillis());
    }

    @Override
    public void loadById(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG,"---loadDetailsData---response:"+response);
                try {
                    // A null bean or null content is reported the same way as a
                    // JsonSyntaxException, as flag "-2". That is the only exception type caught
                    // here.
                    MaterialDetailsBean responseData = GsonUtils.fromJson(response, MaterialDetailsBean.class);
                    L.info(TAG,"素材详情解析失败1111111111111111111");
                    if (responseData != null && responseData.getContent() != null) {
                        view.showMaterial(responseData);
                    } else {
                        view.showPair("-2", "电波解析失败");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    L.info(TAG,"素材详情解析失败2222222222222222222");
                    view.showPair("-2", "电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                L.info(TAG,"---loadDetailsData---FlagError---flag:"+flag+"---content:"+message);
                // Forwards the server's flag and message unchanged.
                view.showPair(flag, message);
            }
        });
    }

    @Override
    public void loadAt(String id,int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vid", id);
        params.put("act", "rel");
        // The page is sent as text, so page 3 becomes "3".
        params.put("page", String.valueOf(page));
        HttpPoster.post(requestTag, ApiUrls.mateOpusListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    HomeRankOpusDetailsBean responseData = GsonUtils.fromJson(response, HomeRankOpusDetailsBean.class);
                    // A null bean or null content makes no view call at all, unlike loadById,
                    // which reports "-2" in that case.
                    if (responseData != null && responseData.getContent() != null) {
                         view.showDetails(responseData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMessagePair("-2", "电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                if (view != null) {
                    view.showMessagePair(flag, message);
                }
            }
        });
    }
    @Override
    public void loadWithKey(String type, String id) {
        Map<String, String> params = new HashMap<String, String>();
        // The first parameter is sent as tuid and the second as resid.
        params.put("tuid", type);
        params.put("resid", id);
        params.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.videoStatusUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty response makes no view call.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONObject content = object.getJSONObject("content");
                        // isCollection "1" enables the view and any other value disables it. A
                        // missing content object or key throws JSONException, which is only
                        // printed and leaves the view unchanged.
                        if("1".equals(content.getString("isCollection"))){
                            view.setEnabled(true);
                        }else{
                            view.setEnabled(false);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
               // Any request failure leaves the view disabled.
               view.setEnabled(false);
            }
        });
    }


    @Override
    public void onLike(final String id) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("tuid", id);
        HttpPoster.post(requestTag, ApiUrls.addFollowAltUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The response body is not read. On success, the requested id itself is passed to
                // view.showError.
                view.showError(id);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                if (view != null) {
                    view.showMessage(message);
                }
            }

        });
    }

    @Override
    public void onFollow(String id) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("tuid", id);
        HttpPoster.post(requestTag, ApiUrls.isFollowUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject content = jsonObject.getJSONObject("content");
                    // isfollow "1" gives setVisible(true) and anything else gives false.
                    // Exceptions are only printed, and onFailure is empty, so a failed check
                    // leaves the view unchanged.
                    if("1".equals(content.getString("isfollow"))){
                        view.setVisible(true);
                    }else{
                        view.setVisible(false);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {

            }

        });
    }
    @Override
    public void onShare(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("resid", id);
        params.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.addCollectionUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The response body is not read; success alone triggers onCollectSuccess.
                view.onCollectSuccess();
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                // The failure message goes to view.setTitle.
                view.setTitle(message);
            }
        });
    }

    @Override
    public void onDownload(String resid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("id",resid);
        // Uses the fixed tag "request_share_rul" rather than requestTag.
        HttpPoster.post("request_share_rul", ApiUrls.shareLinkUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG,"------getShareUrl---- response:"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject content = jsonObject.getJSONObject("content");
                    String shareutl = content.getString("shareurl");
                    // An empty shareurl makes no view call, and a missing field is only printed.
                    if (!TextUtils.isEmpty(shareutl)) {
                        view.setSubtitle(shareutl);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                L.error("tag","------getShareUrl---- FlagError---flag:"+flag);
                // The failure message goes to view.setTag.
                view.setTag(message);
            }
        });
    }

    @Override
    public void onReport(String resid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("resid", resid);
        params.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.delCollectionAltUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The response body is not read; success alone triggers onCancelCollectSuccess.
                view.onCancelCollectSuccess();
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {

                // The failure message goes to view.setFooter.
                view.setFooter(message);
            }
        });
    }

}
