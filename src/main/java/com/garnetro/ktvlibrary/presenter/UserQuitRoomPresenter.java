/*
 * Requests the quit-room info for a room and hands the result, or an error message, to the view
 * given at construction. The request runs on the io scheduler, and callbacks are observed on the
 * Android main thread.
 */
package com.garnetro.ktvlibrary.presenter;

import com.garnetro.ktvlibrary.bean.UserQuitRoomInfoBean;
import com.garnetro.ktvlibrary.iInterface.UserQuitRoomInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserQuitRoomPresenter implements UserQuitRoomInterface.IUserQuitRoomPresenter {

    private UserQuitRoomInterface.IUserQuitRoomView iUserQuitRoomView;

    public UserQuitRoomPresenter(UserQuitRoomInterface.IUserQuitRoomView iUserQuitRoomView) {
        this.iUserQuitRoomView = iUserQuitRoomView;
    }

    @Override
    public void getQuitRoomInfo(String roomId) {
        ApiRetrofit.getInstance().getQuirRoomInfo(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<UserQuitRoomInfoBean>() {
                    @Override
                    public void onNext(UserQuitRoomInfoBean infoBean) {
                        // Only the bean itself is null-checked, not its content, so the view can
                        // receive a bean whose content is null.
                        if (iUserQuitRoomView != null && infoBean != null) {
                            iUserQuitRoomView.getQuitRoomInfoOK(infoBean);
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Both failure callbacks forward the exception's display message to
                        // getQuitRoomInfoError.
                        if (iUserQuitRoomView != null) {
                            iUserQuitRoomView.getQuitRoomInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        if (iUserQuitRoomView != null) {
                            iUserQuitRoomView.getQuitRoomInfoError(e.getDisplayMessage());
                        }
                    }
                });


    }
}
