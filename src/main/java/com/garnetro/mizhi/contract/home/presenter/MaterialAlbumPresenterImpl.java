/*
 * Presenter for a material album. loadAlbum posts the album id and page to the album materials
 * address. The view gets either the parsed MaterialAlbumBean or the failure's content text.
 */
package com.garnetro.mizhi.contract.home.presenter;

import com.garnetro.mizhi.contract.home.MaterialAlbumContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MaterialAlbumBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads one page of a material album with its cover.
 */
public class MaterialAlbumPresenterImpl implements MaterialAlbumContract.MaterialAlbumPresenter {
    private MaterialAlbumContract.MaterialAlbumView view;
    /**
     * The creation time in milliseconds, used as this presenter's request tag.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public MaterialAlbumPresenterImpl(MaterialAlbumContract.MaterialAlbumView view) {
        this.view = view;
    }

    @Override
    public void loadAlbum(String albumId, int tag) {
        Map<String, String> params = new HashMap<>();
        params.put("id", albumId);
        // The tag argument is sent as the page number.
        params.put("page", String.valueOf(tag));
        HttpPoster.post(requestTag, ApiUrls.albumMaterialsUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The whole response body is parsed as one MaterialAlbumBean with a new Gson.
                view.showAlbum(new Gson().fromJson(response, MaterialAlbumBean.class));
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                view.showError(content);
            }
        });
    }
}
