/*
 * Loads a theme's details and its works page by page, posting both under one requestTag so cancel
 * stops either. Details have a fallback: a successful parse is stored in ObjectCache under one
 * fixed key. When the request fails, or the parse throws or yields null, the stored details are
 * shown if their id matches the requested one; otherwise a local error is shown. Works have no
 * fallback, and a bad reply shows nothing.
 */
package com.garnetro.mizhi.presenter.opus;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.contract.ThemeDetailsContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.ThemeDetailsBean;
import com.garnetro.mizhi.model.javabean.ThemeDetailsOpusBean;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.util.ObjectCache;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ThemeDetailsPresenterImpl implements ThemeDetailsContract.ThemeDetailsPresenter {
    private static final String TAG = ThemeDetailsPresenterImpl.class.getSimpleName();
    private String requestTag = System.currentTimeMillis()+"";//标识当前请求
    private ThemeDetailsContract.ThemeDetailsView view;
    private ObjectCache cache;
    public ThemeDetailsPresenterImpl(ThemeDetailsContract.ThemeDetailsView view){
        this.view = view;
        // Typed on ThemeDetailsBean here, though the field is declared raw, so get and put are
        // unchecked at compile time.
        this.cache = new ObjectCache<ThemeDetailsBean>();
    }

    @Override
    public void loadThemeDetails(final String doujinId, final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", doujinId);
        HttpPoster.post(requestTag, ApiUrls.doujinDetailUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String json) {
                L.info(TAG, "'-----主题详情数据---------"+json);
                try {
                    ThemeDetailsBean detailsBean = GsonUtils.fromJson(json, ThemeDetailsBean.class);
                    if (detailsBean != null){
                        // Every successful load overwrites the single key, whatever the id, so the
                        // fallback checks that the stored details are those of doujinId.
                        cache.put(MyApplication.appContext, "cache_theme_details", detailsBean);
                        view.showThemeDetails(detailsBean);
                    }else{
                        loadCachedThemeDetails(doujinId);
                    }
                } catch (Exception e) {
                    // The try also wraps cache.put and the view call, so an exception from either
                    // lands here as well and triggers the fallback.
                    loadCachedThemeDetails(doujinId);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String msg) {
                // The server's code and message are dropped; the view sees either cached details
                // or the local error.
                loadCachedThemeDetails(doujinId);
            }
        });
    }

    //网络数据不可用时读取缓存
    private void loadCachedThemeDetails(final String doujinId) {
        cache.get(MyApplication.appContext, "cache_theme_details", new ObjectCache.CacheCallback<ThemeDetailsBean>(){
            @Override
            public void onCached(ThemeDetailsBean cached) {
                // Example: the cache holds details whose content id is "12". A failed load of "12"
                // shows them, while a failed load of "15" gets the error.
                if (cached != null && cached.getContent() != null && doujinId.equals(cached.getContent().getId())){
                    view.showThemeDetails(cached);
                }else{
                    // The code and message are fixed locally, not taken from any reply.
                    view.showDetailError("-2", "电波解析失败");
                }
            }
        });
    }

    @Override
    public void loadThemeOpus(String doujinId, final int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", doujinId);
        params.put("page", String.valueOf(page));
        HttpPoster.post(requestTag, ApiUrls.doujinMaterialListUrl, params, new JsonResultCallback(){
            @Override
            public void onSuccess(String json) {
                L.error(TAG, "'-----主题详情下的素材---------"+json);
                try {
                    ThemeDetailsOpusBean opusBean = GsonUtils.fromJson(json, ThemeDetailsOpusBean.class);
                    // Works are shown only when content and its list are both present; otherwise
                    // the view is told nothing, not even an error.
                    if (opusBean != null && opusBean.getContent() != null && opusBean.getContent().getList() != null){
                        view.showThemeOpus(opusBean, page);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String msg) {
                view.showOpusError(code, msg);
            }
        });
    }

    @Override
    public void cancel() {
        // Cancels details and works requests alike, as they share requestTag.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }


}
