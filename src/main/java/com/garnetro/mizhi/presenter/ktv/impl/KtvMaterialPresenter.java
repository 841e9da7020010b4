/*
 * Sends the keyword search for the KTV material list and hands each parsed page, or the server's
 * error text, to the view. detach clears the view and then calls cancelTag with this instance's
 * tag, so the two null checks keep late callbacks away from a closed screen.
 */
package com.garnetro.mizhi.presenter.ktv.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;
import com.garnetro.mizhi.presenter.ktv.KtvMaterialContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Searches ktv/materialList.php by keyword; a result that arrives after detach is dropped.
 */
public class KtvMaterialPresenter implements KtvMaterialContract.Presenter {
    private KtvMaterialContract.View2 view;
    /**
     * The millisecond suffix gives each presenter its own tag, so detach on one screen does not
     * pass another screen's tag to cancelTag.
     */
    private final String tag = "KtvMaterialPresenter" + System.currentTimeMillis();

    public KtvMaterialPresenter(KtvMaterialContract.View2 view) {
        this.view = view;
    }

    @Override
    public void searchMaterial(String keyword, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        HttpPoster.post(tag, ApiUrls.ktvMaterialListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    view.showMaterialList(gson.fromJson(response, KtvMaterialListBean.class));
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if (view != null) {
                    // Only the content text reaches the view; the exception and msg are dropped.
                    view.showError(content);
                }
            }
        });
    }

    @Override
    public void detach() {
        view = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }
}
