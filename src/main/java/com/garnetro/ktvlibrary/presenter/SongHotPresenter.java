/*
 * Fetches paged song lists and sends song-select and favorite requests for a room, reporting each
 * result to the view given at construction. getSongHotInfo and getSongSingerInfo share one
 * currentPage/totalPage pair and both deliver lists through setSongHotInfo. Switching between them
 * without resetCurrentPage therefore continues the other list's page count. Each request runs on
 * the RxJava io scheduler and its callbacks are observed on the Android main thread, so view
 * methods are called from the main thread. isNextPage and getCurrentPage read the paging state
 * that the list callbacks leave behind.
 */
package com.garnetro.ktvlibrary.presenter;

import com.garnetro.ktvlibrary.bean.SongInfoBean;
import com.garnetro.ktvlibrary.bean.SongSelectSuccessBean;
import com.garnetro.ktvlibrary.iInterface.SongHotInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongHotPresenter implements SongHotInterface.IPresenter {

    /**
     * May be null; each callback that uses it checks it first, so a result arriving after the view
     * is gone is dropped.
     */
    private SongHotInterface.IView iView;

    /**
     * currentPage is the last page requested or confirmed, and totalPage is the page count from
     * the last successful list response. Both start at 0, so isNextPage is false until a response
     * arrives.
     */
    private int currentPage = 0;
    private int totalPage = 0;

    public SongHotPresenter(SongHotInterface.IView iView) {
        this.iView = iView;
        this.currentPage = 0;
        this.totalPage = 0;
    }

    @Override
    public void getSongHotInfo(String roomId, String order) {

        // The page is advanced before the request, so after construction or resetCurrentPage the
        // first call asks for page 1. Both error paths undo the increment, and a success replaces
        // it with the page the server reports. Example: currentPage is 2, the request for page 3
        // fails, currentPage returns to 2, and the next call retries page 3.
        ApiRetrofit.getInstance().getSongHotInfo(roomId, ++currentPage, order).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<SongInfoBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        currentPage--;
                        if (iView != null) {
                            iView.setSongInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        currentPage--;
                        if (iView != null) {
                            iView.setSongInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(SongInfoBean songInfoBean) {
                        // The server's page and page total overwrite the local counters that
                        // isNextPage compares; for example, page 1 of 3 leaves isNextPage true.
                        currentPage = SafeNumberSwitchUtils.switchIntValue(songInfoBean.getContent().getPage());
                        totalPage = SafeNumberSwitchUtils.switchIntValue(songInfoBean.getContent().getPageTotal());
                        if (iView != null) {
                            iView.setSongHotInfo(songInfoBean.getContent().getList());
                        }
                    }
                });
    }

    @Override
    public void getSongSingerInfo(String roomId, String mid) {
        // Same paging as getSongHotInfo, using the same counters, with mid sent in place of order;
        // results go to the same view callbacks.
        ApiRetrofit.getInstance().getSongSingerMusicInfo(roomId, ++currentPage, mid).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<SongInfoBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        currentPage--;
                        if (iView != null) {
                            iView.setSongInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        currentPage--;
                        if (iView != null) {
                            iView.setSongInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(SongInfoBean songInfoBean) {
                        currentPage = SafeNumberSwitchUtils.switchIntValue(songInfoBean.getContent().getPage());
                        totalPage = SafeNumberSwitchUtils.switchIntValue(songInfoBean.getContent().getPageTotal());
                        if (iView != null) {
                            iView.setSongHotInfo(songInfoBean.getContent().getList());
                        }
                    }
                });
    }

    @Override
    public boolean isNextPage() {
        // False before any list response, since both counters are 0 then.
        return currentPage < totalPage;
    }

    @Override
    public void resetCurrentPage() {
        // Only currentPage is cleared; totalPage keeps the last response's value, so right after a
        // reset with totalPage 3 this class reports a next page.
        currentPage = 0;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void setSongSelect(String roomId, final String mid, final int pos) {
        // pos is carried through to the callbacks so the view can update the row it came from. A
        // result error reports setSelectSongFail, and a success passes mid and the total from the
        // response content.
        ApiRetrofit.getInstance().setSongSelect(roomId, mid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<SongSelectSuccessBean>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        if (iView != null) {
                            iView.setSelectSongFail(pos, e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(SongSelectSuccessBean songSelectSuccessBean) {
                        if (iView != null) {
                            iView.setSelectSongSuccess(pos, mid, songSelectSuccessBean.getContent().getTotal());
                        }
                    }
                });
    }

    @Override
    public void setSongFavorite(String act, String mid, final int pos) {
        // Sends a favorite change for mid. On success the view gets status "0" when act is "2" and
        // "1" for any other act, together with pos. A result error reports setSongFavoriteFail.
        ApiRetrofit.getInstance().setSongFavorite(act, mid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<BaseOKResponse>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        if (iView != null) {
                            iView.setSongFavoriteFail(pos, e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(BaseOKResponse ok) {
                        // act "2" removes the favorite
                        if (iView != null) {
                            iView.setSongFavoriteStatus("2".equals(act) ? "0" : "1", pos);
                        }
                    }
                });
    }
}
