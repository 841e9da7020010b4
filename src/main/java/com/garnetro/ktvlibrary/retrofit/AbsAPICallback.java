/*
 * Base RxJava Observer for API calls that leaves onNext to subclasses and turns any failure into
 * an ApiException chosen by the exception's type. onError walks the cause chain, then sends
 * network failures to onNetWorkError and server result errors to needLogin or onResultError. Parse
 * failures and all other failures go to the abstract onError(ApiException). The default reactions
 * are toasts, and onFinish runs only after the network and result branches.
 */
package com.garnetro.ktvlibrary.retrofit;

import com.google.gson.JsonParseException;
import com.garnetro.ktvlibrary.R;
import com.garnetro.ktvlibrary.retrofit.response.base.ResultException;
import com.garnetro.ktvlibrary.sdkhelper.KtvApplication;
import com.garnetro.ktvlibrary.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * APICallback基类
 */

public abstract class AbsAPICallback<T> implements Observer<T> {

    private String TAG = "HttpERROR";

    /**
     * Each callback instance resolves these strings from KtvApplication.mAppContext when it is
     * built, so that context must be set before any subclass is constructed.
     */
    private final String networkMsg = KtvApplication.mAppContext.getString(R.string.label_message_network_error);
    private final String parseMsg = KtvApplication.mAppContext.getString(R.string.label_message_parse_error);
    private final String unknownMsg = KtvApplication.mAppContext.getString(R.string.label_message_unknown_error);

    /**
     * Compared as a string with the ResultException code, so code "203" goes to needLogin instead
     * of onResultError.
     */
    private static final int ERROR_UNLOGIN = 203;
    private static final int ERROR_PARAMS_1 = 401;
    private static final int ERROR_PARAMS_2 = 402;
    private static final int ERROR_SYSTEM = 501;

    protected AbsAPICallback() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // 取异常链中最后一个仍带有 cause 的异常进行分类
        Throwable cause = e;
        // For a chain A→B→C the loop ends with e = B and cause = C; a throwable with no cause is
        // classified as itself.
        while (cause.getCause() != null) {
            e = cause;
            cause = cause.getCause();
        }
        // Network failures get code NETWORK_ERROR and the localized network text in place of the
        // throwable's own message.
        if (e instanceof HttpException
                ||e instanceof ConnectException
                ||e instanceof UnknownHostException) {
            ApiException apiException = new ApiException(e, String.valueOf(ApiException.NETWORK_ERROR));
            apiException.setDisplayMessage(networkMsg);
            onNetWorkError(apiException);
            onFinish();
        } else if (e instanceof ResultException) {
            ResultException exception = (ResultException) e;
            // Keeps the server's error code, and the ApiException constructor takes the
            // ResultException's message as the display text.
            ApiException apiException = new ApiException(exception, ((ResultException) e).getErrCode());
            if (apiException.getCode().equals(String.valueOf(ERROR_UNLOGIN))){
                needLogin();
            }else {
                onResultError(apiException);
            }
            onFinish();
            // Only this branch and the network branch reach onFinish; the parse and unknown
            // branches end at the subclass's onError(ApiException).
            return;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ApiException apiException = new ApiException(e, String.valueOf(ApiException.PARSE_ERROR));
            apiException.setDisplayMessage(parseMsg);
            onError(apiException);
        } else {
            ApiException apiException = new ApiException(e, String.valueOf(ApiException.UNKNOWN));

            apiException.setDisplayMessage(unknownMsg);
            onError(apiException);
        }

    }

   protected void onResultError(ApiException apiException) {
       ToastUtils.showToast(apiException.getDisplayMessage());
   }

    protected  void onNetWorkError(ApiException apiException){
        ToastUtils.showToast(apiException.getDisplayMessage());
    }

    protected  void needLogin(){
        ToastUtils.showToast("请重新登录");
    }

    /**
     * Hook that runs after network and result-error handling; it is empty by default.
     */
    protected  void onFinish(){}

    /**
     * Receives parse and unknown failures with the display message already replaced by the
     * localized text.
     */
    protected abstract void onError(ApiException apiException);

}
