/*
 * Follows or unfollows an account for a list row and reports back through a TextCallback.
 * onProgress posts a follow request and onError posts an unfollow request. Both requests are built
 * from the account id with tuidParams and tagged with the timestamp taken at construction. On
 * success, the content string from the server's JSON goes to onItemSelected (follow) or
 * onItemChanged (unfollow), together with the row position. On failure, or when the id is empty, a
 * message goes to onTextSelected.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.cache.ProgressCallback;
import com.garnetro.mizhi.view.common.callback.TextCallback;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowPresenter implements ProgressCallback {
    private TextCallback view;
    private String timestamp;
    public FollowPresenter(TextCallback view) {
        this.view=view;
        // Passed as the first argument of every HttpPoster.post this presenter makes, so all of
        // its requests share this value.
        timestamp=String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onProgress(String value,int position) {
        // An empty or null id sends nothing and shows the fixed error text instead.
        if(!TextUtils.isEmpty(value)){
            HttpPoster.post(timestamp, ApiUrls.addFollowUrl, RequestParams.tuidParams(value), new JsonResultCallback() {

                @Override
                public void onSuccess(String s) {
                    L.info("mine","添加关注==========="+s);
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        // getString throws if content is missing, and the catch then only logs, so
                        // the view gets no callback for that row.
                        String content = jsonObj.getString("content");
                        view.onItemSelected(content,position);
                    } catch (JSONException e) {
                        L.error("mine","关注数据解析失败");
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String s, String content) {
                    if(view!=null){
                        view.onTextSelected(content);
                    }

                }
            });
        }else{
            view.onTextSelected("关注账号有误，请稍后重试");
        }
    }

    @Override
    public void onError(String value,int position) {
        if(!TextUtils.isEmpty(value)){
            HttpPoster.post(timestamp, ApiUrls.delFollowUrl, RequestParams.tuidParams(value), new JsonResultCallback() {
                @Override
                public void onSuccess(String s) {
                    L.error("mine","取消关注==========="+s);
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        String content = jsonObj.getString("content");
                        view.onItemChanged(content,position);
                    } catch (JSONException e) {
                        L.error("mine","关注数据解析失败");
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String s, String content) {
                    view.onTextSelected(content);
                }
            });
        }else{
            view.onTextSelected("请求失败，请稍后重试");
        }
    }

}
