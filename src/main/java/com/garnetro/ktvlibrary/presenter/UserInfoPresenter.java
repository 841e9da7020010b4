/*
 * Fetches a user's profile, or a user's info within a host's room, and reports the result to a
 * view passed in with each call. No view or other state is stored on the presenter, so one
 * instance can serve several views. Requests run on the io scheduler, and callbacks are observed
 * on the Android main thread.
 */
package com.garnetro.ktvlibrary.presenter;

import com.garnetro.ktvlibrary.bean.RoomUsernfoBean;
import com.garnetro.ktvlibrary.bean.UserInfoBean;
import com.garnetro.ktvlibrary.iInterface.UserInfoInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoPresenter implements UserInfoInterface.IUserInfoPresenter{

    @Override
    public void getUserInfo(String userId, final UserInfoInterface.IUserInfoView iUserInfoView) {
        ApiRetrofit.getInstance().getUserInfo(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<UserInfoBean>() {
                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        // A response that is null or has no content is dropped without calling
                        // either view method, so in that case the view hears nothing.
                        if(iUserInfoView!=null && userInfoBean!=null && userInfoBean.getContent()!=null){
                            iUserInfoView.getUserInfoOK(userInfoBean);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Both failure callbacks pass the same display message to
                        // getUserInfoError.
                        if (iUserInfoView != null) {
                            iUserInfoView.getUserInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        if (iUserInfoView != null) {
                            iUserInfoView.getUserInfoError(e.getDisplayMessage());
                        }
                    }
                });
    }

    @Override
    public void getRoomUserInfo(String hostId, String userId, final UserInfoInterface.IRoomUserInfoView iRoomUserinfoView) {
        // Same flow as getUserInfo. Success goes to getRoomUserInfoOK only when the bean and its
        // content are non-null, and both failure callbacks report getRoomUserInfoError.
        ApiRetrofit.getInstance().getRoomUserInfo(hostId,userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<RoomUsernfoBean>() {
                    @Override
                    public void onNext(RoomUsernfoBean userInfoBean) {
                        if(iRoomUserinfoView!=null && userInfoBean!=null && userInfoBean.getContent()!=null){
                            iRoomUserinfoView.getRoomUserInfoOK(userInfoBean);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        if (iRoomUserinfoView != null) {
                            iRoomUserinfoView.getRoomUserInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        if (iRoomUserinfoView != null) {
                            iRoomUserinfoView.getRoomUserInfoError(e.getDisplayMessage());
                        }
                    }
                });
    }
}
