package com.garnetro.ktvlibrary.retrofit.response.base;

import com.google.gson.JsonElement;

/**
 * An answer whose content the caller reads as text: a message, or the JSON of an object.
 */
public class BaseOKResponse extends BaseResponse {

    private JsonElement content;

    public String getContent() {
        return ErrResponse.text(content);
    }
}
