/*
 * Pages through a room's favorite songs and lets the user pick one. getSongFavoriteInfo asks for
 * the page after currentPage. The server's reply then sets currentPage and totalPage, which
 * isNextPage compares to decide whether another fetch is needed. resetCurrentPage restarts paging
 * from page one. setSongSelect is separate and returns the picked position and the new total to
 * the view.
 */
package com.garnetro.ktvlibrary.presenter;

import com.garnetro.ktvlibrary.bean.SongInfoBean;
import com.garnetro.ktvlibrary.bean.SongSelectSuccessBean;
import com.garnetro.ktvlibrary.iInterface.SongFavoriteInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.widget.SafeNumberSwitchUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongFavoritePresenter implements SongFavoriteInterface.IPresenter {

  private SongFavoriteInterface.IView iView;
  /**
   * The last page loaded, where 0 means none yet, so the first fetch asks for page 1.
   */
  private int currentPage = 0;
  private int totalPage = 0;

  public SongFavoritePresenter(SongFavoriteInterface.IView iView) {
    this.iView = iView;
    currentPage = 0;
    totalPage = 0;
  }

  @Override
  public void getSongFavoriteInfo(String roomId) {
    // The counter moves before the request so that the call asks for the next page. For example,
    // after page 2 has loaded, currentPage goes from 2 to 3.
    currentPage++;
    final int requestedPage = currentPage;
    ApiRetrofit.getInstance().getSongFavoriteInfo(roomId,currentPage).subscribeOn(Schedulers.io()).observeOn(
        AndroidSchedulers.mainThread()).subscribe(new AbsAPICallback<SongInfoBean>() {
      @Override protected void onError(ApiException e) {
        // The rollback happens only if no later call has moved the counter. For example, two calls
        // from 0 ask for pages 1 and 2; if the first then fails, the counter is already 2 and is
        // left there.
        if(currentPage==requestedPage){
          currentPage--;
        }
        if(iView!=null){
          iView.setSongFavoriteInfoError(e.getDisplayMessage());
        }
      }

      @Override protected void onResultError(ApiException e) {
        if(currentPage==requestedPage){
          currentPage--;
        }
        if(iView!=null){
          iView.setSongFavoriteInfoError(e.getDisplayMessage());
        }
      }
      @Override public void onNext(SongInfoBean songInfoBean) {
        // The server's page number replaces the local counter, so paging follows what was actually
        // returned.
        currentPage=SafeNumberSwitchUtils.switchIntValue(songInfoBean.getContent().getPage());
        totalPage = SafeNumberSwitchUtils.switchIntValue(songInfoBean.getContent().getPageTotal());
        if(iView!=null) {
          iView.setSongFavoriteInfo(songInfoBean.getContent().getList());
        }
      }
    });
  }

  @Override
  public boolean isNextPage() {
    // Both values are 0 before the first reply, so this returns false until one page has loaded.
    // Page 3 of 5 gives true.
    return currentPage<totalPage;
  }

  @Override public void resetCurrentPage() {
    // totalPage keeps its old value, so until the next reply this compares 0 with the previous
    // total.
    currentPage=0;
  }

  @Override public int getCurrentPage() {
    return currentPage;
  }

  /**
   * mid and pos are echoed back with the reply's total so the view can mark that row as selected.
   */
  @Override public void setSongSelect(String roomId,final String mid, final int pos) {
    ApiRetrofit.getInstance()
        .setSongSelect(roomId, mid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new AbsAPICallback<SongSelectSuccessBean>() {
          @Override protected void onError(ApiException e) {

          }

          @Override public void onNext(SongSelectSuccessBean songSelectSuccessBean) {
            if(iView != null){
              iView.setSelectSongSuccess(pos,mid,songSelectSuccessBean.getContent().getTotal());
            }
          }

          @Override protected void onResultError(ApiException e) {
            if(iView != null){
              iView.setSelectSongFail(e.getDisplayMessage());
            }
          }
        });
  }

}
