/*
 * Loads the parts of one material screen: details, related works, recommended materials and mixes,
 * plus a follow check and a follow request. Each call is a post through HttpPoster under one
 * per-instance tag. Results go to the MaterialView. Each loader shows its list only when it is
 * non-empty, and otherwise sends "-2" to its own error method on the view. The methods are named
 * by the MaterialListener interface; the ApiUrls constant each one posts to shows what it loads.
 * The calls share no state but the view and tag, so they can run in any order.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.JsonSyntaxException;
import com.garnetro.mizhi.cache.MaterialContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MaterialDetailsBean;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.model.javabean.MaterialRelateOpusBean;
import com.garnetro.mizhi.model.javabean.RecMaterialBean;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MaterialDetailModelImpl implements MaterialContract.MaterialListener {
    private static final String TAG = MaterialDetailModelImpl.class.getSimpleName();
    private MaterialContract.MaterialView view;
    //http请求标识
    private String requestTag;
    public MaterialDetailModelImpl(MaterialContract.MaterialView view) {
        super();
        this.view = view;
        // Construction time in milliseconds, used as the tag for every request this instance
        // sends.
        requestTag = Long.toString(System.currentTimeMillis());
    }

    /**
     * 获取详情数据
     */
    @Override
    public void onLike(String materialId){
        // Posts materialId as "id" with type "1" to videoDetailUrl; a bean with content goes to
        // showDetails, anything else to showPair.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", materialId);
        map.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, map,
                new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        L.info(TAG, "---loadDetailsData---response:" + response);
                        try {
                            //解析
                            MaterialDetailsBean bean = GsonUtils.fromJson(response, MaterialDetailsBean.class);
                            if (bean != null&&bean.content!=null) {
                                //显示
                                view.showDetails(bean);
                            } else {
                                view.showPair("-2","电波解析失败");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            L.error(TAG, "素材详情解析失败2222222222222222222");
                            view.showPair("-2","电波解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        L.error(TAG, "---loadDetailsData---FlagError---flag:" + flag + "---content:" + content);
                        view.showPair(flag,content);
                    }
                });
    }

    /**
     * 获取关联作品数据
     */
    @Override
    public void onFollow(String videoId) {
        Map<String, String> map = new HashMap<String, String>();
        // Fixed first page of 30 related works; this method has no paging parameter.
        map.put("size", "30");
        map.put("id", videoId);
        map.put("page", "1");
        HttpPoster.post(requestTag, ApiUrls.materialOpusUrl, map,
                new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        L.info(TAG, "---loadVoiceOpusData---response:" + response);
                        try {
                            MaterialRelateOpusBean bean = GsonUtils.fromJson(response, MaterialRelateOpusBean.class);
                            // An empty list counts as a failure, so a material with no related
                            // works reaches onLikeChanged("-2", "电波解析失败").
                            if (bean != null && bean.content != null && null!=bean.content.list && bean.content.list.size() != 0) {
                                //显示
                                view.showRelateOpus(bean.content.list);
                            } else {
                                view.onLikeChanged("-2","电波解析失败");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.onLikeChanged("-2","电波解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        L.error(TAG, "---loadVoiceOpusData---FlagError---flag:" + flag + "---content:" + content);
                        // Network failures of the related-works list also go to onLikeChanged, not
                        // showPair.
                        view.onLikeChanged(flag,content);
                    }
                });
    }

    /**
     * 获取推荐素材数据
     */
    @Override
    public void onShare(String videoId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", videoId);
        // Up to 20 recommended materials are requested for the video id sent as "vid".
        map.put("size", "20");
        HttpPoster.post(requestTag, ApiUrls.recMaterialUrl, map,
                new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        L.info(TAG, "---loadRecMaterial---response:" + response);
                        // No exception handling wraps this parse, so a JSON syntax error is thrown
                        // out of onSuccess without reaching the view.
                        RecMaterialBean bean = GsonUtils.fromJson(response, RecMaterialBean.class);
                        if (bean != null && bean.content != null&&null!=bean.content.list &&bean.content.list.size()>0) {
                            //显示
                            view.showRecMaterial(bean.content.list);
                        }else{
                            // Empty or missing recommendations, like network failures below, go to
                            // onFollowChanged.
                            view.onFollowChanged("-2","电波解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        L.error(TAG, "---FlagError---flag:" + flag + "---content:" + content);
                        view.onFollowChanged(flag,content);
                    }
                });
    }

    /**
     * 获取翻录混剪数据
     */
    @Override
    public void onDownload(String videoId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", videoId);
        map.put("page", "1");
        // Only the first three mixes are fetched; total_num from the response is passed to showMix
        // alongside them.
        map.put("size", "3");
        HttpPoster.post(requestTag, ApiUrls.materialCoopsUrl, map,
                new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        L.info(TAG, "---loadMixingData---response:" + response);
                        MaterialMixBean bean = GsonUtils.fromJson(response, MaterialMixBean.class);
                        if (bean != null && bean.content!=null && bean.content.list != null && bean.content.list.size() > 0) {
                            //显示
                            view.showMix(bean.content.list, bean.content.total_num);
                        }else{
                            // Empty or missing mixes, like network failures below, go to
                            // onShareChanged.
                            view.onShareChanged("-2","电波解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        L.error(TAG, "---FlagError---flag:" + flag + "---content:" + content);
                        view.onShareChanged(flag,content);
                    }
                });
    }

    /**
     * 判断是否关注
     * @param uId
     */
    @Override
    public void onReport(String uId){
        Map<String, String> map = new HashMap<String, String>();
        map.put("tuid", uId);
        HttpPoster.post(requestTag, ApiUrls.isFollowUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A missing "content" or "isfollow" field or a malformed body throws
                    // JSONException, which is printed, and nothing reaches the view.
                    JSONObject object = new JSONObject(response);
                    JSONObject obj = object.getJSONObject("content");
                    String isfollow = obj.getString("isfollow");
                    view.showError(isfollow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures of the follow check are ignored and never reach the view.
            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {

            }
        });

    }

    @Override
    public void onCollect(String uId){
        Map<String, String> map = new HashMap<String, String>();
        map.put("tuid", uId);
        HttpPoster.post(requestTag, ApiUrls.addFollowAltUrl, map,
                new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The body is only logged, under the literal tag "GraphicDetailModelImpl"
                        // rather than TAG, before onRefresh is called.
                        L.info("GraphicDetailModelImpl", "---attention:" + response);
                        view.onRefresh();
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        L.error("GraphicDetailModelImpl", "---attention---FlagError:" + flag + "---content:" + content);
                        // Failures reach onDownloadChanged only while the view is non-null.
                        if(view!=null)view.onDownloadChanged(flag,content);
                    }
                });
    }
}
