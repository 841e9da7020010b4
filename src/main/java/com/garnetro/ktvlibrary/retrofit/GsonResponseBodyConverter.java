/*
 * Retrofit body converter that reads the whole response as text, logs it, and checks the result
 * field before decoding into the requested type. Any result other than "001" becomes a
 * ResultException, which AbsAPICallback.onError later turns into an ApiException.
 */
package com.garnetro.ktvlibrary.retrofit;

import com.google.gson.Gson;
import com.garnetro.ktvlibrary.MyLog;
import com.garnetro.ktvlibrary.retrofit.response.base.BaseResponse;
import com.garnetro.ktvlibrary.retrofit.response.base.ErrResponse;
import com.garnetro.ktvlibrary.retrofit.response.base.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The body can be read only once, so it is kept as a string and parsed twice.
        String response = value.string();
        MyLog.e("response -- " + response);
        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
        if ("001".equals(baseResponse.getResult())) {
            return gson.fromJson(response, type);
        } else {
            ErrResponse errResponse = gson.fromJson(response,ErrResponse.class);
            throw new ResultException(baseResponse.getResult(),errResponse.getContent());
        }
    }
}
