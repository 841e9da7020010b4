/*
 * Backs the material library screen with five kinds of request that share one tag and one view
 * reference. Failures of the three tab-row loads (partitions, a partition's style and sound
 * filters, recommended labels) go through tabFailed. The album load and the material page load
 * each have their own failure branch. All three failure paths turn "203" into onLoadEmpty. detach
 * clears the view and cancels the tag, and every callback checks the view first, so late answers
 * are dropped.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MaterialCategoryBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryFenquTabBean;
import com.garnetro.mizhi.model.javabean.MaterialLibraryRecommentTabBean;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.javabean.RecommentMeterialAlbumBean;
import com.garnetro.mizhi.presenter.contract.MaterialContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The material library: partitions, the style and sound filters of a partition, the recommended
 * labels and albums, and the filtered, sorted material pages. A "203" answer tells the view that
 * the login has expired.
 */
public class MaterialPresenterImpl implements MaterialContract.Presenter {
    private MaterialContract.View view;
    /**
     * Fixed at construction. Every post here uses it, so one cancelTag in detach reaches all five
     * kinds of request.
     */
    private final String tag = String.valueOf(System.currentTimeMillis());

    public MaterialPresenterImpl(MaterialContract.View view) {
        this.view = view;
    }

    @Override
    public void loadCategories(String partitionId) {
        Map<String, String> params = new HashMap<>();
        // The partition id goes under the key cid, the same key loadMaterials uses for its
        // category.
        params.put("cid", partitionId);
        HttpPoster.post(tag, ApiUrls.styleSoundUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onCategoryLoaded(gson.fromJson(response, MaterialCategoryBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                tabFailed(msg, content);
            }
        });
    }

    @Override
    public void loadPartitionTabs() {
        // Posts with an empty parameter map.
        HttpPoster.post(tag, ApiUrls.materialCategoryUrl, new HashMap<String, String>(), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onFenquTabLoaded(gson.fromJson(response, MaterialLibraryFenquTabBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                tabFailed(msg, content);
            }
        });
    }

    @Override
    public void loadRecommendTabs(String sexId) {
        Map<String, String> params = new HashMap<>();
        // sexId is sent under the key type.
        params.put("type", sexId);
        HttpPoster.post(tag, ApiUrls.hotLabelUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onRecommentTabLoaded(gson.fromJson(response, MaterialLibraryRecommentTabBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                tabFailed(msg, content);
            }
        });
    }

    @Override
    public void loadRecommendAlbums() {
        HttpPoster.post(tag, ApiUrls.materialAlbumUrl, new HashMap<String, String>(), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onAlbumLoaded(gson.fromJson(response, RecommentMeterialAlbumBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if (view == null) return;
                // Album failures go to onRefreshError instead of onStatusError, so the view can
                // tell them apart from tab-row failures.
                if ("203".equals(msg)) view.onLoadEmpty();
                else view.onRefreshError(msg, content);
            }
        });
    }

    @Override
    public void loadMaterials(String categoryId, String sex, String order, String styleId, String soundId, final int page, String size) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", categoryId);
        params.put("sex", sex);
        params.put("order", order);
        params.put("style", styleId);
        params.put("sound", soundId);
        params.put("page", String.valueOf(page));
        params.put("size", size);
        HttpPoster.post(tag, ApiUrls.materialsUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view == null) return;
                PublishMaterialListBean bean = gson.fromJson(response, PublishMaterialListBean.class);
                // For an empty or missing list, onEmptyCallback runs first and
                // onMaterialListLoaded still follows. For page 3 with no items, the view gets
                // onEmptyCallback("001", …) and then onMaterialListLoaded(bean, 3).
                if (bean.getContent().getList() == null || bean.getContent().getList().isEmpty()) {
                    view.onEmptyCallback("001", "没有更多数据了");
                }
                view.onMaterialListLoaded(bean, page);
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if (view == null) return;
                // Here "203" is reported as an expired login rather than as a list error.
                if ("203".equals(msg)) view.onLoadEmpty();
                else view.onLoadError(msg, content);
            }
        });
    }

    /**
     * Shared by the three tab-row loads. A filter load that fails with msg "500" calls
     * onStatusError("500", content), while "203" calls onLoadEmpty.
     */
    private void tabFailed(String msg, String content) {
        if (view == null) return;
        if ("203".equals(msg)) view.onLoadEmpty();
        else view.onStatusError(msg, content);
    }

    @Override
    public void detach() {
        // After this, every callback and tabFailed return early, since each one tests the view for
        // null.
        view = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }
}
