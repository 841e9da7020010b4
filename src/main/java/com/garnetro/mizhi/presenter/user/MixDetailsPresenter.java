/*
 * Loads a combined work's details and the list of works under it, and posts the choice of its best
 * work, reporting each result to a MixDetailsView. loadMixOpus first calls configureApi, which
 * writes the endpoint URL and the id parameter name into fields that the very next lines read.
 * loadMixDetails and loadMixContent post fixed parameters. All requests share one timestamp tag,
 * so cancelRequests cancels them together.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.MixDetailsBean;
import com.garnetro.mizhi.presenter2.MixDetailsContract;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：合体详情presenter层实现
 */
public class MixDetailsPresenter implements MixDetailsContract.MixDetailsPresenter{
    private MixDetailsContract.MixDetailsView view;
    private String requestTag;
    private static final String TAG = MixDetailsPresenter.class.getSimpleName();
    private String apiUrl;
    /**
     * Starts as "id", but loadMixOpus always overwrites it through configureApi before reading it.
     */
    private String idParamName ; //接口主要区分

    public MixDetailsPresenter(MixDetailsContract.MixDetailsView view){
        requestTag = String.valueOf(System.currentTimeMillis());
        idParamName = "id";
        this.view   = view;
    }

    /**
     * 获取作品列表
     * @param id
     */
    @Override
    public void loadMixOpus(final String id ,final  int page ,String flag) {
        // Must run before the parameters are built, since it sets apiUrl and idParamName, which
        // the following lines use.
        configureApi(flag) ;
        Map<String, String> params = new HashMap<>();
        params.put(idParamName, id);
        params.put("page", String.valueOf(page));
        // Page size is fixed at 30; with flag "2", id "15" and page 1, the body is id=15, page=1,
        // size=30.
        params.put("size", "30");
        HttpPoster.post(requestTag, apiUrl, params, new JsonResultCallback() {
            // The page number is copied into the callback so the view learns which page this
            // response belongs to.
            int pageIndex = page;
            @Override
            public void onSuccess(String result) {
                L.info("MixDetailsModelImpl","---合体下的作品:"+result);
                try {
                    HomeOpusBean videoListBean  = GsonUtils.fromJson(result,HomeOpusBean.class) ;
                    // A response without content or list is dropped without any view call, and
                    // parse exceptions are only printed.
                    if(videoListBean!=null && videoListBean.getContent()!=null && videoListBean.getContent().getList()!=null){
                        view.onOpusListLoaded(videoListBean,pageIndex) ;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call call, Exception e,String flag, String message) {
                view.onLoadError(flag, message);
            }
        });

    }

    /**
     * 获取合体详情
     * @param id
     */
    @Override
    public void loadMixDetails(String id) {
        // A null or empty id sends nothing and calls no view method.
        if (!TextUtils.isEmpty(id)) {
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            // Details are requested from videoDetailUrl with the type fixed at "3".
            params.put("type", "3");
            HttpPoster.post(requestTag, ApiUrls.videoDetailUrl, params, new JsonResultCallback() {
                @Override
                public void onSuccess(String s) {
                    MixDetailsBean mixDetailsBean;
                    try {
                        mixDetailsBean = gson.fromJson(s, MixDetailsBean.class);
                        // A parsed bean without content yields onEmptyResult with code "-2"; a
                        // JsonSyntaxException is only printed and the view is not told.
                        if (mixDetailsBean != null && mixDetailsBean.content != null) {
                            view.onMixDetailsLoaded(mixDetailsBean);
                        } else {
                            view.onEmptyResult("-2", "电波解析失败") ;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String message) {
                    view.onEmptyResult(flag,message) ;
                }
            });
        }
    }

    /**
     * 选为合体的最佳作品
     * @param id
     */
    @Override
    public void loadMixContent(String id) {
        // The id is posted as given, with no empty check.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpPoster.post(requestTag, ApiUrls.chooseBestUrl, params , new JsonResultCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // The server's "content" string goes to onActionFailed, and on failure the
                    // message goes to onRemoveFailed.
                    String content = json.getString("content");
                    view.onActionFailed(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                view.onRemoveFailed(message);
            }
        });
    }

    /**
     * Only "2" selects doujinOpusVideoListUrl with parameter "id"; "1" and every other value,
     * including null, select coopOpusListUrl with "vid".
     */
    private void configureApi(String type) {
        if ("1".equals(type)) {
            apiUrl = ApiUrls.coopOpusListUrl;
            idParamName = "vid" ;
        } else if ("2".equals(type)) {
            apiUrl = ApiUrls.doujinOpusVideoListUrl;
            idParamName = "id" ;
        } else { //其他不符合类型
            apiUrl = ApiUrls.coopOpusListUrl;
            idParamName = "vid" ;
        }
    }

    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
