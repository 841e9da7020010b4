/*
 * Posts for one page of the fans list, 20 a page, then filters the parsed list in place before
 * handing the bean to the view. A failed request reaches the view as a null bean. All posts share
 * one tag that is fixed at construction.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HuFenBean;
import com.garnetro.mizhi.presenter.contract.HuFenContract;

import java.util.Iterator;

import okhttp3.Call;

/**
 * Loads a page of my fans and keeps those I follow back (follow_status "2"), the mutual
 * followers.
 */
public class HuFenPresenter {

    private final String requestTag = String.valueOf(System.currentTimeMillis());
    private final HuFenContract.HuFenContractView view;

    public HuFenPresenter(HuFenContract.HuFenContractView view) {
        this.view = view;
    }

    public void loadPage(int page) {
        HttpPoster.post(requestTag, ApiUrls.fansListUrl, RequestParams.pageParams(page, "20"), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HuFenBean bean = gson.fromJson(response, HuFenBean.class);
                // Any level of the parsed bean may be missing. If one is null, the bean, possibly
                // null itself, is passed on without filtering.
                if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
                    Iterator<HuFenBean.ContentBean.ListBean> iterator = bean.getContent().getList().iterator();
                    while (iterator.hasNext()) {
                        // Removing through the iterator avoids ConcurrentModificationException.
                        // Entries whose status is anything other than "2", null included, are
                        // dropped, so a page of 20 fans may yield fewer or none.
                        if (!"2".equals(iterator.next().getFollow_status())) {
                            iterator.remove();
                        }
                    }
                }
                view.onHuFenLoaded(bean);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                view.onHuFenLoaded(null);
            }
        });
    }
}
