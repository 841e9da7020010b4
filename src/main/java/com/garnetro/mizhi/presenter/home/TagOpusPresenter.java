/*
 * Sends one POST per loadSorted call, choosing the endpoint from fromPage and sending the tag id,
 * sort and page. The reply is parsed into a HomeOpusBean and handed to the callback view together
 * with the requested page. cancel clears the view and passes the shared request tag to
 * OkHttpManager, so replies that arrive afterwards reach no view.
 */
package com.garnetro.mizhi.presenter.home;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.contract.home.HomeOpusSortContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The works of one tag, sorted, a page at a time. The page that opened the list picks the source:
 * the newest, hottest, recommended or daily works, a club's works, or else the works of the tag.
 */
public class TagOpusPresenter implements HomeOpusSortContract.HomeOpusSortPresenter {
    private HomeOpusSortContract.HomeOpusSortCallback view;
    /**
     * A millisecond timestamp taken when the presenter is built; it is the tag for every post here
     * and the tag handed to cancelTag.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public TagOpusPresenter(HomeOpusSortContract.HomeOpusSortCallback view) {
        this.view = view;
    }

    @Override
    public void loadSorted(String tagId, String sortType, final int page, String fromPage) {
        // An unknown or null fromPage keeps the category works URL; because equals is called on
        // the literals, a null fromPage cannot throw here.
        String url = ApiUrls.categoryOpusUrl;
        if ("from_new".equals(fromPage)) {
            url = ApiUrls.newHomeAltUrl;
        } else if ("from_hot".equals(fromPage)) {
            url = ApiUrls.hotHomeUrl;
        } else if ("from_tuijian".equals(fromPage)) {
            url = ApiUrls.homeListNewUrl;
        } else if ("from_meiri".equals(fromPage)) {
            url = ApiUrls.everyDayHearUrl;
        } else if ("from_she_tuan".equals(fromPage)) {
            url = ApiUrls.clubOpusUrl;
        }
        Map<String, String> params = new HashMap<>();
        // The same tagId goes out under both "id" and "club_id" whichever URL was chosen, so one
        // map serves every branch.
        params.put("id", tagId);
        params.put("club_id", tagId);
        params.put("sort", sortType);
        params.put("page", String.valueOf(page));
        HttpPoster.post(requestTag, url, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                // page is final so the callback can report the page that was asked for; for
                // example, loadSorted(..., 3, ...) delivers onOpus(bean, 3) even if another page's
                // reply came first.
                if (view != null) view.onOpus(new Gson().fromJson(response, HomeOpusBean.class), page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                if (view != null) view.onFailure(code, content);
            }
        });
    }

    @Override
    public void cancel() {
        // The view is cleared first, so a reply already on its way finds view null and is dropped.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
