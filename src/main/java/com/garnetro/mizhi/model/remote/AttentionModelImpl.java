/*
 * Loads the feed of followed users, the hot recommended users, and sends a follow request. Each
 * one posts through HttpPoster and hands its result to the HotUserView given at construction. A
 * response is parsed with GsonUtils and reaches the view only when its list is non-empty;
 * otherwise, or on a parse or network failure, an error handler runs. When
 * FeatureFlags.testModeEnabled is set, a good first feed page and a good hot-user list are saved
 * to FileCache under URL-based keys. The error handlers then read those copies back as a fallback
 * before reporting the error. All results arrive asynchronously through callbacks.
 */
package com.garnetro.mizhi.model.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.contract.home.HotUserContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.FeatureFlags;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.model.javabean.HotRecommendUserListBean;
import com.garnetro.mizhi.util.FileCache;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的关注页面：M层实现类
 *
 */
public class AttentionModelImpl implements HotUserContract.HotUserModel {
    private static final String TAG = AttentionModelImpl.class.getSimpleName();
    private HotUserContract.HotUserView view;
    /**
     * Used only for the asynchronous reads in the two error handlers; writes go through the static
     * FileCache.saveInBackground instead.
     */
    private FileCache cacheManager;
    public AttentionModelImpl(HotUserContract.HotUserView view) {
        super();
        this.view = view;
        cacheManager = new FileCache();
    }

