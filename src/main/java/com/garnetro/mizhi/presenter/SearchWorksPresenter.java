/*
 * Runs keyword searches for opus works and reports to the SearchWorksCallback view. A request is
 * sent only for a non-empty keyword. A failed request, a reply without content and a parse error
 * all fall back to onSearchWorksStart. Unlike the user and material searches, only content is
 * checked here, so a reply whose content has no list still reaches onSearchWorksLoaded.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.MessageContract2;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.SearchWorksBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.view.common.callback.SearchWorksCallback;
import com.garnetro.util.L;

import okhttp3.Call;

/**
 * Runs opus searches. One tag, fixed at construction, covers every request, so destroy
 * drops them all.
 */
public class SearchWorksPresenter implements MessageContract2 {

    private SearchWorksCallback view;
    private String requestTag = String.valueOf(System.currentTimeMillis());

    public SearchWorksPresenter(SearchWorksCallback view) {
        this.view = view;
    }

    @Override
    public void requestSearchWorks(String s, final int page, String clickId) {
        if (!TextUtils.isEmpty(s)) {
            HttpPoster.post(requestTag, ApiUrls.searchOpusUrl, RequestParams.keywordSearchParams(s, page, clickId), new JsonResultCallback() {
                // Holds the requested page so the reply is reported with it; a reply to page 2
                // arrives at the view as 2.
                private int pageIndex = page;
                @Override
                public void onSuccess(String s) {
                    L.info("Search","搜索的作品====="+s);
                    handleWorksResult(s,pageIndex);
                }

                @Override
                public void onFailure(Call call, Exception e, String code, String message) {
                    L.error("Search","搜索的作品失败");
                    // UserSession gets the error code and message before the view falls back.
                    UserSession.handleErrorFlag(code,message);
                    view.onSearchWorksStart();
                }
            });
        } else {
            view.onSearchWorksStart();
        }
    }

    private void handleWorksResult(String s,int page) {

        try {
            SearchWorksBean searchWorksBean = GsonUtils.fromJson(s, SearchWorksBean.class);
            // A null content is the only reason to reject a reply; the list inside is passed on
            // unchecked.
            if(null != searchWorksBean && searchWorksBean.getContent() != null ){
                view.onSearchWorksLoaded(searchWorksBean,page);
            }else {
                view.onSearchWorksStart();
            }
        } catch (Exception e) {
            L.error("mine","搜索作品数据解析异常");
            e.printStackTrace();
            view.onSearchWorksStart();
        }

    }

    @Override
    public void destroy() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
