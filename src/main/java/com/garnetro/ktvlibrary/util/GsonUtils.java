/*
 * Static helpers that turn JSON text into objects or lists of a given class, and objects back into
 * JSON. Every conversion builds new Gson instances, so no state is shared between calls. fromJson,
 * fromJson2 and fromJsonList only forward to the two parse methods.
 */
package com.garnetro.ktvlibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    public static <T> T fromJson(String json, Class<T> cz) {
        return parseJsonWithGson(json, cz);
    }

    public static <T> T parseJsonWithGson(String gsonstr, Class<T> cz) {
        Gson gson = new Gson();
        return gson.fromJson(gsonstr, cz);
    }

    public static <T> List<T> parseJsonArrayWithGson(String gsonstr, Class<T> cz) {
        List<T> gsonlist = new ArrayList<>();
        // The text must have a JSON array at its top level. Each element is then mapped to cz
        // separately, so the list keeps the array order.
        JsonArray array = new JsonParser().parse(gsonstr).getAsJsonArray();
        for (JsonElement elem : array) {
            Gson gson = new Gson();
            gsonlist.add(gson.fromJson(elem, cz));
        }
        return gsonlist;
    }

    public static String jsonToStr(Object cz) {
        Gson gson = new Gson();
        return gson.toJson(cz);
    }


    public static <T> T fromJson2(String json, Class<T> cz) {
        return parseJsonWithGson(json, cz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cz) {
        return parseJsonArrayWithGson(json, cz);
    }
}
