/*
 * Posts one page request for the mix list and reports the result to the view along with a load
 * type: 1 for the first page, 2 for any later page. An empty or null url falls back to
 * ApiUrls.materialCoopsUrl. Both the success and the failure path end the load with that same
 * type, and a parse failure also shows a fixed error toast.
 */
package com.garnetro.mizhi.presenter.contract.impl;

import android.text.TextUtils;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MaterialMixBean;
import com.garnetro.mizhi.presenter.contract.MixMoreContract;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Loads a page of mix requests from the list URL the screen was opened with (the material's mix
 * requests by default), for the material mixingId.
 */
public class MixMorePresenter implements MixMoreContract.Presenter {

    private final String requestTag = String.valueOf(System.currentTimeMillis());
    private final MixMoreContract.View view;

    public MixMorePresenter(MixMoreContract.View view) {
        this.view = view;
    }

    @Override
    public void requestMixes(String url, String mixingId, int page, int pageSize) {
        // Page 1 gives 1 and page 3 gives 2; the same value is handed to every view call of this
        // request.
        final int types = page == 1 ? 1 : 2;
        Map<String, String> params = new HashMap<>();
        params.put("id", mixingId);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        HttpPoster.post(requestTag, TextUtils.isEmpty(url) ? ApiUrls.materialCoopsUrl : url, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                MaterialMixBean bean = gson.fromJson(response, MaterialMixBean.class);
                // A null bean or content counts as a failed load rather than an empty list.
                if (bean == null || bean.content == null) {
                    view.onLoadFinished(types);
                    view.showToast("电波解析失败");
                } else {
                    // page_total arrives as a string and is turned into an int here; a non-numeric
                    // value makes parseInt throw.
                    view.showMixList(bean.content.list, Integer.parseInt(bean.content.page_total), types);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                view.onLoadFinished(types);
                view.showToast(content == null ? "网络连接失败" : content);
            }
        });
    }
}
