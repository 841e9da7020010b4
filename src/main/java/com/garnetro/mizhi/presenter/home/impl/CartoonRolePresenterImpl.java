/*
 * Two kinds of request share one tag: start fetches the rule text with no parameters, and loadPage
 * fetches one page of the role ranking by page number and cursor. Replies go to the view only
 * while it is attached. A page reply is parsed into a CartoonRoleBean, and only an empty first
 * page takes the empty path. detach clears the view and passes the tag to cancelTag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.CartoonRoleBean;
import com.garnetro.mizhi.presenter.home.CartoonRoleContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the famous roles a page at a time; an empty first page shows the empty message.
 */
public class CartoonRolePresenterImpl implements CartoonRoleContract.CartoonRolePresenter {
    private CartoonRoleContract.CartoonRoleView view;
    /**
     * A timestamp string taken at construction; both start and loadPage post under it, and detach
     * cancels by it.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public CartoonRolePresenterImpl(CartoonRoleContract.CartoonRoleView view) {
        this.view = view;
    }

    /**
     * Loads the rule text shown with the list; the view is told when it arrives.
     */
    @Override
    public void start() {
        // Uses the post overload without a parameter map, and the raw response text is handed to
        // the view unparsed.
        HttpPoster.post(requestTag, ApiUrls.roleRankRuleUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onLoadComplete(response);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                if (view != null) view.onLoadFailed(content);
            }
        });
    }

    @Override
    public void loadPage(final int page, String lastId) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // lastId is the cursor from the previous page and goes out as given, null included.
        params.put("lastid", lastId);
        HttpPoster.post(requestTag, ApiUrls.roleRankUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                CartoonRoleBean bean = new Gson().fromJson(response, CartoonRoleBean.class);
                // The response is parsed before the detach check, so a late reply is still parsed,
                // but nothing reaches the view.
                if (view == null) return;
                // Emptiness counts only on page 1. A null bean, null content, null list or empty
                // list there shows the empty message. A later page, for example page 3 with an
                // empty list, goes to showData unchanged, and the view must notice the end itself.
                if (page == 1 && (bean == null || bean.getContent() == null || bean.getContent().getList() == null
                        || bean.getContent().getList().isEmpty())) {
                    view.showEmpty("暂无数据");
                    // onLoadComplete follows showEmpty with the same message, so the view also
                    // finishes its loading state on an empty first page.
                    view.onLoadComplete("暂无数据");
                } else {
                    view.showData(bean, page);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                if (view != null) view.onLoadFailed(content);
            }
        });
    }

    @Override
    public void detach() {
        // Clearing the view before cancelling makes any callback that still runs skip the view.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
