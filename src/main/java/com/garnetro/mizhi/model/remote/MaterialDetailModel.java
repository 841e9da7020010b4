/*
 * Implements the material detail presenter by posting small form maps through HttpPoster and
 * routing each reply to one view method. Every request carries the single requestTag fixed at
 * construction, so onRefresh cancels all of this instance's pending calls at once. Successful
 * bodies are parsed with Gson or org.json. A null result or an empty list is reported with the
 * local flag "-2", in the same flag-and-message shape used for server failures, so each view
 * method handles both kinds of outcome.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.JsonSyntaxException;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.MaterialDetailContract;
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

public class MaterialDetailModel implements MaterialDetailContract.MaterialDetailPresenter {

    private static final String TAG = MaterialDetailModel.class.getSimpleName();
    private MaterialDetailContract.MaterialDetailView view;
    /**
     * Creation time in milliseconds, as text, used as the cancellation tag for every request this
     * instance sends.
     */
    private String requestTag;

    public MaterialDetailModel(MaterialDetailContract.MaterialDetailView view) {
        this.view = view;
        this.requestTag = Long.toString(System.currentTimeMillis());
    }

    /**
     * Posts id and type 1 to the video detail endpoint and shows the parsed MaterialDetailsBean.
     */
    @Override
    public void onLike(String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("id", vid);
        map.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, "---loadDetailsData---response:" + response);
                try {
                    MaterialDetailsBean materialDetailsBean = GsonUtils.fromJson(response, MaterialDetailsBean.class);
                    L.error(TAG,"素材详情解析失败1111111111111111111");
                    // A null content is treated like a failed parse, so the view is never handed a
                    // bean without content.
                    if (null != materialDetailsBean && null != materialDetailsBean.content) {
                        view.showDetails(materialDetailsBean);
                    } else {
                        view.showPair("-2", "电波解析失败");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    L.error(TAG,"素材详情解析失败2222222222222222222");
                    view.showPair("-2", "电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                L.error(TAG, "---loadDetailsData---FlagError---flag:" + flag + "---content:" + message);
                view.showPair(flag, message);
            }
        });
    }

    /**
     * Requests the first page of up to 30 related works for the id.
     */
    @Override
    public void onFollow(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("size", "30");
        map.put("id", id);
        map.put("page", "1");
        HttpPoster.post(requestTag, ApiUrls.materialOpusUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, "---loadVoiceOpusData---response:" + response);
                try {
                    MaterialRelateOpusBean materialRelateOpusBean = GsonUtils.fromJson(response, MaterialRelateOpusBean.class);
                    // A null or empty list is reported as "-2" through onLikeChanged, so an empty
                    // result and an unreadable body look the same to the view.
                    if (null == materialRelateOpusBean || null == materialRelateOpusBean.content || null == materialRelateOpusBean.content.list || materialRelateOpusBean.content.list.size() == 0) {
                        view.onLikeChanged("-2", "电波解析失败");
                    } else {
                        view.showRelateOpus(materialRelateOpusBean.content.list);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    view.onLikeChanged("-2", "电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                L.error(TAG, "---loadVoiceOpusData---FlagError---flag:" + flag + "---content:" + message);
                view.onLikeChanged(flag, message);
            }
        });
    }

    /**
     * Asks whether the current user follows tuid and passes the raw isfollow string to
     * view.showError.
     */
    @Override
    public void onShare(String tuid) {
        Map<String, String> map = new HashMap<>();
        map.put("tuid", tuid);
        HttpPoster.post(requestTag, ApiUrls.isFollowUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject content = jsonObject.getJSONObject("content");
                    String isFollow = content.getString("isfollow");
                    view.showError(isFollow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String message1, String metype) {

            }
        });

    }

    /**
     * Sends a follow request for tuid; success calls view.onStart without reading the response
     * body.
     */
    @Override
    public void onDownload(String tuid) {
        String loginUrl = ApiUrls.addFollowAltUrl;
        Map<String, String> map = new HashMap<>();
        map.put("tuid", tuid);
        HttpPoster.post(requestTag, loginUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("VideoDetailModelImpl", "---attention:" + response);
                view.onStart();
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                L.error("VideoDetailModelImpl", "---attention---FlagError:" + flag + "---content:" + message);
                // The view is checked for null before the failure is reported to it.
                if (null != view) {
                    view.onFollowChanged(flag, message);
                }
            }
        });

    }

    /**
     * Fetches up to 20 recommended materials for vid.
     */
    @Override
    public void onReport(String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("size", "20");
        HttpPoster.post(requestTag, ApiUrls.recMaterialUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, "---loadRecMaterial---response:" + response);
                RecMaterialBean recMaterialBean = GsonUtils.fromJson(response, RecMaterialBean.class);
                // A null or empty list is reported as "-2" via onShareChanged; otherwise the list
                // goes to showRecMaterial.
                if (null == recMaterialBean || null == recMaterialBean.content || null == recMaterialBean.content.list || recMaterialBean.content.list.size() <= 0) {
                    view.onShareChanged("-2", "电波解析失败");
                } else {

                    view.showRecMaterial(recMaterialBean.content.list);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                L.error(TAG, "---FlagError---flag:" + flag + "---content:" + message);
                view.onShareChanged(flag, message);
            }
        });

    }

    /**
     * Requests the first page of mixes for vid with a page size of 3.
     */
    @Override
    public void onCollect(String vid) {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("page", "1");
        map.put("size", "3");
        HttpPoster.post(requestTag, ApiUrls.materialCoopsUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, "---loadMixingData---response:" + response);
                MaterialMixBean materialMixBean = GsonUtils.fromJson(response, MaterialMixBean.class);
                // A null or empty list is reported as "-2" through onDownloadChanged.
                if (null == materialMixBean || null == materialMixBean.content || null == materialMixBean.content.list || materialMixBean.content.list.size() <= 0) {
                    view.onDownloadChanged("-2", "电波解析失败");
                } else {
                    // Passes the server's total_num alongside the returned list, which holds at
                    // most one page.
                    view.showMix(materialMixBean.content.list, materialMixBean.content.total_num);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                L.error(TAG, "---FlagError---flag:" + flag + "---content:" + message);
                view.onDownloadChanged(flag, message);
            }
        });

    }

    /**
     * Cancels every in-flight request from this instance, because all of them were posted with
     * requestTag.
     */
    @Override
    public void onRefresh() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }

}
