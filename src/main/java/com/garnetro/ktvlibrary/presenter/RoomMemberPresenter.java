/*
 * Loads one page of members for a room and passes it to the view given at construction. The
 * request runs on the IO scheduler, and the callbacks run on the main thread.
 */
package com.garnetro.ktvlibrary.presenter;

import com.garnetro.ktvlibrary.bean.RoomMemberbean;
import com.garnetro.ktvlibrary.iInterface.RoomMemberInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RoomMemberPresenter implements RoomMemberInterface.IRoomMemberPresenter {
    private RoomMemberInterface.IRoomRemberView iRoomRemberView;

    public RoomMemberPresenter(RoomMemberInterface.IRoomRemberView iRoomRemberView) {
        this.iRoomRemberView = iRoomRemberView;
    }

    @Override
    public void getRoomRember(String roomId, int page) {
        // page is forwarded unchanged; no paging state is kept here.
        ApiRetrofit.getInstance().getRoomMember(roomId,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<RoomMemberbean>() {
                    @Override
                    public void onNext(RoomMemberbean roomMemberbean) {
                        // The view hears success only if the bean, its content and its list are
                        // all non-null. When any of them is null, the response is dropped without
                        // an error call. An empty list passes.
                        if (iRoomRemberView != null && roomMemberbean != null && roomMemberbean.getContent() != null && roomMemberbean.getContent().getList() != null) {
                            iRoomRemberView.getRoomRemberOK(roomMemberbean);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Both error paths report the exception's display message through
                        // getRoomRemberError.
                        if (iRoomRemberView != null) {
                            iRoomRemberView.getRoomRemberError(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (iRoomRemberView != null) {
                            iRoomRemberView.getRoomRemberError(ex.getDisplayMessage());
                        }
                    }
                });
    }
}
