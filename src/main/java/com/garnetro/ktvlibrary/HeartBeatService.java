/*
 * Once started with an owner id extra, this service sends a heartbeat request for that id every 30
 * seconds from its worker thread. It keeps doing so until onDestroy clears the shared volatile
 * flag that ends the loop.
 */
package com.garnetro.ktvlibrary;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garnetro.ktvlibrary.retrofit.AbsAPICallback;
import com.garnetro.ktvlibrary.retrofit.ApiException;
import com.garnetro.ktvlibrary.retrofit.ApiRetrofit;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseOKResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HeartBeatService extends IntentService {

    public static final String OWNER_ID = "owner_id";
    private String mOwnerId = "";
    // Written in onDestroy on the main thread, read by the worker loop
    private volatile boolean isNeedSend = true;

    public HeartBeatService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent keeps the previous id. A missing extra yields null, which the isEmpty
        // check treats as empty, so the loop is skipped.
        if (intent != null) {
            mOwnerId = intent.getStringExtra(OWNER_ID);
        }
        if (!TextUtils.isEmpty(mOwnerId)) {
            // This loop holds the worker thread, so later start intents queue behind it until
            // isNeedSend turns false.
            while (isNeedSend) {
                sendHeartBeat();
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    private void sendHeartBeat() {
        // Each beat subscribes on the io scheduler and returns at once, so a slow request does not
        // delay the next beat. All callbacks are empty, so replies and errors are dropped.
        ApiRetrofit.getInstance().sendHeartBeat(mOwnerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<BaseOKResponse>() {
                    @Override
                    protected void onError(ApiException e) {

                    }

                    @Override
                    public void onNext(BaseOKResponse baseOKResponse) {

                    }

                    @Override
                    protected void onResultError(ApiException e) {
                    }
                });
    }

    @Override
    public void onDestroy() {
        isNeedSend = false;
        super.onDestroy();
    }
}
