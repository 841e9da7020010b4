/*
 * Lists the user's collected materials (我的收藏) page by page and deletes single collections,
 * reporting to a MyCollectView. loadCollects posts the page number to
 * ApiUrls.collectionMaterialsUrl, and parseCollects turns the reply into a MyCollectBean with
 * Gson. deleteCollect posts the id and type built by RequestParams.resourceTypeParams and, on
 * success, reads the server's content text. Both requests share requestTag, so cancelRequests
 * drops either kind that is still pending.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MyCollectBean;
import com.garnetro.mizhi.presenter2.ShareStatusView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.user.callback.MyCollectView;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */

public class CollectPresenter implements ShareStatusView {

    private MyCollectView view;
    /**
     * The clock value is taken at construction, and both loads and deletes are posted under it.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());


    public CollectPresenter(MyCollectView view) {
        this.view = view;
    }


    @Override
    public void loadCollects(final int page, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        HttpPoster.post(requestTag,
                ApiUrls.collectionMaterialsUrl, params, new JsonResultCallback() {
                    // Remembers which page this reply answers, so showList can be told.
                    int currentPage = page;

                    @Override
                    public void onSuccess(String result) {
                        L.info("mine", "我的收藏数据========" + result);
                        parseCollects(result, currentPage);
                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                        // Flag 203 sends the server text to showMessage. 401 and 402 toast it and
                        // report an error. Any other flag reports the error and also toasts the
                        // app's generic network-error string from resources.
                        if ("203".equals(flag)) {
                            view.showMessage(errorMessage);
                        } else if ("402".equals(flag) || "401".equals(flag)) {
                            ToastUtil.show(errorMessage);
                            view.showError(errorMessage);
                        } else {
                            view.showError(errorMessage);
                            ToastUtil.show(MyApplication.appContext.getResources().getString(R.string.error_request_net));
                        }
                    }
                });
    }

    /**
     * The bean goes to showList only when the bean, its content and its list are non-null;
     * otherwise the view shows a parse-failure message. A thrown Gson exception is only logged,
     * with no view call.
     */
    private void parseCollects(String result, int loadPage) {
        Gson gson = new Gson();
        try {
            MyCollectBean myCollectBean = gson.fromJson(result, MyCollectBean.class);
            if (myCollectBean != null && myCollectBean.getContent() != null && myCollectBean.getContent().getList() != null) {
                view.showList(myCollectBean, loadPage);
            } else {
                view.showError("电波解析失败");
            }
        } catch (Exception e) {
            L.error("mine", "我的收藏解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void deleteCollect(String collectId, String type) {

        // Both collectId and type must be non-empty; otherwise no request is made and the view is
        // warned that deletion failed (删除失败).
        if (!TextUtils.isEmpty(collectId) && !TextUtils.isEmpty(type)) {
            HttpPoster.post(requestTag,
                    ApiUrls.delCollectionAltUrl,RequestParams.resourceTypeParams(collectId, type),
                    new JsonResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            String content;
                            try {
                                JSONObject j = new JSONObject(result);
                                // A reply without content throws JSONException, which is only
                                // printed, so showSuccess is skipped.
                                content = j.getString("content");
                                view.showSuccess(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                            // Flag 203 shows the server text as a message, and every other flag
                            // becomes a warning.
                            if ("203".equals(flag)) {
                                view.showMessage(errorMessage);
                            } else {
                                view.showWarning(errorMessage);
                            }
                        }
                    });
        } else {
            view.showWarning("删除失败");
        }
    }


    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
