/*
 * Posts a video id to the rank list endpoint, parses the reply with Gson and gives the bean to the
 * view only when its content and list are present. A failure passes the flag and message straight
 * to the view.
 */
package com.garnetro.mizhi.presenter;

import com.google.gson.Gson;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.cache.HomeOpusContract;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VideoRankPresenterImpl implements HomeOpusContract.HomeOpusNameListener {

    private HomeOpusContract.HomeOpusListener view;
    private String sessionId;

    public VideoRankPresenterImpl(HomeOpusContract.HomeOpusListener view) {
        this.view = view;
        // The creation time in milliseconds, used as the session id for every request.
        sessionId = String.valueOf(System.currentTimeMillis());
    }
    @Override
    public void onHomeOpusTitle(String vid) {
        Map<String,String> params = new HashMap<>();
        params.put("vid",vid);
        HttpPoster.post(sessionId, ApiUrls.rankOpusListUrl, params, new JsonResultCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    L.info("视频","排行榜=====" + result);
                    try {
                        HomeOpusBean bean = new Gson().fromJson(result, HomeOpusBean.class);
                        // A null bean, content or list produces no view call.
                        if (bean != null ) {
                            if (bean.getContent() != null && bean.getContent().getList() != null){
                                view.onHomeOpusLoaded(bean);
                            }
                        }
                    } catch (Exception e) {
                        // A parse error is only printed, and the view is not told.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String msg) {
                // The server's flag and message go to the view unchanged.
                view.onHomeOpusError(flag,msg);
            }
        });
    }
}
