/*
 * Contract for a song list loaded by cateId and catePid. The presenter toggles favorite and select
 * state for the song at a list index, looks up singers by pid and title, and tracks paging.
 * Favorite and select failures both report an int type with the message.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.SongInfoBean;

import java.util.List;

public interface SongHotInterface {
     interface IPresenter{
        void getSongHotInfo(String cateId,String catePid);
        void setSongFavorite(String type,String songId,int index);
        void setSongSelect(String type,String songId,int index);
        void getSongSingerInfo(String pid,String title);
        int getCurrentPage();
        boolean isNextPage();
        void resetCurrentPage();
    }
     interface IView{
        void setSongHotInfo(List<SongInfoBean.ContentBean.SongListBean> data);
        void setSongInfoError(String errorInfo);
        void setSongFavoriteStatus(String type,int songId);
        void setSongFavoriteFail(int type ,String errorInfo);
        void setSelectSongSuccess(int type, String mId, String songName);
        void setSelectSongFail(int type, String errorInfo);
    }
}
