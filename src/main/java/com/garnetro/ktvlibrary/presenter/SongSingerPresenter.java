/*
 * Loads pages of a singer list for a room and category id, tracking paging so the view can ask
 * whether more pages exist. The request runs on the io scheduler. The view from the constructor
 * then receives each page, or an error message, on the Android main thread.
 */
package com.garnetro.ktvlibrary.presenter;

import com.garnetro.ktvlibrary.bean.SongSingerBean;
import com.garnetro.ktvlibrary.iInterface.SongSingerInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongSingerPresenter implements SongSingerInterface.IPresenter {

    private SongSingerInterface.IView iView;
    private int currentPage = 0;
    private int totalPage = 0;

    public SongSingerPresenter(SongSingerInterface.IView iView) {
        this.iView = iView;
        this.currentPage = 0;
        this.totalPage = 0;
    }

    @Override
    public void getSongSingerInfo(String roomId, String cid) {
        // currentPage is advanced before the request, so the first call after construction or a
        // reset asks for page 1. It is decremented again on either error. On success it is
        // replaced by the page the server reports, and totalPage is taken from the same response.
        // Example: at page 2 of 5, a failed request for page 3 leaves currentPage at 2.
        ApiRetrofit.getInstance().getSongSingerInfo(roomId, ++currentPage, cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<SongSingerBean>() {
                    @Override
                    protected void onError(ApiException e) {
                        currentPage--;
                        if (iView != null) {
                            iView.setSongSingerInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException e) {
                        currentPage--;
                        if (iView != null) {
                            iView.setSongSingerInfoError(e.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(SongSingerBean songSingerBean) {
                        currentPage = SafeNumberSwitchUtils.switchIntValue(songSingerBean.getContent().getPage());
                        totalPage = SafeNumberSwitchUtils.switchIntValue(songSingerBean.getContent().getPageTotal());
                        if (iView != null) {
                            iView.setSongSingerInfo(songSingerBean.getContent().getList());
                        }
                    }
                });
    }

    @Override
    public boolean isNextPage() {
        // False until a successful response sets totalPage above 0.
        return currentPage < totalPage;
    }

    @Override
    public void resetCurrentPage() {
        // totalPage is not cleared.
        currentPage = 0;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }
}
