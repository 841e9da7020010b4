/*
 * Searches materials by keyword and reports to the PublishMaterialCallback view. An empty keyword,
 * a failed request, a reply without a content list and a parse error all end in onMaterialStart.
 * Only a reply that has a list reaches onMaterialLoaded, together with the page it was requested
 * for.
 */
package com.garnetro.mizhi.presenter;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.cache.SplashContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.PublishMaterialListBean;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.view.common.callback.PublishMaterialCallback;
import com.garnetro.util.L;

import okhttp3.Call;

public class SearchMaterialPresenter implements SplashContract {

    private PublishMaterialCallback view;
    /**
     * Set once at construction and shared by every search of this instance, so cancelRequests
     * cancels all of them at once.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    public SearchMaterialPresenter(PublishMaterialCallback view) {
        this.view = view;
    }

    @Override
    public void searchMaterial(String keywords, final int page, String type) {
        if (!TextUtils.isEmpty(keywords)) {
            // The fixed "0" and the type go into the search parameters along with the keyword and
            // page.
            HttpPoster.post(requestTag, ApiUrls.searchMaterialUrl, RequestParams.keywordSearchParams("0", keywords, page, type), new JsonResultCallback() {
                // The page is kept on the callback so a late reply is reported with its own page:
                // a reply to page 3 is passed on as 3 even if page 4 has been asked for since.
                private int pageIndex = page;
                @Override
                public void onSuccess(String s) {
                    L.info("Search_material","搜索的素材====="+s);
                    handleMaterialResult(s,pageIndex);
                }

                @Override
                public void onFailure(Call call, Exception e, String code, String message) {
                    L.error("Search_material","搜索的素材失败");
                    UserSession.handleErrorFlag(code,message);
                    view.onMaterialStart();
                }
            });
        } else {
            view.onMaterialStart();
        }
    }

    private void handleMaterialResult(String s,int page) {
        try {
            PublishMaterialListBean publishMaterialListBean = GsonUtils.fromJson(s, PublishMaterialListBean.class);
            if (null != publishMaterialListBean && publishMaterialListBean.getContent() != null && publishMaterialListBean.getContent().getList() != null) {
                view.onMaterialLoaded(publishMaterialListBean,page);
            } else {
                view.onMaterialStart();
            }
        } catch (Exception e) {
            L.error("mine","搜索素材解析异常");
            e.printStackTrace();
            view.onMaterialStart();
        }
    }

    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
