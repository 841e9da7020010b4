/*
 * Lists the works a user has liked (我的喜欢) page by page and cancels a like, reporting to a
 * HomeOpusView. loadLikes posts the page and uid to ApiUrls.userLoveOpusUrl, and parseLikes maps
 * the reply onto a HomeOpusBean with Gson. cancelLike posts type "2" and the work id as vid to
 * ApiUrls.delLoveUrl, then passes the server's content text to onCancelLikeSuccess. Both requests
 * are tagged with requestTag, so one cancelRequests call drops either kind.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.HomeOpusBean;
import com.garnetro.mizhi.presenter2.HomeOpusContract;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LikePresenter implements HomeOpusContract.HomeOpusPresenter {

    private HomeOpusContract.HomeOpusView view;
    /**
     * The clock value is taken at construction and used for every request this instance makes.
     */
    private String requestTag = String.valueOf(System.currentTimeMillis());

    public LikePresenter(HomeOpusContract.HomeOpusView view) {
        this.view = view;
    }

    @Override
    public void loadLikes(String uid, final int page) {
        // An empty uid sends nothing and makes no view call.
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(page));
            params.put("uid", uid);

            HttpPoster.post(requestTag, ApiUrls.userLoveOpusUrl, params,
                    new JsonResultCallback() {
                        // Holds the requested page, so showOpusList gets it together with the
                        // parsed list.
                        int currentPage = page;

                        @Override
                        public void onSuccess(String result) {
                            // A null reply is dropped, with no view call.
                            if (result != null) {
                                L.error("mine", "我的喜欢=====" + result);
                                parseLikes(result, currentPage);
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                            // 401/402 mark the load as failed and toast the message. 203 (ticket
                            // expired) goes to onLoginExpired with the server text. -1 toasts the generic network
                            // error string. Any other flag makes no view call.
                            if (flag.equals("401") || flag.equals("402")) {
                                view.loadFailed();
                                ToastUtil.show(errorMessage);
                            } else if (flag.equals("203")) {
                                view.onLoginExpired(errorMessage);
                            } else if (flag.equals("-1")) {
                                view.loadFailed();
                                ToastUtil.show(MyApplication.appContext.getResources().getString(R.string.error_request_net));
                            }
                        }
                    });
        }

    }

    @Override
    public void cancelLike(String opusId) {

        // An empty opusId posts nothing and makes no view call.
        if (!TextUtils.isEmpty(opusId)) {
            Map<String, String> params = new HashMap<>();
            // type is the literal "2" and vid carries the work id; these are the only two
            // parameters.
            params.put("type", "2");
            params.put("vid", opusId);

            HttpPoster.post(requestTag, ApiUrls.delLoveUrl, params, new JsonResultCallback() {
                @Override
                public void onSuccess(String result) {
                    L.error("mylove", "-----------取消喜欢成功----------" + result);
                    try {
                        JSONObject j = new JSONObject(result);
                        // A reply without content throws JSONException, which is only printed, so
                        // onCancelLikeSuccess is skipped.
                        String content = j.getString("content");
                        view.onCancelLikeSuccess(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                    // 203 means the ticket expired. Other failures pass both the flag and the message
                    // to the view.
                    if (flag.equals("203")) {
                        view.onLoginExpired(errorMessage);
                    } else {
                        view.onCancelLikeFailed(flag, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * A non-null bean, content and list go to showOpusList, and anything less calls loadFailed. A
     * Gson exception is only logged, with no view call.
     */
    private void parseLikes(String result, int loadPage) {
        Gson gson = new Gson();
        try {
            HomeOpusBean likeBean = gson.fromJson(result, HomeOpusBean.class);
            if (likeBean != null && likeBean.getContent() != null && likeBean.getContent().getList() != null) {
                view.showOpusList(likeBean, loadPage);
            } else {
                view.loadFailed();
            }
        } catch (Exception e) {
            L.error("mine", "我喜欢的作品解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public void cancelRequests() {
        // Cancels any list load or cancel-like request still pending under requestTag.
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
