/*
 * Contract for paged private chat history: the presenter takes a user id and a page, and the view
 * gets a PrivateChatHistoryBean or an error message.
 */
package com.garnetro.ktvlibrary.iInterface;

import com.garnetro.ktvlibrary.bean.PrivateChatHistoryBean;

public interface PrivateChatHistoryInterface {
    interface IPrivateChatHistoryView{
        void getPriavateChatHistoryOK(PrivateChatHistoryBean data);
        void getPriavateChatHistoryError(String errMessage);
    }
    interface IPrivateChatHistoryPresenter{
        void getPriavateChatHistory(String userId,int page);
    }
}
