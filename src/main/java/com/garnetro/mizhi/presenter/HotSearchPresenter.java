/*
 * Fetches the hot search keywords with one POST and hands the parsed result to the HotKeyCallback
 * view. loadHotKeywords starts the request, and its success callback passes the raw JSON to
 * parseHotKeys, which decides whether the view gets onHotKeyLoaded.
 */
package com.garnetro.mizhi.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.garnetro.mizhi.cache.LoginContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HotKeyBean;
import com.garnetro.mizhi.view.common.callback.HotKeyCallback;
import com.garnetro.util.L;

import okhttp3.Call;

public class HotSearchPresenter implements LoginContract {

    private HotKeyCallback view;
    private Context context;

    public HotSearchPresenter(Context context, HotKeyCallback view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadHotKeywords() {
        // The request tag is the fixed string "Search", not a value that belongs to this instance.
        HttpPoster.post("Search", ApiUrls.hotKeywordUrl, new JsonResultCallback() {

            @Override
            public void onSuccess(String s) {
                L.info("Search","热搜关键词====="+s);
                parseHotKeys(s);
            }

            @Override
            public void onFailure(Call call, Exception e, String code, String message) {
                L.error("Search","热搜关键词失败");
                // Only a network failure reaches the view, through onHotKeyStart; a parse failure
                // below is only logged.
                view.onHotKeyStart();
            }
        });
    }

    private void parseHotKeys(String s){
        try {
            HotKeyBean newsBean = new Gson().fromJson(s, HotKeyBean.class);
            // The view is called only when a hot key list is present; with no list, and when Gson
            // throws, nothing reaches the view.
            if(null != newsBean && newsBean.getContent().getHotKeys() != null){
                view.onHotKeyLoaded(newsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.error("Search","热搜关键字解析失败");
        }
    }
}
