/*
 * Posts for a page of a club's materials, starting from clubParams and adding page and size, then
 * passes the parsed list or the failure text to a View2. Every request carries one tag fixed at
 * construction, so detach can cancel them all and clear the view. Callbacks check the view and
 * drop answers that arrive afterwards.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.presenter.club.impl.ConversationPresenterImpl;
import com.garnetro.mizhi.presenter.contract.MaterialContract;

import java.util.Map;

import okhttp3.Call;

/**
 * The materials of a club's members, 20 a page.
 */
public class MaterialPresenter {
    public static final String clubMaterialUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/clubMaterial.php";
    private MaterialContract.View2 view;
    private String tag = String.valueOf(System.currentTimeMillis());

    public MaterialPresenter(MaterialContract.View2 view) {
        this.view = view;
    }

    public void loadData(String clubId, int page) {
        Map<String, String> params = ConversationPresenterImpl.clubParams(clubId);
        // The int page is sent as its decimal string: 2 becomes "2".
        params.put("page", String.valueOf(page));
        params.put("size", "20");
        HttpPoster.post(tag, clubMaterialUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) view.onLoadSuccess(gson.fromJson(response, PublishMaterialListBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if (view != null) view.onLoadError(content);
            }
        });
    }

    public void detach() {
        // With view null, any callback still delivered returns without touching the screen.
        view = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }
}
