/*
 * Searches users by keyword and reports to the SearchUpCallback view. Empty input, a failed
 * request, a reply with no content list and a Gson error all call onSearchStart. A reply with a
 * list goes to onSearchUpLoaded with the page it answers.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.TranspondContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.SearchUpBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.view.common.callback.SearchUpCallback;
import com.garnetro.util.L;

import okhttp3.Call;

public class SearchUserPresenter implements TranspondContract {

    private SearchUpCallback view;
    /**
     * Timestamp fixed at construction; every search from this instance uses it, so cancelRequests
     * drops them all together.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    public SearchUserPresenter(SearchUpCallback view) {
        this.view = view;
    }

    @Override
    public void searchUsers(String s, final int page, String clickId, boolean showAll) {
        if(!TextUtils.isEmpty(s)){
            // clickId and showAll are passed through to the request parameters unchanged.
            HttpPoster.post(requestTag, ApiUrls.searchUserUrl, RequestParams.keywordSearchParams(s,page,clickId,showAll), new JsonResultCallback() {
                // Copy of the requested page, so each reply is matched to its page: a reply for
                // page 2 is handed on as 2.
                private int pageIndex = page;

                @Override
                public void onSuccess(String s) {
                    L.info("Search_up","搜索的用户====="+s);
                    handleUserResult(s,pageIndex);
                }

                @Override
                public void onFailure(Call call, Exception e, String code, String message) {
                    L.error("Search_up","搜索用户失败");
                    // The error code and message go to UserSession before the view is told.
                    UserSession.handleErrorFlag(code,message);
                    view.onSearchStart();
                }
            });
        }else {
            view.onSearchStart();
        }
    }

    private void handleUserResult(String s,int page) {
        Gson gson = new Gson();
        try {
            SearchUpBean searchUpBean = gson.fromJson(s, SearchUpBean.class);
            if(null != searchUpBean && searchUpBean.getContent() != null && searchUpBean.getContent().getList() != null){
                view.onSearchUpLoaded(searchUpBean,page);
            }else {
                view.onSearchStart();
            }
        } catch (Exception e) {
            L.error("mine","搜索用户解析异常");
            view.onSearchStart();
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
