/*
 * Loads pages of the user's combined works and turns the response or the error flag into MyMixView
 * calls. loadMyMix posts the page and the user id. On success, handleMixResult parses the body
 * with GsonUtils and passes the bean and the page to onWorksLoaded. cancelRequests cancels by this
 * instance's timestamp tag.
 */
package com.garnetro.mizhi.presenter.user;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.R;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.MyMixBean;
import com.garnetro.mizhi.presenter2.MyMixContract;
import com.garnetro.ktvlibrary.util.GsonUtils;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.util.L;

import okhttp3.Call;

public class MyMixPresenter implements MyMixContract.MyMixPresenter {

    private String requestTag;
    private MyMixContract.MyMixView view;

    private static final String TAG = MyMixPresenter.class.getSimpleName();

    public MyMixPresenter(MyMixContract.MyMixView view) {
        requestTag = String.valueOf(System.currentTimeMillis());
        this.view = view;
    }

    /**
     * 我的合成
     */
    @Override
    public void loadMyMix(final int page, final String userId) {
        HttpPoster.post(requestTag, ApiUrls.myCoopUrl, RequestParams.pageParams( page,userId), new JsonResultCallback() {
            // Copies the requested page so the view gets back the page this response answers.
            int  pageIndex = page ;
            @Override
            public void onSuccess(String mb) {
                // A null body produces no view call.
                if (mb != null) {
                    L.info("mine", "我的合配=====" + mb);
                    handleMixResult(mb, pageIndex);
                }
            }
            @Override
            public void onFailure(Call call, Exception e, String flag, String message) {
                // 401 and 402 hide loading and toast the server message. 203 passes the message to
                // onTokenExpired. -1 hides loading and toasts the network error string. Any other flag
                // calls nothing.
                if (!flag.equals("401") && !flag.equals("402")) {
                    if (flag.equals("203")) {
                        view.onTokenExpired(message);
                    } else if (flag.equals("-1")) {
                        view.onLoadFinished();
                        ToastUtil.showToast(MyApplication.appContext.getResources().getString(R.string.error_request_net));
                    }
                } else {
                    view.onLoadFinished();
                    ToastUtil.showToast(message);
                }
            }
        });
    }
    /**
     * 解析响应结果
     * @param mb 返回json
     */
    private void handleMixResult(String mb,int page) {
        try {
            MyMixBean bean = GsonUtils.fromJson(mb, MyMixBean.class);
            // A bean without content or list ends loading through onLoadFinished; a parse
            // exception is only logged, and no view method runs.
            if (bean != null && bean.getContent() != null && bean.getContent().getList() != null) {
                view.onWorksLoaded(bean,page);
            } else {
                view.onLoadFinished();
            }
        } catch (Exception e) {
            L.error("mine", "我的作品解析异常");
            e.printStackTrace();
        }
    }
    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
