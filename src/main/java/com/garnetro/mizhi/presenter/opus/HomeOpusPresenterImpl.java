/*
 * Loads an event's details and its works page by page, each by posting a form through HttpPoster
 * under the instance's single requestTag, so cancel stops every pending call at once. Details are
 * read field by field with org.json, and pages are mapped by Gson into HomeOpusBean. Transport
 * failures reach the view's error methods. A parse error only prints a stack trace, and the view
 * hears nothing.
 */
package com.garnetro.mizhi.presenter.opus;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.contract.HomeOpusContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeOpusPresenterImpl implements HomeOpusContract.HomeOpusPresenter {
    private static final String TAG = HomeOpusPresenterImpl.class.getSimpleName();
    private HomeOpusContract.HomeOpusView view;
    private ObjectCache cache;
    /**
     * Fixed when the instance is built and attached to every request it posts; cancel relies on
     * it.
     */
    private String requestTag = System.currentTimeMillis()+"";//标识当前请求
    public HomeOpusPresenterImpl(HomeOpusContract.HomeOpusView view){
        this.view = view;
        this.cache = new ObjectCache<>();
    }

    @Override
    public void loadDetail(String detailId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", detailId);
        HttpPoster.post(requestTag, ApiUrls.eventDetailPageUrl, params, new JsonResultCallback(){
            @Override
            public void onSuccess(String json) {
                L.info(TAG, "------活动详情数据-------"+json);
                try{
                    JSONObject jsonObject = new JSONObject(json);
                    // getJSONObject and each getString below throw if their key is missing, so all
                    // ten fields must be present or showDetail is never called.
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    String pagePic = contentObj.getString("pic");
                    String describe = contentObj.getString("describes");//介绍
                    // This local shadows the method's detailId, so the view receives the id the
                    // server returned.
                    String detailId = contentObj.getString("id");
                    String title = contentObj.getString("title");
                    String bgPic = contentObj.getString("describes_bg_pic");
                    String subTitle = contentObj.getString("sub_title");
                    String numType = contentObj.getString("material_num_type");
                    String isPublish = contentObj.getString("is_can_publish");
                    String one = contentObj.getString("one_mid");
                    String isVote = contentObj.getString("isvote");
                    view.showDetail(bgPic, detailId, describe, numType, one, isPublish, title, isVote);//活动详情
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String msg) {
                view.showDetailError(code, msg);
            }
        });
    }

    @Override
    public void loadOpusPage(String detailId, final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", detailId);
        params.put("page", String.valueOf(page));
        HttpPoster.post(requestTag, ApiUrls.eventOpusUrl, params, new JsonResultCallback(){
            @Override
            public void onSuccess(String json) {
                L.error(TAG, "------活动详情  作品：------"+json);
                try {
                    HomeOpusBean homeOpusBean = GsonUtils.fromJson(json, HomeOpusBean.class);
                    // If Gson yields null, nothing is shown and no error is reported.
                    if (homeOpusBean != null){
                        view.showOpusPage(homeOpusBean, page);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String msg) {
                view.showPageError(code, msg);
            }
        });
    }

    @Override
    public void cancel() {
        // Drops every request this instance posted, detail and page alike, since all share
        // requestTag.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }


}
