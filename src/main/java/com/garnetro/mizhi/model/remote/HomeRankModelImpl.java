/*
 * Loads the home ranking summary with one post to homeRankUrl and shows it through the
 * HomeRankSummaryCallback. The last good result is kept in ObjectCache under
 * "cache_home_rank_data". A parse failure, a missing content or a network failure all fall back to
 * that cached bean. If the cache holds nothing usable, the view gets error "-2". On a network
 * failure the view gets the failure's own onError as well as the outcome of the cache lookup.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.Gson;
import com.garnetro.mizhi.contract.home.HomeRankSummaryContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeRankBean;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import okhttp3.Call;

/**
 * 首页：排行榜M层实现类
 *
 */
public class HomeRankModelImpl implements HomeRankSummaryContract.HomeRankSummaryPresenter {
    public static final String TAG = HomeRankModelImpl.class.getSimpleName();
    private HomeRankSummaryContract.HomeRankSummaryCallback view;
    /**
     * Declared without a type argument; reads are typed at the call site through
     * CacheCallback<HomeRankBean>.
     */
    private ObjectCache cache;

    public HomeRankModelImpl(HomeRankSummaryContract.HomeRankSummaryCallback view){
        this.view = view;
        cache = new ObjectCache<>();
    }

    @Override
    public void load() {
        // Sends no parameters and uses the fixed TAG as its request tag, so every instance shares
        // that tag.
        HttpPoster.post(TAG,ApiUrls.homeRankUrl, new JsonResultCallback() {

            @Override
            public void onSuccess(String response) {
                L.info(TAG,"首页-排行聚合页数据===="+response);
                Gson gson = new Gson();
                try{
                    HomeRankBean homeRankBean = gson.fromJson(response,HomeRankBean.class);
                    if (homeRankBean!=null&&homeRankBean.getContent()!=null){
                        // Shown first, then cached; an exception from either step lands in the
                        // catch below and starts the cache fallback.
                        view.onRank(homeRankBean);
                        cache.save(MyApplication.appContext,"cache_home_rank_data", homeRankBean);
                    }else {
                        loadCachedHomeRank();
                    }


                } catch (Exception e){
                    L.info(TAG,"首页-排行聚合页数据解析异常");
                    loadCachedHomeRank();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.info(TAG,"首页-排行聚合页请求数据失败===="+content);
                // Both the cache result (data or the "-2" error) and this failure's onError reach
                // the view.
                loadCachedHomeRank();
                view.onError(flag,content);
            }
        });
    }

    /**
     * Reads the saved bean with the application context. A bean with content goes to onRank;
     * anything else gives onError("-2", "电波解析失败").
     */
    private void loadCachedHomeRank() {
        L.info(TAG, "returnDataFromCache");

        cache.read(MyApplication.appContext, "cache_home_rank_data", new ObjectCache.CacheCallback<HomeRankBean>() {
            @Override
            public void onRead(HomeRankBean bean) {
                L.info(TAG, "onReadListener");
                if (bean != null&&bean.getContent()!=null) {
                    L.info(TAG,"首页-排行聚合页缓存数据："+bean.toString());
                    view.onRank(bean);
                } else {
                    L.info(TAG,"缓存数据请求失败");
                    view.onError("-2", "电波解析失败");
                }
            }
        });
    }


}
