package com.garnetro.ktvlibrary.retrofit.response.base;

import com.google.gson.JsonElement;

/**
 * An answer with a flag other than "001": its content is the error text.
 */
public class ErrResponse extends BaseResponse {

    private JsonElement content;

    public String getContent() {
        return text(content);
    }

    static String text(JsonElement content) {
        if (content == null || content.isJsonNull()) {
            return null;
        }
        return content.isJsonPrimitive() ? content.getAsString() : content.toString();
    }
}
