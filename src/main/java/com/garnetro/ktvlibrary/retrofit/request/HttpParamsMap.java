/*
 * Builds the string maps sent as request parameters. Each builder starts from getVerMap, so every
 * request carries the "ver" and "sid" entries before its own keys are added.
 */
package com.garnetro.ktvlibrary.retrofit.request;

import com.garnetro.ktvlibrary.util.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpParamsMap {
    //公共
    public static Map<String, String> getVerMap() {
        // A new HashMap is made on each call, so a builder can add keys without touching the maps
        // of other requests.
        Map<String, String> map = new HashMap<>();
        map.put("ver", "1.0");
        map.put("sid", AppInfoUtils.getChannelName());
        return map;
    }

    //城市列表
    public static Map<String, String> getCityLiveMap(String cityNo, String page) {
        // A builder that put "ver" or "sid" again would overwrite the common value, since it
        // writes into the map returned here.
        Map<String, String> map = getVerMap();
        map.put("cityNo", cityNo);

        map.put("page", page);
        return map;
    }

    //搜索
    public static Map<String, String> getSearchMap(String keywords, String page, String type) {
        Map<String, String> map = getVerMap();
        map.put("keywords", keywords);
        map.put("page", page);
        map.put("type", type);
        return map;
    }

    //分享信息获取
    public static Map<String, String> getShareInfo(String uid, String rid) {
        Map<String, String> map = getVerMap();
        map.put("uid", uid);
        map.put("rid", rid);
        return map;
    }
}
