/*
 * Saves profile fields to the server and checks whether the profile qualifies for an expert
 * application. saveUserInfo posts the whole profile, and saveUserField posts one field chosen by a
 * numeric code; both treat a response flag of "001" as success and pass the content string to
 * showError. checkQualification reports only through the ProfileEditCallback, which only the
 * two-argument constructor sets, so it needs that constructor. All requests share one timestamp
 * tag that cancelRequests cancels.
 */
package com.garnetro.mizhi.presenter.user;

import android.text.TextUtils;

import com.garnetro.library.okhttp.OkHttpManager;
import com.garnetro.mizhi.model.constant.ApiUrls;
import com.garnetro.mizhi.model.constant.RequestParams;
import com.garnetro.mizhi.model.download.HttpPoster;
import com.garnetro.mizhi.model.download.JsonResultCallback;
import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.presenter2.MixShareView;
import com.garnetro.mizhi.util.ToastUtil;
import com.garnetro.mizhi.view.user.callback.ProfileView;
import com.garnetro.util.L;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息更新
 *
 */
public class UserInfoPresenter implements MixShareView {

    private String requestTag;
    private ProfileView view;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private ProfileView.ProfileEditCallback callback ;
    /**
     * Kept between calls; saveUserField overwrites it only for codes 1 to 6.
     */
    private Map<String, String> params ;

    public UserInfoPresenter(ProfileView view){
        requestTag = String.valueOf(System.currentTimeMillis());
        this.view  = view ;
    }

    public UserInfoPresenter(ProfileView view ,ProfileView.ProfileEditCallback  callback ){
        requestTag = String.valueOf(System.currentTimeMillis());
        this.view  = view ;
        this.callback = callback ;
    }

    /**
     *  保存个人信息
     */
    @Override
    public void saveUserInfo(String uid ,String alias ,String  sexId, String birthday , String introduce,String headpic) {
        // uid, alias, sexId and birthday must be non-empty, while introduce and headpic may be
        // empty; otherwise nothing is sent and no view method runs.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(alias) && !TextUtils.isEmpty(sexId) && !TextUtils .isEmpty(birthday)) {
            view.hideLoading();
            HttpPoster.post(requestTag, ApiUrls.infoSaveUrl, RequestParams.profileUpdateParams(uid,  alias ,  sexId, birthday ,introduce ,headpic), new JsonResultCallback() {
                @Override
                public void onSuccess(String  mb) {
                    view.showLoading();
                    L.info("TAG" ,"保存成功=====" +mb );
                    if (mb != null) {
                        try {
                            JSONObject json = new JSONObject(mb);
                            String flag = json.getString("flag");
                            String content = json.getString("content");
                            // Only flag "001" reaches the view; other flags are silent, and a JSON
                            // error is only printed.
                            if ("001".equals(flag)) {
                                view.showError(content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, Exception e,String  flag, String message) {
                    view.showLoading();
                    // On failure the view gets showLoading and showSuccess with the message, and
                    // then UserSession handles the flag.
                    view.showSuccess(message);
                    UserSession.handleErrorFlag(flag,  message);
                }
            });
        }
    }
    @Override
    public void cancelRequests() {
        OkHttpManager.getInstance().cancelTag(requestTag);
    }

    @Override
    public void saveUserField(String  value, int field) {
        if (!TextUtils.isEmpty(value)) {
            view.hideLoading();
            // Codes map as 1 head image, 2 alias, 3 sex, 4 birthday, 5 introduction, 6 hpic; for
            // any other code params keeps its previous value, null if none was set.
            if (field == 1){ //修改头像
                params = RequestParams.spicParams(value) ;
            }else  if (field == 2){ //修改昵称
                 params = RequestParams.aliasParams(value) ;
            }else   if (field == 3){ //修改性别
                params = RequestParams.sexParams(value) ;
            }else  if (field == 5){ //个人简介
                 params = RequestParams.introduceParams(value) ;
            }else   if (field == 4){
                params = RequestParams.birthadyParams(value) ;
            }else if (field == 6) {
                params = RequestParams.hpicParams(value) ;
            }
            HttpPoster.post(requestTag, ApiUrls.infoSaveUrl, params , new JsonResultCallback() {
                @Override
                public void onSuccess(String  mb) {
                    view.showLoading();
                    L.error("TAG" ,"保存成功=====" +mb );
                    if (mb != null) {
                        try {
                            JSONObject json = new JSONObject(mb);
                            String flag = json.getString("flag");
                            String content = json.getString("content");
                            if ("001".equals(flag)) {
                                view.showError(content);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call call, Exception e, String  flag, String message) {
                    L.error("TAG" ,"flag========"+flag+"-------content-------" +message );
                    view.showLoading();
                    view.showSuccess(message);
                    // The toast is shown only when the server sent a non-empty message.
                    if(!TextUtils.isEmpty(message)) {
                        ToastUtil.showToast(message);
                    }
                }
            }) ;

        }
    }

    @Override
    public void checkQualification() {    //验证个人资料是否符合申请要求
         // The request carries no parameters and uses the post overload without a parameter map.
         HttpPoster.post(requestTag, ApiUrls.qualifyForGeekUrl, new JsonResultCallback() {
            @Override
            public void onSuccess(String  mb) {
               L.error("save_user_info" , "是否满足达人申请==========="+mb );
                try{
                    JSONObject json = new JSONObject(mb);
                    String flag = json.getString("flag");
                    // content is read as an object before the flag is checked, so a response whose
                    // content is not an object throws JSONException and neither callback method
                    // runs.
                    JSONObject  content  = json.getJSONObject("content") ;
                    if ("001".equals(flag)) {
                        String qualify = content.getString("qualify");
                        String  verify = content.getString("verify");
                        String fansNum = content.getString("fansNum");
                        String opusCount = content.getString("opusCount");
                        // submit receives the raw body plus the four values, each read as a
                        // string; a missing field throws before submit is called.
                        callback.submit(mb ,qualify ,verify ,fansNum ,opusCount);
                    }
                }catch (JSONException e) {
                  e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Exception e,String   flag, String message) {
                L.error("save_user_info" , "是否满足达人申请失败==========="  );
                // On failure, select receives the server message.
                callback.select(message);
            }
        });
    }
}
