/*
 * Loads the user's comment messages page by page into a CommentMessageView, and posts a
 * delete-message request by type and id. loadComments needs a non-empty uid and sends uid, page,
 * type and typeContent through RequestParams.typePageParams. parseComments turns the replies into
 * a CommenMessageBean with Gson. submitComment posts to ApiUrls.deleteMessageUrl with
 * RequestParams.typeMsgIdParams. Both requests carry requestTag, which cancelRequests cancels.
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
import com.garnetro.mizhi.model.javabean.CommenMessageBean;
import com.garnetro.mizhi.presenter2.ShareLinkView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.user.callback.CommentMessageView;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentMessagePresenter implements ShareLinkView {

    private CommentMessageView view;
    /**
     * The clock value is taken at construction and shared by this instance's load and delete
     * requests.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    public CommentMessagePresenter(CommentMessageView view) {
        this.view = view;
    }

    @Override
    public void loadComments(String uid, final int page, String type, String typeContent) {
        // With an empty uid, no request is sent and the view only hides its loading state.
        if (!TextUtils.isEmpty(uid)) {


            HttpPoster.post(requestTag, ApiUrls.getMessageUrl, RequestParams.typePageParams(uid, page, type, typeContent),
                    new JsonResultCallback() {
                        int currentPage = page;

                        @Override
                        public void onSuccess(String result) {
                            // A null reply is ignored, with no view call.
                            if (result != null) {
                                L.error("comment_message", "我的评论消息=====" + result);
                                parseComments(result, currentPage);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                            // 401 and 402 hide loading and toast the server message. 203 is passed
                            // to showSuccess. -1 hides loading and toasts the generic
                            // network-error string from resources. Other flags make no view call.
                            // flag is dereferenced directly, so it must not be null here.
                            if (flag.equals("401") || flag.equals("402")) {
                                view.hideLoading();
                                ToastUtil.show(errorMessage);
                            } else if (flag.equals("203")) {
                                view.showSuccess(errorMessage);
                            } else if (flag.equals("-1")) {
                                view.hideLoading();
                                ToastUtil.show(MyApplication.appContext.getResources().getString(R.string.error_request_net));
                            }
                        }
                    });
        } else {
            view.hideLoading();
        }
    }


    private void parseComments(String result, int loadPage) {
        Gson gson = new Gson();
        try {
            CommenMessageBean bean = gson.fromJson(result, CommenMessageBean.class);
            // Only a bean with non-null content and list reaches showList; anything else just
            // hides loading. A Gson exception is logged, with no view call.
            if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
                view.showList(bean, loadPage);
            } else {
                view.hideLoading();
            }
        } catch (Exception e) {
            L.error("mine", "我的消息数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void submitComment(String type, String id) {
        // Both type and id must be non-empty; otherwise showEmpty is called and nothing is posted.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {

            HttpPoster.post(requestTag, ApiUrls.deleteMessageUrl, RequestParams.typeMsgIdParams(type, id),
                    new JsonResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            if (result != null) {
                                String content;
                                try {
                                    JSONObject j = new JSONObject(result);
                                    // A reply without content throws JSONException, which is only
                                    // printed, so the view gets no call.
                                    content = j.getString("content");
                                    view.showError(content);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                            // Flag 203 passes the server text to showSuccess, and every other
                            // failure calls showEmpty.
                            if ("203".equals(flag)) {
                                view.showSuccess(errorMessage);
                            } else {
                                view.showEmpty();
                            }
                        }
                    });

        } else {
            view.showEmpty();
        }
    }

    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
