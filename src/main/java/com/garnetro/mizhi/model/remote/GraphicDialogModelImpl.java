/*
 * Requests dialog data for one item by posting its id as "vid" with type "1" to scriptDialogsUrl,
 * then shows the parsed GraphicDetailsDialogBean on the GraphicDetailsView given at construction.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.Gson;
import com.garnetro.mizhi.cache.GraphicDetailsContract;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.GraphicDetailsDialogBean;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GraphicDialogModelImpl implements GraphicDetailsContract.GraphicDetailsListener {
    private static final String TAG = GraphicDialogModelImpl.class.getSimpleName();
    private GraphicDetailsContract.GraphicDetailsView view;
    //http请求标识
    private String requestTag;
    public GraphicDialogModelImpl(GraphicDetailsContract.GraphicDetailsView view) {
        super();
        this.view = view;
        // Built from the construction time in milliseconds, so each instance posts every request
        // under its own tag.
        requestTag = Long.toString(System.currentTimeMillis());
    }

    @Override
    public void showError(String id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("vid", id);
        map.put("type", "1");
        HttpPoster.post(requestTag, ApiUrls.scriptDialogsUrl, map, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info(TAG, "------图文对别列表--------" + response);
                try {
                    Gson gson = new Gson();
                    GraphicDetailsDialogBean bean = gson.fromJson(response, GraphicDetailsDialogBean.class);
                    // The bean is shown only when both dialog and picArr are present; otherwise
                    // nothing reaches the view, and any exception while parsing or showing is
                    // printed and dropped.
                    if (bean != null&&bean.getContent().getDialog()!=null&&bean.getContent().getPicArr()!=null) {
                        //显示
                        view.showDetails(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content) {
                // Network failures go to showPair as the flag and content reported by the
                // callback.
                view.showPair(flag,content);
            }


        });
    }

}
