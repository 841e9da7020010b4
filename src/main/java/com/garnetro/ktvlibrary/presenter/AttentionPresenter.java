/*
 * Sends a follow or unfollow request for a user and reports the result to the view that started
 * it. Both public entry points store an action code ("1" or "2"), the list position and their view
 * in fields, then share one request path. The response callbacks read those fields back to choose
 * between the add view and the cancel view. The fields are read when the response arrives, so a
 * call made before an earlier response returns replaces the action and position that the earlier
 * callback will see.
 */
package com.garnetro.ktvlibrary.presenter;

import android.text.TextUtils;

import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.iInterface.AttentionInterface;
import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;
import com.garnetro.ktvlibrary.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AttentionPresenter implements AttentionInterface.IAttentionPresenter{

    /**
     * "1" 关注, "2" 取消关注
     */
    private String act;
    /**
     * List position from the caller, passed back unchanged with the success result so the view can
     * update the matching row.
     */
    private int pos;
    private AttentionInterface.IAddAttentionView iAddAttentionView;
    private AttentionInterface.ICancleAttentionView iCancleAttentionView;

    @Override
    public void addAttention(String uid, int pos, AttentionInterface.IAddAttentionView iAddAttentionView) {
        // act must be set before attention() runs, because the request and both callbacks read it.
        this.act = "1";
        this.pos = pos;
        this.iAddAttentionView = iAddAttentionView;
        attention(uid);
    }


    @Override
    public void cancleAttention(String uid, int pos, AttentionInterface.ICancleAttentionView iCancleAttentionView) {
        this.act = "2";
        this.pos = pos;
        this.iCancleAttentionView = iCancleAttentionView;
        attention(uid);
    }

    private void attention(String uid) {
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showToast(KtvApplication.mAppContext.getResources().getString(R.string.not_found_user));
        }
        // The request runs on the RxJava IO scheduler, and its callbacks are delivered on the
        // Android main thread, where the view methods are called.
        ApiRetrofit.getInstance().attention(uid, act)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<BaseOKResponse>() {
                    @Override
                    public void onNext(BaseOKResponse baseOKResponse) {
                        // Only the view for the current action is notified. For example, after
                        // cancleAttention a previously stored add view is left untouched. Nothing
                        // is called if that view is null.
                        if ("1".equals(act)) {
                            if (iAddAttentionView != null) {
                                iAddAttentionView.addAttentionOK(baseOKResponse.getContent(), pos);
                            }
                        } else if ("2".equals(act)) {
                            if (iCancleAttentionView != null) {
                                iCancleAttentionView.cancleAttentionOK(baseOKResponse.getContent(), pos);
                            }
                        }

                    }

                    @Override
                    protected void onError(ApiException ex) {
                        // Both failure callbacks go through error(), which picks the view the same
                        // way onNext does.
                        error(ex.getDisplayMessage());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        error(ex.getDisplayMessage());
                    }
                });
    }

    private void error(String displayMessage) {
        if ("1".equals(act)) {
            if (iAddAttentionView != null) {
                iAddAttentionView.addAttentionError(displayMessage);
            }
        } else if ("2".equals(act)) {
            if (iCancleAttentionView != null) {
                iCancleAttentionView.cancleAttentionError(displayMessage);
            }
        }
    }
}
