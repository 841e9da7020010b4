/*
 * Fetches the details of one home-page event and turns them into share data for a listener. Each
 * call makes one POST. On success the reply's "content" object is read into a
 * HomeWebShareContentBean and handed to onShareContent. On failure the code and message go to
 * onShareResult.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeWebShareContentBean;
import com.garnetro.mizhi.cache.WebShareContract;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeWebSharePresenter implements WebShareContract.WebShareCallback {

    private WebShareContract.WebShareListener view;

    public HomeWebSharePresenter(WebShareContract.WebShareListener view) {
        this.view = view;
    }

    @Override
    public void onShareError(String json) {
        // The json parameter is sent as the id through idParams. Every request uses the fixed
        // tag "home_web".
        HttpPoster.post("home_web", ApiUrls.eventDetailUrl, RequestParams.idParams(json), new
                JsonResultCallback() {
                    @Override
                    public void onSuccess(String json) {
                        L.info("home_web", "首页活动页面数据==========" + json);
                        // Each getString call throws if its key is missing, so a reply lacking any
                        // of title, describes, pic, label_type or id ends in the catch below.
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject jsonContent = jsonObject.getJSONObject("content");
                            String title = jsonContent.getString("title");
                            String shareContent = jsonContent.getString("describes");
                            String pic = jsonContent.getString("pic");
                            String label_type = jsonContent.getString("label_type");
                            String id = jsonContent.getString("id");
                            // The bean is created only after all five fields are read, so the
                            // listener never receives a half-filled one.
                            HomeWebShareContentBean bean = new HomeWebShareContentBean();
                            bean.setTitle(title);
                            bean.setShareContent(shareContent);
                            bean.setPic(pic);
                            bean.setLabel_type(label_type);
                            bean.setId(id);
                            view.onShareContent(bean);
                        } catch (Exception e) {
                            L.error("home_web", "首页活动页面数据====解析异常======");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String errorCode, String
                            errorMsg) {
                        view.onShareResult(errorCode, errorMsg);
                    }
                });
    }
}
