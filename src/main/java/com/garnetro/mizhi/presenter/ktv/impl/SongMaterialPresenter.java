/*
 * Posts the tab number and page to the material list URL and passes the parsed
 * KtvMaterialListBean, or the failure's content text, straight to the view. There is no detach, so
 * the view is called whenever an answer arrives.
 */
package com.garnetro.mizhi.presenter.ktv.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.KtvMaterialListBean;
import com.garnetro.mizhi.presenter.ktv.SongMaterialContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads one tab of ktv/materialList.php ("tab" 2 club, 3 mine, 4 collected).
 */
public class SongMaterialPresenter implements SongMaterialContract.Presenter {
    private SongMaterialContract.View view;

    public SongMaterialPresenter(SongMaterialContract.View view) {
        this.view = view;
    }

    @Override
    public void loadMaterials(int type, int page) {
        Map<String, String> params = new HashMap<>();
        // The caller's type is sent unchanged as the "tab" value; no range check is made here.
        params.put("tab", String.valueOf(type));
        params.put("page", String.valueOf(page));
        // A fixed tag, shared by every instance of this presenter.
        HttpPoster.post("SongMaterialPresenter", ApiUrls.ktvMaterialListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                view.onMaterialsLoaded(gson.fromJson(response, KtvMaterialListBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                view.onLoadFailed(content);
            }
        });
    }
}
