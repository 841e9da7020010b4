/*
 * Contract for a paged singer list: the presenter searches by pid and keyword and exposes its
 * paging state. The view gets a list of SongSingerBean entries or an error message.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.SongSingerBean;

import java.util.List;

public interface SongSingerInterface {
     interface IView{
         void setSongSingerInfo(List<SongSingerBean.ContentBean.ListBean> singerInfo);
         void setSongSingerInfoError(String errInfo);
}
    interface IPresenter{
        void getSongSingerInfo(String pid,String keyword);
        int  getCurrentPage();
        boolean isNextPage();
        void  resetCurrentPage();
    }

}
