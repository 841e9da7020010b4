package com.garnetro.mizhi.presenter.contract.impl;

import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.presenter.SearchMaterialPresenter;
import com.garnetro.mizhi.presenter.contract.SearchFodderPresenter;
import com.garnetro.mizhi.view.common.callback.PublishMaterialCallback;
import com.garnetro.mizhi.view.common.callback.SearchFodderView;

/**
 * Runs the material search through SearchMaterialPresenter and hands each page to the view; an
 * empty keyword or a failed request reaches the view as onLoadFailed.
 */
public class SearchFodderPresenterImpl implements SearchFodderPresenter, PublishMaterialCallback {

    private final SearchFodderView view;
    private final SearchMaterialPresenter searchPresenter = new SearchMaterialPresenter(this);

    public SearchFodderPresenterImpl(SearchFodderView view) {
        this.view = view;
    }

    @Override
    public void search(String keyword, int page, String size) {
        searchPresenter.searchMaterial(keyword, page, size);
    }

    @Override
    public void destroy() {
        searchPresenter.cancelRequests();
    }

    @Override
    public void onMaterialStart() {
        view.onLoadFailed();
    }

    @Override
    public void onMaterialLoaded(PublishMaterialListBean bean, int page) {
        view.onMaterialListLoaded(bean, page);
    }
}
