/*
 * Posts a logout request without a parameter map under the fixed tag "loginout", and toasts the
 * content text the server returns. The class keeps no state and has no view. cancelRequests
 * cancels any pending request that carries that tag.
 */
package com.garnetro.mizhi.presenter.user;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.presenter2.ShareLoadView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.util.L;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutPresenter implements ShareLoadView {
    @Override
    public void logout() {
        HttpPoster.post("loginout", ApiUrls.logoutUrl,
                new JsonResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        L.error("TAG", "退出登录========" + result);
                        try {
                            JSONObject jstr = new JSONObject(result);
                            // A reply without content throws JSONException, which is only printed,
                            // so no toast appears.
                            String content = jstr.getString("content");
                            ToastUtil.show(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call call, Exception e, String flag, String errorMessage) {
                        if (!flag.equals("401") && flag.equals("402")) {
                        }
                    }
                });
    }

    @Override
    public void cancelRequests() {
        // The literal must match the tag used in logout; requests from every instance share it.
        OkHttpManager.getInstance().cancelTag("loginout");
    }
}
