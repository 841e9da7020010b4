/*
 * Handles two login stages. onResult signs a third-party login (identifier, openid, access token)
 * with a timestamp and a per-platform secret and posts it. On success it stores uid, ticket and
 * the logged-in flag in UserSession, then passes the returned status to the view. onStart fetches
 * a RongCloud chat token, saves it and connects RongIM with it, in the main process only. It
 * retries the token request on failure and when the token is rejected, and the retry counters live
 * on the presenter and are never reset.
 */
package com.garnetro.mizhi.presenter;

import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.extra.rongcloud.listener.MessageSendListener;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.cache.SimpleContract2;
import com.garnetro.mizhi.util.DeviceInfo;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.common.MyApplication;
import com.garnetro.mizhi.view.user.callback.MessageView;
import com.garnetro.util.L;
import com.garnetro.util.Md5Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter implements SimpleContract2 {
    private MessageView view;
    //第三方登录
    private String secretKey;

    public LoginPresenter(MessageView view) {
        this.view = view;
    }

    //合作登录
    @Override
    public void onResult(String identifier, String openid, String accessToken) {
        // In seconds, not milliseconds; the value is sent as text and also mixed into the
        // signature.
        long timestamp = System.currentTimeMillis() / 1000;
        if("qq".equals(identifier)||"wb".equals(identifier)) {
            secretKey = "YOUR_QQ_WEIBO_LOGIN_SECRET";
        }else if("wx".equals(identifier)) {
            secretKey = "YOUR_WECHAT_LOGIN_SECRET";
        }
        String device = UserSession.getDeviceId();
        // The signature is md5Utf8(openid + timestamp + secretKey). For openid "abc" and timestamp
        // 1000, the hashed text is "abc1000" followed by the secret.
        HttpPoster.post("login", ApiUrls.cooperateLoginUrl, RequestParams.loginParams(identifier, openid, accessToken, timestamp + "", Md5Utils.md5Utf8(openid + timestamp + secretKey), device), new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.info("login","-------登录成功-----"+response);
                handleLoginResponse(response);
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMessage) {
                L.error("login","登录获取数据失败====="+errorMessage);
                // Only codes 401 and 402 show the server's message to the user; other failures
                // produce no user-visible message here.
                if( errorCode.equals("401") || errorCode.equals("402")) {
                    ToastUtil.show(errorMessage);
                }
            }
        });
    }

    private void handleLoginResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // All fields are read before any UserSession setter runs, so a missing field
                // throws JSONException and leaves the session unchanged.
                JSONObject content = jsonObject.getJSONObject("content");
                String op = content.getString("op");
                String uid = content.getString("uid");
                String ticket = content.getString("ticket");

                String status = content.getString("status");
                UserSession.setUid(uid);
                UserSession.setEncPass(ticket);
                UserSession.setLoggedIn(true);

                // The status string from the server goes to showError, and this is the only place
                // the view learns the login result.
                view.showError(status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each failed token request retries while the count is below 3: counts 0, 1 and 2 retry, which
     * gives at most four failing requests per presenter.
     */
    private int tokenRetryCount = 0;//获取token重试次数
    /**
     * Caps rejected-token retries at five; each retry calls onStart again to fetch a new token.
     */
    private int rongConnectRetryCount = 0;//连接融云次数

    @Override
    public void onStart() {
        L.error("------encpass------");
        HttpPoster.post("login", ApiUrls.chatTokenUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String response) {
                L.error("login", "-------融云Token----------");
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String flag = jsonObject.getString("flag");
                        // Any flag other than "001" is ignored: no token is saved, and no
                        // connection or retry happens.
                        if ("001".equals(flag)) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                            String  token = jsonObject1.getString("token");
                            String  userId = jsonObject1.getString("userId");
                            UserSession.setRongToken(token);
                            connectRongCloud(token);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call call, Exception e, String errorCode, String errorMessage) {
                L.error("login", "-------获取融云Token失败----------" + errorCode + "-----------" + errorMessage);

                if (tokenRetryCount < 3) {
                    tokenRetryCount++;
                    onStart();
                }
            }
        });
    }

    //融云
    private void connectRongCloud(String token) {
        String packageName = MyApplication.appContext.getApplicationInfo().packageName;
        String processName = DeviceInfo.getCurrentProcessName(MyApplication.appContext);
        // Comparing the running process name with the package name limits the connection to the
        // app's main process. In other processes the token is saved but never used.
        if (packageName.equals(processName)) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    if (rongConnectRetryCount < 5) {
                        rongConnectRetryCount++;
                        // The re-run shares tokenRetryCount with ordinary failures, so request
                        // failures during a retry also count toward the limit of three.
                        onStart();
                    }
                }

                @Override
                public void onSuccess(String userId) {
                    L.error("login", "连接融云----onSuccess----" + userId);
                    // The send listener is installed on RongIM only after a successful connection.
                    RongIM.getInstance().setSendMessageListener(new MessageSendListener());
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    L.error("login", "连接融云--onError---" + errorCode);
                }
            });
        }
    }
}
