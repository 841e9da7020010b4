/*
 * Static builders for request parameter maps. getVerMap creates a new map with the protocol
 * version, the user's ticket and, when set, the channel. Every other builder starts from it and
 * adds its own keys, so callers can change the returned map freely.
 */
package com.garnetro.ktvlibrary.retrofit;

import android.text.TextUtils;

import com.garnetro.ktvlibrary.UserModel;

import java.util.HashMap;
import java.util.Map;

public class HttpParamsMap {


    /**
     * Sent as ver on every request built here.
     */
    private static String ver = "1.0";

    public static Map<String, String> getVerMap() {
        Map<String, String> map = new HashMap<>();
        map.put("ver", ver);
        map.put("acgencpass", UserModel.getTicket());
        // The channel is left out when UserModel.mChannel is null or empty.
        if (!TextUtils.isEmpty(UserModel.mChannel)) {
            map.put("channel", UserModel.mChannel);
        }
        return map;
    }

    public static Map<String, String> getPageData(int page) {
        Map<String, String> map = getVerMap();
        map.put("page", String.valueOf(page));
        return map;
    }

    public static Map<String, String> login(String uid) {
        Map<String, String> map = getVerMap();
        map.put("uid", uid);
        return map;
    }

    public static Map<String, String> login(String phone, String code) {
        Map<String, String> map = getVerMap();
        map.put("username", phone);
        map.put("password", "");
        // Overwrites any channel that getVerMap copied from UserModel.mChannel.
        map.put("channel", "10002");
        map.put("code", code);
        map.put("type", "phone");
        map.put("qreg", "1");
        return map;
    }

    public static Map<String, String> setJpushState(String registrationId, String opt) {
        Map<String, String> map = getVerMap();
        map.put("devicetoken", registrationId);
        map.put("opt", opt);
        return map;
    }

    public static Map<String, String> report(String tuid, String type, String content) {
        Map<String, String> map = getVerMap();
        map.put("tuid", tuid);
        map.put("type", type);
        map.put("content", content);
        return map;
    }

    /**
     * Only non-empty arguments are sent, so callers can pass null or empty for any field they do
     * not want to send.
     */
    public static Map<String, String> updateUserInfo(String spic, String alias, String sex, String birthday, String province, String city) {
        Map<String, String> map = getVerMap();
        if (!TextUtils.isEmpty(spic))
            map.put("spic", spic);
        if (!TextUtils.isEmpty(alias))
            map.put("alias", alias);
        if (!TextUtils.isEmpty(sex))
            map.put("sex", sex);
        if (!TextUtils.isEmpty(birthday))
            map.put("birthday", birthday);
        if (!TextUtils.isEmpty(province))
            map.put("province", province);
        if (!TextUtils.isEmpty(city))
            map.put("city", city);
        return map;
    }
}
