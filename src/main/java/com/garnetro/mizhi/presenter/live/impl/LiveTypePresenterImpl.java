/*
 * Posts to the live types URL with no parameters and gives the view only the content list of the
 * parsed LiveTypeResponse.
 */
package com.garnetro.mizhi.presenter.live.impl;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.LiveTypeResponse;
import com.garnetro.mizhi.presenter.live.LiveTypeContract;

import okhttp3.Call;

/**
 * Loads the live room types from ktv/liveTypes.php.
 */
public class LiveTypePresenterImpl implements LiveTypeContract.LiveTypePresenter {
    private LiveTypeContract.LiveTypeView view;

    public LiveTypePresenterImpl(LiveTypeContract.LiveTypeView view) {
        this.view = view;
    }

    @Override
    public void loadLiveTypes() {
        HttpPoster.post("LiveTypePresenterImpl", ApiUrls.liveTypesUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Only getContent() reaches the view; the rest of the parsed response is dropped.
                view.showLiveTypes(gson.fromJson(response, LiveTypeResponse.class).getContent());
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                // The callback's msg is passed as the view's code argument and content as its
                // message.
                view.showError(msg, content);
            }
        });
    }
}
