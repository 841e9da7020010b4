/*
 * Presents the publish-category list: it asks PublishCategoryModel for categories under one fixed
 * request id, keeps the first list the model returns and hands it to the view, toasts any message
 * the model reports, and forwards back and search taps to the view.
 */
package com.garnetro.mizhi.presenter.publish.impl;

import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.model.remote.PublishCategoryModel;
import com.garnetro.mizhi.presenter.publish.CategoryContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.L;

import java.util.List;

public class CategoryPresenterImpl implements CategoryContract.CategoryPresenter, PublishCategoryModel.Listener, ResultListener {

    private static final String TAG = CategoryPresenterImpl.class.getSimpleName();

    // 唯一的view和model
    private CategoryContract.CategoryView view;

    private PublishCategoryModel model;

    private String requestId = "";

    private List<PublishCategoryBean> categories;

    public CategoryPresenterImpl(CategoryContract.CategoryView view) {
        this.view = view;
        this.model = new PublishCategoryModel(this, this);
        // Timestamp taken once per presenter, so every loadCategories call sends the same id.
        this.requestId = "" + System.currentTimeMillis();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onBackClick() {
        view.closePage();
    }

    @Override
    public void onSearchClick() {
        view.openSearch();
    }

    @Override
    public void loadCategories() {
        L.error(TAG, "请求发布类型");
        model.loadCategories(requestId);
    }

    @Override
    public void onLoaded(List<PublishCategoryBean> categories) {
        // Keeps the first non-null list and ignores later ones, so calling loadCategories again
        // does not refresh the view; a null delivery leaves the slot open for the next one.
        if (this.categories == null) {
            this.categories = categories;
            view.showCategories(this.categories);
        }
    }

    @Override
    public void onResult(String msg) {
        ToastUtil.show(msg);
    }

}
