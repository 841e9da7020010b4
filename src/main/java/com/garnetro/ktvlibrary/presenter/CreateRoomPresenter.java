/*
 * Wraps four room API calls for one view given at construction: the theme list, submitting a title
 * and topic, room details, and leaving a room. Each method runs its request on the RxJava IO
 * scheduler and switches to the Android main thread. It then forwards either the parsed response
 * or the exception's display message to that call's own pair of view callbacks. No state is kept
 * beyond the view, so the calls are independent and may overlap.
 */
package com.garnetro.ktvlibrary.presenter;

import android.util.Log;

import com.garnetro.ktvlibrary.bean.CreateRoomOkBean;
import com.garnetro.ktvlibrary.bean.RoomInfoBean;
import com.garnetro.ktvlibrary.bean.RoomThemeBean;
import com.garnetro.ktvlibrary.iInterface.CreateRoomInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CreateRoomPresenter implements CreateRoomInterface.IPresenter {

    /**
     * Set once in the constructor. Every callback checks it for null, so a presenter built with a
     * null view still sends requests but reports nothing.
     */
    private CreateRoomInterface.IView iView;

    public CreateRoomPresenter(CreateRoomInterface.IView iView) {
        this.iView = iView;
    }

    @Override
    public void getRoomThemeList() {
        // The parsed theme list is handed to the view as is, with no check on its contents.
        ApiRetrofit.getInstance().getRoomThemeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<RoomThemeBean>() {
                    @Override
                    public void onNext(RoomThemeBean response) {
                        if (iView != null) {
                            iView.onGetThemeListOk(response);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // onError and onResultError both map to onGetThemeListError with the
                        // display message, so the view cannot tell which failure path fired.
                        if (iView != null) {
                            iView.onGetThemeListError(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (iView != null) {
                            iView.onGetThemeListError(ex.getDisplayMessage());
                        }
                    }
                });
    }

    @Override
    public void sendRoomThemeInfo(String title, String topic) {
        // Logs the title and topic at error level under a fixed tag on every call, before the
        // request is made.
        Log.e("我的消息", "sendRoomThemeInfo: title -- " + title + " -- topic -- " + topic);
        // Title and topic go to ApiRetrofit without any empty or null check here.
        ApiRetrofit.getInstance().sendRoomThemeInfo(title, topic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<CreateRoomOkBean>() {
                    @Override
                    public void onNext(CreateRoomOkBean response) {
                        if (iView != null) {
                            // The view gets the CreateRoomOkBean unchanged, with no null check on
                            // the response itself.
                            iView.onSendThemeInfoOk(response);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        if (iView != null) {
                            iView.onSendThemeInfoError(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (iView != null) {
                            iView.onSendThemeInfoError(ex.getDisplayMessage());
                        }
                    }
                });
    }

    @Override
    public void getRoomInfo(String roomId) {
        // roomId is forwarded without validation, and the parsed RoomInfoBean is passed on whole.
        ApiRetrofit.getInstance().getRoomInfo(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<RoomInfoBean>() {
                    @Override
                    public void onNext(RoomInfoBean response) {
                        if (iView != null) {
                            iView.onGetRoomInfoOk(response);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        if (iView != null) {
                            iView.onGetRoomInfoError(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (iView != null) {
                            iView.onGetRoomInfoError(ex.getDisplayMessage());
                        }
                    }
                });
    }

    @Override
    public void leaveRoom(String roomId) {
        // A successful leave passes the generic BaseOKResponse to onLeaveRoomOk. Both failure
        // paths report to onLeaveRoomError.
        ApiRetrofit.getInstance().leaveRoom(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<BaseOKResponse>() {
                    @Override
                    public void onNext(BaseOKResponse response) {
                        if (iView != null) {
                            iView.onLeaveRoomOk(response);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        if (iView != null) {
                            iView.onLeaveRoomError(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (iView != null) {
                            iView.onLeaveRoomError(ex.getDisplayMessage());
                        }
                    }
                });

    }
}
