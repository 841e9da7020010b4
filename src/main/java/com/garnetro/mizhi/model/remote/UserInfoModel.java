/*
 * Fetches the signed-in user's profile, pushes it to a UserInfoView and caches the operate status
 * from it through UserSession. requestUserInfo posts under a per-instance tag. parseUserInfo
 * filters the response through UserSession.parseLoginResponse before parsing it. cancelRequests
 * cancels by that same tag.
 */
package com.garnetro.mizhi.model.remote;

import com.google.gson.Gson;
import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.javabean.BeanUserInfo;
import com.garnetro.mizhi.view.user.callback.UserInfoView;
import com.garnetro.util.L;

import okhttp3.Call;

public class UserInfoModel
{
    private String requestTag = String.valueOf(System.currentTimeMillis());
    private UserInfoView view;

    public UserInfoModel(UserInfoView view)
    {
        this.view = view;
    }

    public void requestUserInfo()
    {
        HttpPoster.post(requestTag, ApiUrls.userInfoUrl, new JsonResultCallback()
        {
            @Override
            public void onSuccess(String result)
            {
                L.info("userinfo", "个人信息====" + result);
                parseUserInfo(result);
            }

            @Override
            public void onFailure(Call call, Exception e, String flag, String content)
            {
                L.error("TAG", "-----flag-----content----" + content);
                // Flag "203" clears the stored session with UserSession.logout before
                // showFollowFailure; "401", "402" and every other flag go to showFollowSuccess.
                if(flag.equals("401") || flag.equals("402"))
                {
                    view.showFollowSuccess();
                }
                else if(flag.equals("203"))
                {
                    UserSession.logout();
                    view.showFollowFailure();
                }
                else
                {
                    view.showFollowSuccess();
                }

            }
        });
    }

    private void parseUserInfo(String response)
    {
        // parseLoginResponse returns true only for flag "001". On the other known flags it has
        // already shown a toast, and for "203" logged out, so nothing more is done here for them.
        if (UserSession.parseLoginResponse(response))
        {
            try
            {
                BeanUserInfo bean = new Gson().fromJson(response, BeanUserInfo.class);
                if (null != bean && bean.getContent() != null)
                {
                    view.showUserInfo(bean);
                    //用户信息更新到缓存
                    UserSession.setOperateStatus(bean.getContent().getOperate_status());
                }
            }
            catch (Exception e)
            {
                // Any parse or view error is printed and dropped, so the view simply gets no
                // update.
                e.printStackTrace();
            }
        }
    }

    public void cancelRequests()
    {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }
}
