/*
 * loadMaterials posts the fanju id, sort, source type, page and cursor to the fanju works URL. It
 * parses the reply into a FanjuMaterialBean for the view along with the page number, and on
 * failure it passes only the message. destroy clears the view and cancels by the shared request
 * tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.FanjuMaterialBean;
import com.garnetro.mizhi.presenter.home.MaterialContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the works or the materials (sourceType) of one fanju by sort (loadMode), page and cursor.
 */
public class MaterialPresenterImpl implements MaterialContract.MaterialPresenter {
    private MaterialContract.MaterialView view;
    /**
     * A timestamp string set once; each loadMaterials post and destroy share it.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public MaterialPresenterImpl(MaterialContract.MaterialView view) {
        this.view = view;
    }

    @Override
    public void loadMaterials(final int page, String lastId, String categoryId, String loadMode, String sourceType) {
        Map<String, String> params = new HashMap<>();
        // categoryId goes out as "id", loadMode as "sort" and sourceType as "type".
        params.put("id", categoryId);
        params.put("sort", loadMode);
        params.put("type", sourceType);
        params.put("page", String.valueOf(page));
        // The cursor is sent as given, so paging relies on the caller passing the last id of the
        // previous page.
        params.put("lastid", lastId);
        HttpPoster.post(requestTag, ApiUrls.fanjuOpusUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                FanjuMaterialBean bean = new Gson().fromJson(response, FanjuMaterialBean.class);
                // No empty check here; a null or empty bean reaches the view with the requested
                // page.
                if (view != null) view.onMaterialsLoaded(bean, page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // The error code is dropped; only the content text reaches the view.
                if (view != null) view.onLoadFailed(content);
            }
        });
    }

    @Override
    public void destroy() {
        // The view is nulled before cancelling, so late replies do nothing.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
