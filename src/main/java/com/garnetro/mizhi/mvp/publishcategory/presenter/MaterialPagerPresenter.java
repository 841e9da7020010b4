/*
 * The presenter passes itself as both listeners of the model it creates, so loadCategories starts
 * the request and the model later calls onLoaded with the list or onResult with a message.
 */
package com.garnetro.mizhi.mvp.publishcategory.presenter;

import com.garnetro.mizhi.model.download.ResultListener;
import com.garnetro.mizhi.model.javabean.PublishCategoryBean;
import com.garnetro.mizhi.model.remote.PublishCategoryModel;
import com.garnetro.mizhi.mvp.publishcategory.MaterialPagerContract;
import com.garnetro.mizhi.util.ToastUtil;

import java.util.List;

/**
 * Loads the material categories through PublishCategoryModel, as the publish screen does, and
 * shows them; failures reach the user as a toast.
 */
public class MaterialPagerPresenter implements MaterialPagerContract.Presenter, PublishCategoryModel.Listener, ResultListener {
    private MaterialPagerContract.View2 view;
    private PublishCategoryModel model;

    public MaterialPagerPresenter(MaterialPagerContract.View2 view) {
        this.view = view;
        this.model = new PublishCategoryModel(this, this);
    }

    @Override
    public void loadCategories() {
        // A fresh tag on each call, from the class name and the current milliseconds; the
        // presenter keeps no copy of it.
        model.loadCategories("MaterialPagerPresenter" + System.currentTimeMillis());
    }

    @Override
    public void onLoaded(List<PublishCategoryBean> categories) {
        view.showCategories(categories);
    }

    @Override
    public void onResult(String msg) {
        ToastUtil.show(msg);
    }
}
