/*
 * Plugs a caller-supplied Gson into Retrofit for answer bodies only: create wraps it, and each
 * call's return type gets its own GsonResponseBodyConverter.
 */
package com.garnetro.ktvlibrary.retrofit;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses answers with GsonResponseBodyConverter, which turns a flag other than "001" into a
 * ResultException.
 */
public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    /**
     * Private, so instances come only from create.
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    /**
     * Annotations and the Retrofit instance are ignored, so every answer type goes through the
     * same converter whatever method declared it.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter<>(gson, type);
    }
}
