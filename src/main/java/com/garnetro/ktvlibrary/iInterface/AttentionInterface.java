/*
 * Contract for adding and cancelling attention. Each presenter call is passed the view that should
 * answer, and that view gets either an OK callback with a user id and target id, or an error
 * message.
 */
package com.garnetro.ktvlibrary.iInterface;

public interface AttentionInterface {
     interface IAttentionPresenter{
         void addAttention(String userId,int targetId,IAddAttentionView addAttentionView);
         void cancleAttention(String userId,int targetId,ICancleAttentionView cancleAttentionView);
    }
    interface IAddAttentionView{
         void addAttentionOK(String userId,int targetId);
         void addAttentionError(String errMessage);
    }
    interface ICancleAttentionView{
        void cancleAttentionOK(String userId,int targetId);
        void cancleAttentionError(String errMessage);
    }
}
