/*
 * Each call posts the category id, filters, sort, page and page size to the materials URL under
 * the presenter's tag. The reply is parsed into a PublishMaterialListBean and handed to the view
 * with the page number, while a failure passes both code and message. destroy clears the view and
 * cancels by the tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.presenter.home.MaterialListContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the materials of one category of the category detail screen by sort, a page at a time.
 */
public class MaterialListPresenter implements MaterialListContract.Presenter {
    private MaterialListContract.View view;
    /**
     * The request tag: the current time as text, taken once; every load and destroy use it.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public MaterialListPresenter(MaterialListContract.View view) {
        this.view = view;
    }

    @Override
    public void loadMaterialList(String categoryId, String sex, String sortType, String style, String sound, final int page, String pageSize) {
        Map<String, String> params = new HashMap<>();
        // The server keys differ from the parameter names: categoryId goes as "cid" and sortType
        // as "order".
        params.put("cid", categoryId);
        params.put("sex", sex);
        params.put("order", sortType);
        params.put("style", style);
        params.put("sound", sound);
        params.put("page", String.valueOf(page));
        // pageSize is already a String and goes out as given; only page is converted.
        params.put("size", pageSize);
        HttpPoster.post(requestTag, ApiUrls.materialsUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                PublishMaterialListBean bean = new Gson().fromJson(response, PublishMaterialListBean.class);
                // The bean is delivered unchecked and may be null; the int passed on is the
                // requested page.
                if (view != null) view.onMaterialListLoaded(bean, page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // Unlike the works presenters, this failure keeps the error code as well as the
                // message.
                if (view != null) view.onMaterialListFailed(code, content);
            }
        });
    }

    @Override
    public void destroy() {
        // Clearing the view first makes any reply still arriving skip delivery.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
