/*
 * loadBanner posts with no parameters and copies each banner entry into a BannerInfo. loadVideos
 * posts sort, page and page size for one page of the home list and passes the parsed bean with its
 * page on. Both requests use one tag and reach the view only while it is set. destroy clears the
 * view and cancels by that tag.
 */
package com.garnetro.mizhi.presenter.home.impl;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.BannerBean;
import com.garnetro.mizhi.model.javabean.HomeVideoInfoBean;
import com.garnetro.mizhi.presenter.home.HomeContract;
import com.garnetro.mizhi.view.common.widget.banner.BannerInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads the home banner (carousel) and the pages of the home video list.
 */
public class HomePresenterImpl implements HomeContract.HomePresenter {
    private HomeContract.HomeView view;
    /**
     * A timestamp string fixed at construction; it is shared by the banner request, the video
     * pages and destroy.
     */
    private String requestTag = System.currentTimeMillis() + "";

    public HomePresenterImpl(HomeContract.HomeView view) {
        this.view = view;
    }

    @Override
    public void loadBanner() {
        HttpPoster.post(requestTag, ApiUrls.carouselListUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                BannerBean bean = new Gson().fromJson(response, BannerBean.class);
                // The list is built even when nothing can be copied, so a successful reply always
                // yields a list, possibly empty, never null.
                ArrayList<BannerInfo> list = new ArrayList<>();
                // A null bean or null content skips the loop; for example, an empty reply body
                // gives onBannerLoaded an empty list.
                if (bean != null && bean.getContent() != null) {
                    for (BannerBean.ContentEntity p : bean.getContent()) {
                        BannerInfo info = new BannerInfo();
                        info.title = p.getTitle();
                        info.imgBig = p.getPic();
                        // The type comes from the entry's ttype, and the target goes to extra; the
                        // order of entries is kept as the server sent them.
                        info.type = p.getTtype();
                        info.extra = p.getTarget();
                        list.add(info);
                    }
                }
                if (view != null) view.onBannerLoaded(list);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                if (view != null) view.onBannerLoadFailed(code, content);
            }
        });
    }

    @Override
    public void loadVideos(int sortMode, final int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // All three numbers go out as decimal text; for example, sortMode 2, page 3 and pageSize
        // 20 send "2", "3" and "20".
        params.put("sort", String.valueOf(sortMode));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        HttpPoster.post(requestTag, ApiUrls.homeListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                HomeVideoInfoBean bean = new Gson().fromJson(response, HomeVideoInfoBean.class);
                // page is captured final, so the view learns which page this bean belongs to even
                // if replies arrive out of order.
                if (view != null) view.onVideosLoaded(bean, page);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String content) {
                // Both the error code and the content reach the view.
                if (view != null) view.onVideosLoadFailed(code, content);
            }
        });
    }

    @Override
    public void destroy() {
        // The view goes null before cancelling, so late callbacks are dropped.
        view = null;
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
