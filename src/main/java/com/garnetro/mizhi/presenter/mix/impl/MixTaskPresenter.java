/*
 * Drives the mix tab. loadFirst and refresh fetch the user strip and page 1 of the mix list, and
 * loadMore asks for the next page while the server reports more. changeSort restarts at page 1
 * with the new order. detach cancels by requestTag and nulls the view, and each network callback
 * returns early once the view is null.
 */
package com.garnetro.mizhi.presenter.mix.impl;

import com.google.gson.reflect.TypeToken;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.TeamDubBean;
import com.garnetro.mizhi.model.javabean.UserInfoBean;
import com.garnetro.mizhi.presenter.mix.MixTaskContract;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the mix tab: the mix list (coopList, sorted and paged) and the user strip (recommendCV).
 */
public class MixTaskPresenter implements MixTaskContract.Presenter {

    private static final int PAGE_SIZE = 10;
    /**
     * Shared by the mix and user requests, so the single cancelTag call in detach covers both.
     */
    private final String requestTag = String.valueOf(System.currentTimeMillis());
    private MixTaskContract.MixTaskView view;
    private int sort = 0;
    /**
     * The last page shown; it starts at 1 and changes only on the success path of loadMixes.
     */
    private int page = 1;
    private int pageTotal = 1;

    public MixTaskPresenter(MixTaskContract.MixTaskView view) {
        this.view = view;
    }

    @Override
    public void loadFirst() {
        loadUsers();
        loadMixes(1);
    }

    @Override
    public void refresh() {
        loadFirst();
    }

    @Override
    public void loadMore() {
        // Example: after page 2 with pageTotal 3 this loads page 3; after page 3 of 3 it falls
        // through to the empty page 4 below.
        if (page < pageTotal) {
            loadMixes(page + 1);
        } else if (view != null) {
            // Nothing to append: an empty later page releases the view's load-more listener.
            view.showMixes(new ArrayList<TeamDubBean>(), page + 1);
            view.showToast("已经滑动到底部");
        }
    }

    @Override
    public void changeSort(int sort) {
        this.sort = sort;
        // The page field keeps its old value until the page 1 answer is parsed, so a failed sort
        // change leaves the paging as it was.
        loadMixes(1);
    }

    @Override
    public void search() {
        view.openSearch();
    }

    @Override
    public void publish() {
        view.openLibrary();
    }

    @Override
    public void detach() {
        OkHttpManager.getInstance().cancelTag(requestTag);
        view = null;
    }

    private void loadMixes(final int requestPage) {
        Map<String, String> params = new HashMap<>();
        params.put("sort", String.valueOf(sort));
        params.put("page", String.valueOf(requestPage));
        params.put("size", String.valueOf(PAGE_SIZE));
        HttpPoster.post(requestTag, ApiUrls.coopListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view == null) return;
                view.hideLoading();
                try {
                    TeamDubBean.Page content = gson.fromJson(new JSONObject(response).getJSONObject("content").toString(), TeamDubBean.Page.class);
                    // This is set only after the content object has parsed. A failed or unparsable
                    // load therefore leaves page unchanged, and the next loadMore asks for the
                    // same page again.
                    page = requestPage;
                    // page_total arrives as a string; a missing value counts as one page, which
                    // stops further loadMore requests.
                    pageTotal = content.page_total == null ? 1 : Integer.parseInt(content.page_total);
                    view.showMixes(content.list == null ? new ArrayList<TeamDubBean>() : content.list, requestPage);
                } catch (Exception e) {
                    view.showToast("电波解析失败");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if (view == null) return;
                view.hideLoading();
                // A null content falls back to a generic network-failure toast.
                view.showToast(content == null ? "网络连接失败" : content);
            }
        });
    }

    private void loadUsers() {
        HttpPoster.post(requestTag, ApiUrls.recommendCvUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                if (view == null) return;
                try {
                    List<UserInfoBean> users = gson.fromJson(new JSONObject(response).getJSONArray("content").toString(),
                            new TypeToken<List<UserInfoBean>>() {
                            }.getType());
                    view.showUsers(users);
                } catch (Exception e) {
                    // A malformed user list is only logged; showUsers is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
            }
        });
    }
}
