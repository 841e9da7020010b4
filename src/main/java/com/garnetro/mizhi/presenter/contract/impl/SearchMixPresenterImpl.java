/*
 * Posts a keyword search for mixes with RequestParams.keywordSearchParams and passes each parsed
 * SearchMixBean to the view with the page it asked for. On failure, the flag and text go first to
 * UserSession.handleErrorFlag and then to onLoadFailed. view is final and never cleared; destroy
 * only cancels the requests under requestTag.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.SearchMixBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter.contract.SearchMixContract;

import okhttp3.Call;

/**
 * 搜索求合体，每页结果连同所请求的页码交给view，所有请求共用一个tag，destroy时一并取消
 */
public class SearchMixPresenterImpl implements SearchMixContract.IPresenter {

    private final SearchMixContract.IView view;
    private final String requestTag = String.valueOf(System.currentTimeMillis());

    public SearchMixPresenterImpl(SearchMixContract.IView view) {
        this.view = view;
    }

    @Override
    public void search(String keyword, final int page, String size) {
        HttpPoster.post(requestTag, ApiUrls.searchCoopUrl, RequestParams.keywordSearchParams(keyword, page, size), new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                view.onMixListLoaded(GsonUtils.fromJson(result, SearchMixBean.class), page);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                // Runs before the view is told, so the session handling of the flag happens
                // whatever the view does next.
                UserSession.handleErrorFlag(flag, content);
                view.onLoadFailed(flag, content);
            }
        });
    }

    @Override
    public void destroy() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
