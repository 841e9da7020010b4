/*
 * searchClub posts keyword, page and size "20" under one tag made at construction and hands the
 * Gson-parsed SearchClubBean, or the failure's message text, to the view. destroy nulls the view
 * and cancels the tag; both callbacks test the view, so replies after destroy are ignored.
 */
package com.garnetro.mizhi.presenter.club.impl;

import android.content.Context;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.SearchClubBean;
import com.garnetro.mizhi.presenter.club.ClubListContract;

import okhttp3.Call;

/**
 * Searches clubs whose name holds the keyword, 20 a page.
 */
public class ClubListPresenter implements ClubListContract.Presenter {
    public static final String searchClubUrl = ApiUrls.baseUrl + "/mobileapi/v2/club/searchClub.php";
    private ClubListContract.View view;
    /**
     * Creation milliseconds, shared by all searches of this presenter so destroy cancels them
     * together.
     */
    private String tag = String.valueOf(System.currentTimeMillis());

    public ClubListPresenter(Context context, ClubListContract.View view) {
        this.view = view;
    }

    @Override
    public void searchClub(String keyword, int page) {
        HttpPoster.post(tag, searchClubUrl, RequestParams.keywordSearchParams(keyword, page, "20"), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view != null) {
                    view.onSearchResult(gson.fromJson(response, SearchClubBean.class));
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String msg, String content) {
                if (view != null) {
                    // Only content, the message text, reaches the view; the code in msg is
                    // dropped.
                    view.onSearchError(content);
                }
            }
        });
    }

    @Override
    public void destroy() {
        view = null;
        OkHttpManager.getInstance().cancelTag(tag);
    }
}
