/*
 * Fetches the home carousel and the home list with HTTP posts, parses each JSON response with
 * Gson, and passes the result to the bound view; it also posts a follow request. Each good parse
 * is saved in the shared ObjectCache under a fixed key. A null bean, a parse exception or a
 * network failure all fall back to reading that same key, so the last good response can still be
 * shown. Both the banner path and the list path use the view and cache set in the constructor.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.mizhi.contract.home.HomeListContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.BannerBean;
import com.garnetro.mizhi.model.javabean.HomeListBean;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.common.widget.banner.BannerInfo;
import com.garnetro.util.L;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * @description 首页presenter
 */

public class HomePagePresenter implements HomeListContract.HomeListPresenter {
    /**
     * Used both as the log tag and as the request tag given to HttpPoster.post, so every request
     * from this presenter carries the same tag.
     */
    public static final String TAG = HomePagePresenter.class.getSimpleName();
    private HomeListContract.HomeListView view;
    private ObjectCache cache;

    public HomePagePresenter(HomeListContract.HomeListView view)
    {
        this.view = view;
        // One cache instance serves both keys, "home_pager_banner" and "cache_home_list_data".
        cache = new ObjectCache<>();
    }

    @Override
    public void load() {
        HttpPoster.post(TAG, ApiUrls.carouselListUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, "首页轮播图数据====" + response);

                Gson gson = new Gson();

                try {
                    BannerBean bannerBean = gson.fromJson(response, BannerBean.class);

                    // A bean with null content is handled the same way as a failed parse, by
                    // falling back to the cached banners.
                    if (bannerBean != null && bannerBean.getContent() != null) {
                        // Saved before the mapping, so a later failure can rebuild the same
                        // banners from this copy.
                        cache.save(MyApplication.appContext, "home_pager_banner", bannerBean);
                        ArrayList<BannerInfo> list = new ArrayList<>();

                        // Each ContentEntity becomes one BannerInfo. The same field mapping is
                        // repeated in loadCachedBanner, so a change must be made in both places.
                        for (BannerBean.ContentEntity p : bannerBean.getContent())
                        {
                            BannerInfo bannerInfo = new BannerInfo();
                            bannerInfo.title = p.getTitle();
                            bannerInfo.imgBig = p.getPic();
                            bannerInfo.type = p.getTtype();
                            bannerInfo.extra = p.getTarget();
                            list.add(bannerInfo);
                        }

                        view.showBanners(list);
                    }
                    else {
                        loadCachedBanner();
                    }
                } catch (Exception e) {
                    L.info(TAG, "首页轮播图数据解析异常");
                    loadCachedBanner();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.info(TAG, "首页轮播图数据失败====" + content);
                // The view receives the cached banners, if any, and then showFailure as well, so
                // it may get both for one request.
                loadCachedBanner();

                view.showFailure(flag, content);
            }
        });
    }

    @Override
    public void cancel() {
        // Despite its name, this method posts to the home index URL and delivers a HomeListBean to
        // the view.
        HttpPoster.post(TAG, ApiUrls.homeIndexUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, "response -- " + response);

                Gson gson = new Gson();
                try {
                    HomeListBean homeListBean = gson.fromJson(response, HomeListBean.class);

                    if (homeListBean != null)
                    {
                        view.showHomeList(homeListBean);
                        // The view is updated first, then the bean is cached for the fallback in
                        // loadCachedHomeList.
                        cache.save(MyApplication.appContext, "cache_home_list_data", homeListBean);
                    }
                    else {
                        loadCachedHomeList();
                    }

                } catch (Exception e) {
                    loadCachedHomeList();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String tag) {
                L.info(TAG, "flag -- " + flag);
                // No failure is sent straight to the view here. showLoadMoreFailure is called only
                // when the cache is also empty.
                loadCachedHomeList();
            }
        });
    }

    @Override
    public void loadByType(final String tuid) {
        // A null or empty tuid skips the request and reports a fixed error message instead.
        if (!TextUtils.isEmpty(tuid)) {
            HttpPoster.post(TAG, ApiUrls.addFollowUrl, RequestParams.tuidParams(tuid), new JsonResultCallback() {
                @Override
                public void onSuccess(String response) {
                    L.info("homewRecommend", "添加关注===========" + response);

                    if (view != null) {
                        // The response body is logged but not checked, so any success callback
                        // reports the tuid as followed.
                        view.showMessage(tuid);
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String tag) {
                    if (view != null) {
                        view.showLoadMoreError(tag);
                    }
                }
            });
        }
        else
        {
            if (view != null) {
                view.showLoadMoreError("关注账号有误，请稍后重试");
            }
        }
    }


    /**
     * Shows the cached home list, or calls showLoadMoreFailure with empty strings when nothing is
     * cached.
     */
    private void loadCachedHomeList()
    {
        cache.read(MyApplication.appContext, "cache_home_list_data", new ObjectCache.CacheCallback<HomeListBean>() {
            @Override
            public void onCached(HomeListBean cache) {
                if (cache != null)
                {
                    view.showHomeList(cache);
                }
                else {
                    view.showLoadMoreFailure("", "");
                }
            }
        });
    }


    private void loadCachedBanner()
    {
        cache.read(MyApplication.appContext, "home_pager_banner", new ObjectCache.CacheCallback<BannerBean>() {
            @Override
            public void onCached(BannerBean cache) {
                // With no cached content the view gets flag "-2", the same code used for parse
                // failures elsewhere.
                if (cache != null && cache.getContent() != null) {
                    ArrayList<BannerInfo> list = new ArrayList<>();

                    for (BannerBean.ContentEntity p : cache.getContent())
                    {
                        BannerInfo bannerInfo = new BannerInfo();
                        bannerInfo.title = p.getTitle();
                        bannerInfo.imgBig = p.getPic();
                        bannerInfo.type = p.getTtype();
                        bannerInfo.extra = p.getTarget();
                        list.add(bannerInfo);
                    }

                    view.showBanners(list);
                }
                else {
                    view.showFailure("-2", "电波解析失败");
                }
            }
        });
    }
}
