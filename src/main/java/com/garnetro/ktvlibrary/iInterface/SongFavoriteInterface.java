/*
 * Contract for a user's favorite songs. The presenter fetches the favorites and selects a song by
 * song_id, sn and type. It also exposes its paging state through getCurrentPage, isNextPage and
 * resetCurrentPage.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.SongInfoBean;

import java.util.List;

public interface SongFavoriteInterface {
     interface IView{
         void setSongFavoriteInfo(List<SongInfoBean.ContentBean.SongListBean> songInfo);
         void setSongFavoriteInfoError(String errInfo);
         /**
          * Reports the int type passed to setSongSelect, along with the song's mId and name.
          */
         void setSelectSongSuccess(int type,String mId,String songName);
         void setSelectSongFail(String errorInfo);
    }
     interface IPresenter{
         void getSongFavoriteInfo(String userId);
         void setSongSelect(String song_id,String sn,int type);
         int  getCurrentPage();
         boolean isNextPage();
         void  resetCurrentPage();
    }

}