    /***
     * 获取关注动态
     * @param lastId
     * @param pageNumber	页码
     * @param size	分页大小
     */
    @Override
    public void loadUserOpus(String lastId, final int pageNumber, int size) {
        // All three values are sent as strings, so pageNumber 2 and size 20 become "2" and "20";
        // lastId is put in unchanged.
        Map<String, String> map = new HashMap<String, String>();
        map.put("lastid", lastId);
        map.put("page", Integer.toString(pageNumber));
        map.put("size", Integer.toString(size));
        HttpPoster.post("AttentionDynamicFragment", ApiUrls.messageGetUrl, map, new JsonResultCallback() {
            // Holds the requested page so every branch below reports against it, and so the
            // fallback knows whether it may use the page-1 cache.
            int page = pageNumber;
            @Override
            public void onSuccess(String response) {
                L.error(TAG, "--- load homeAttentionList ok ----");
                L.info(TAG, "获取关注数据 ： " + response);
                try {
                    //解析JSON
                    HomeOpusBean bean = GsonUtils.fromJson(response, HomeOpusBean.class);
                    // A missing content, a missing list or an empty list is treated like a parse
                    // failure, so an empty page reaches the view as error code "-2" rather than as
                    // an empty result.
                    if (bean != null && bean.getContent() != null
                            && bean.getContent().getList() != null &&bean.getContent().getList().size()>0) {
                        view.showOpus(bean, page);
                        // Only page 1 is stored, under the bare messageGetUrl key, which is the
                        // key handleAttentionError reads back; later pages are never cached.
                        if (page == 1 && FeatureFlags.testModeEnabled) {
                            FileCache.saveInBackground(ApiUrls.messageGetUrl, response);
                        }
                    } else {
                        handleAttentionError(null, null, "-2", "电波解析失败", page);
                    }
                } catch (JsonSyntaxException e) {
                    // Malformed JSON is shown to the view here and then also passed to
                    // handleAttentionError, which for page 1 in test mode can still follow with
                    // cached data.
                    view.showOpusPageError(null, e, "-2", "电波解析失败", page);
                    handleAttentionError(null, null, "-2", "电波解析失败",page);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                L.error(TAG, "--- load homeAttentionlist error : flag = " + flag);
                // Same order as the parse path: the view gets the network error first, then the
                // fallback runs.
                view.showOpusPageError(call, e, flag, content, page);
                handleAttentionError(call, e, flag, content, page);
            }
        });
    }


    /**
     * Chooses between reporting the error and showing cached data: a page other than 1 always gets
     * the original error, and page 1 reads the cache only in test mode. Example: page 3 fails, so
     * showOpusPageError gets the original call, exception, flag and text. Page 1 in test mode with
     * a cached non-empty list ends in showOpus(bean, 1) instead. The parameters are final because
     * the anonymous cache callback uses them.
     */
    private void handleAttentionError(final Call baseAction, final Exception type, final String flag,
                                      final String t, final int page) {
        try {
            if (page != 1 ) {
                view.showOpusPageError(baseAction, type, flag, t, page);
            }else {
                if (FeatureFlags.testModeEnabled) {
                    cacheManager.readAsync(ApiUrls.messageGetUrl, new FileCache.Callback(){
                        @Override
                        public void onResult(String response) {
                            // An empty or absent cache entry falls through to the original error,
                            // so the view still gets an answer.
                            if(!TextUtils.isEmpty(response)){
                                Gson gson2=new Gson();
                                // The cached text is held to the same non-empty-list rule as a
                                // live response before it is shown.
                                HomeOpusBean bean = gson2.fromJson(response, HomeOpusBean.class);
                                if(bean != null && bean.getContent() != null
                                        && bean.getContent().getList() != null && bean.getContent().getList().size()>0){
                                    view.showOpus(bean, page);
                                }else{
                                    view.showOpusPageError(baseAction, type, flag, t, page);
                                }
                            }else{
                                view.showOpusPageError(baseAction, type, flag, t, page);
                            }
                        }
                    });
                } else {
                    view.showOpusPageError(baseAction, type, flag, t, page);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            view.showOpusPageError(baseAction, type, flag, t, page);
        }
    }

    /***
     * 获取关注菜单下的热门推荐
     */
    @Override
    public void loadHotUsers(int size){
        // Only the list size is sent; the hot-user list has no page or lastid parameter.
        Map<String, String> map = new HashMap<String, String>();
        map.put("size", Integer.toString(size));
        HttpPoster.post("AttentionDynamicFragment", ApiUrls.hotRecUserUrl, map,
                new JsonResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        L.error(TAG, "--- load HotRecommendList ok ----");
                        L.info(TAG, "获取热门关注列表 ： " + response);
                        try {
                            //解析JSON
                            HotRecommendUserListBean bean = GsonUtils.fromJson(response, HotRecommendUserListBean.class);
                            // Reads content and list as fields directly, whereas the feed uses
                            // getters.
                            if(bean != null && bean.content != null
                                    && bean.content.list != null && bean.content.list.size()>0){
                                view.showHotUsers(bean.content.list);
                                // Every good hot-user list is saved in test mode, under
                                // hotRecUserUrl plus "home", which is the key
                                // handleHotRecommendError reads.
                                if (FeatureFlags.testModeEnabled) {
                                    FileCache.saveInBackground(ApiUrls.hotRecUserUrl +"home", response);
                                }
                            } else {
                                // Unlike the feed, an empty hot list is reported to the view
                                // before the fallback runs, so with a cached copy the view gets
                                // showError followed by showHotUsers.
                                view.showError(null, null, "-2", "电波解析失败");
                                handleHotRecommendError(null, null, "-2", "电波解析失败");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            view.showError(null, e, "-2", "电波解析失败");
                            handleHotRecommendError(null, null, "-2", "电波解析失败");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String content) {
                        L.error(TAG, "---HotRecommendList---FlagError flag:" + flag);
                        view.showError(call, e, flag, content);
                        handleHotRecommendError(call, e, flag, content);
                    }
                });
    }

    /**
     * Works like handleAttentionError without the page check: in test mode it shows the cached
     * "home" entry if that entry's list is non-empty, and otherwise it repeats the original error.
     * Only JsonSyntaxException is caught here.
     */
    private void handleHotRecommendError(final Call baseAction, final Exception type, final String flag, final String t) {
        try {
            if (FeatureFlags.testModeEnabled) {
                cacheManager.readAsync(ApiUrls.hotRecUserUrl + "home", new FileCache.Callback() {
                    @Override
                    public void onResult(String response) {
                        if(!TextUtils.isEmpty(response)){
                            Gson gson=new Gson();
                            HotRecommendUserListBean hotRecommendUserListBean = gson.fromJson(response, HotRecommendUserListBean.class);
                            if(hotRecommendUserListBean != null && hotRecommendUserListBean.content != null
                                    && hotRecommendUserListBean.content.list != null && hotRecommendUserListBean.content.list.size()>0){
                                view.showHotUsers(hotRecommendUserListBean.content.list);
                            }else{
                                view.showError(baseAction, type, flag, t);
                            }
                        }else{
                            view.showError(baseAction, type, flag, t);
                        }
                    }
                });
            } else {
                view.showError(baseAction, type, flag, t);
            }
        } catch (JsonSyntaxException e) {
            view.showError(baseAction, type, flag, t);
            e.printStackTrace();
        }
    }

    @Override
    public void loadUserPage(final int pageNumber,String userId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tuid", userId);
        HttpPoster.post("AttentionDynamicFragment", ApiUrls.addFollowAltUrl, map, new JsonResultCallback(){
            int page = pageNumber;
            @Override
            public void onSuccess(String response) {
                if(view!=null)view.showPageCount(page);
            }
            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                if(view!=null)view.showUserError(call,e,flag,content);
            }
        });
    }

}
