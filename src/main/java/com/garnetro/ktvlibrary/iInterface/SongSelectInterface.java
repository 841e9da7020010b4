/*
 * Contract for the selected-song list. The presenter loads it by order or by sort field and
 * direction, and deletes an entry by orderId and mid. Delete callbacks carry an int type like the
 * one getSongDelete takes.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.SongSelectBean;

import java.util.List;

public interface SongSelectInterface {
     interface IView{
         void setSongSelectInfo(List<SongSelectBean.ContentBean.ListBean> data);
         void setSongSelectInfoError(String err);
         void getSongDeleteSuccess(int type);
         void getSongDeleteFail(int type,String err);
         }
    interface IPresenter{
        void getSongSelectInfo(String order);
        void getSongDelete(String orderId,String mid,int type);
        /**
         * Alternative to getSongSelectInfo that loads the same list ordered by sortField and
         * sortOrder.
         */
        void getSongSrotInfo(String sortField,String sortOrder);
        int  getCurrentPage();
        boolean isNextPage();
        void  resetCurrentPage();
    }
}
