/*
 * Fetches one page of private chat history for a pid and page number and hands it to the view
 * supplied at construction. The request runs on the IO scheduler, and results arrive on the main
 * thread.
 */
package com.garnetro.ktvlibrary.presenter;

import com.garnetro.ktvlibrary.bean.PrivateChatHistoryBean;
import com.garnetro.ktvlibrary.iInterface.PrivateChatHistoryInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PrivateChatHistoryPresenter implements PrivateChatHistoryInterface.IPrivateChatHistoryPresenter {
    /**
     * May be null; each callback checks it before use.
     */
    private PrivateChatHistoryInterface.IPrivateChatHistoryView iPrivateChatHistoryView;

    public PrivateChatHistoryPresenter(PrivateChatHistoryInterface.IPrivateChatHistoryView priavateChatHistoryView) {
        this.iPrivateChatHistoryView = priavateChatHistoryView;
    }

    @Override
    public void getPriavateChatHistory(String pid, int curPage) {
        // curPage is forwarded as is. The presenter keeps no paging state, so the caller tracks
        // which page to ask for next.
        ApiRetrofit.getInstance().getPrivateChatHistory(pid,curPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<PrivateChatHistoryBean>() {
                    @Override
                    public void onNext(PrivateChatHistoryBean privateChatHistoryBean) {
                        // Success is reported only when the bean, its content and its list are all
                        // non-null. Otherwise neither the OK nor the error callback fires, so the
                        // view gets no reply. An empty list still counts as success.
                        if (iPrivateChatHistoryView != null && privateChatHistoryBean != null && privateChatHistoryBean.getContent() != null&& privateChatHistoryBean.getContent().getList() != null) {
                            iPrivateChatHistoryView.getPriavateChatHistoryOK(privateChatHistoryBean);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Both failure paths pass the same display message to
                        // getPriavateChatHistoryError.
                        if (iPrivateChatHistoryView != null) {
                            iPrivateChatHistoryView.getPriavateChatHistoryError(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (iPrivateChatHistoryView != null) {
                            iPrivateChatHistoryView.getPriavateChatHistoryError(ex.getDisplayMessage());
                        }
                    }
                });
    }
}
