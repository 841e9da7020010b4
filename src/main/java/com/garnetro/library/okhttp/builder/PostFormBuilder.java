/*
 * Builds POST requests with form params and optional files. Params keep insertion order in a
 * LinkedHashMap, and files are kept in a list in the order added. build passes both to
 * PostFormRequest, which sends a plain form when the list is empty and multipart otherwise.
 */
package com.garnetro.library.okhttp.builder;

import com.garnetro.library.okhttp.request.PostFormRequest;
import com.garnetro.library.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A form POST; with files added it is sent as multipart/form-data. */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    /**
     * Never null and only grows; adding two files under the same name sends two parts.
     */
    private final List<PostFormRequest.FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files).build();
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new PostFormRequest.FileInput(name, filename, file));
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Copies the map, so the caller's later changes are not seen; null clears params.
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParams(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }
}
