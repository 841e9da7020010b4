/*
 * Loads pages of a room's selected-song list and sends sort and delete requests for that room,
 * passing results to the view given at construction. getSongSelectInfo advances currentPage itself
 * and takes totalPage from each successful response. isNextPage, getCurrentPage and
 * resetCurrentPage read or clear that state. Requests run on the io scheduler, with callbacks
 * observed on the Android main thread.
 */
package com.garnetro.ktvlibrary.presenter;

import com.garnetro.ktvlibrary.bean.SongSelectBean;
import com.garnetro.ktvlibrary.iInterface.SongSelectInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongSelectPresenter implements SongSelectInterface.IPresenter {

    /**
     * May be null; each callback that uses it checks it before calling.
     */
    private SongSelectInterface.IView iView;
    private int currentPage = 0;
    private int totalPage = 0;

    public SongSelectPresenter(SongSelectInterface.IView iView) {
        this.iView = iView;
        this.currentPage = 0;
        this.totalPage = 0;
    }

    @Override
    public void getSongSelectInfo(String roomId) {
        // The page is advanced before the request, so the first call after construction or
        // resetCurrentPage asks for page 1. Only this local increment moves currentPage here; the
        // response gives totalPage.
        ApiRetrofit.getInstance().getSongSelectInfo(roomId, "", ++currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<SongSelectBean>() {
                    // Neither error path rolls currentPage back, so after a failed load the next
                    // call requests the page after the one that failed.
                    @Override
                    protected void onError(ApiException e) {
                        if (iView != null) {
                            iView.setSongSelectInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        if (iView != null) {
                            iView.setSongSelectInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(SongSelectBean songSelectBean) {
                        // Only totalPage is taken from the response; currentPage stays at the
                        // number requested. isNextPage therefore compares the requested page with
                        // the reported total, so page 2 of 2 gives false.
                        totalPage = SafeNumberSwitchUtils.switchIntValue(songSelectBean.getContent().getPageTotal());
                        if (iView != null) {
                            iView.setSongSelectInfo(songSelectBean.getContent().getList());
                        }
                    }
                });
    }

    @Override
    public boolean isNextPage() {
        // False until a response arrives, because totalPage starts at 0.
        return currentPage < totalPage;
    }

    @Override
    public void resetCurrentPage() {
        // totalPage is left as it is.
        currentPage = 0;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void getSongSrotInfo(String sort, String roomId) {
        // Sends sort and roomId; none of the three callbacks forward anything to the view.
        ApiRetrofit.getInstance().getSongSortInfo(sort, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<BaseOKResponse>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    protected void onResultError(ApiException e) {

                    }

                    @Override
                    public void onNext(BaseOKResponse baseOKResponse) {

                    }
                });

    }

    @Override
    public void getSongDelete(String roomId, String mid, final int pos) {
        // pos only travels back to the view with getSongDeleteSuccess or getSongDeleteFail so it
        // can act on the matching row; the paging counters are not touched.
        ApiRetrofit.getInstance().getDeleteSong(roomId, mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<BaseOKResponse>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        if (iView != null) {
                            iView.getSongDeleteFail(pos, e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseOKResponse baseOKResponse) {
                        if (iView != null) {
                            iView.getSongDeleteSuccess(pos);
                        }
                    }
                });
    }
}
