/*
 * Collects the analytics fields for one page view or event and turns them into a parameter map or
 * a query URL. The one-argument constructor records the page and fills uid and the device id from
 * the session and device helpers. Setters add optional fields. toMap always includes current_page
 * and adds each other field only when it is non-empty, and buildUrl serializes that same map onto
 * a base URL. The no-argument constructor always throws, so every usable instance comes from the
 * page constructor.
 */
package com.garnetro.mizhi.view.common.analytics;

import android.text.TextUtils;

import com.garnetro.mizhi.model.remote.UserSession;
import com.garnetro.mizhi.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PageStatParams{

    private String currentPage;
    private String currentRectype;
    private String fromPage;
    private String fromId;
    private String currentId;
    private String event;
    private String playTime;
    private String uid;
    private String uuid;
    private String module;
    private String stayTime;
    private String slither;

    /**
     * Always throws a checked Exception, so this constructor cannot produce an instance.
     */
    public PageStatParams() throws Exception {
        throw new Exception("请调用2个参数的构造函数，因为2个参数为必填");
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /**
     * uid and uuid are read once here, so a login change after construction is not reflected in
     * this object.
     */
    public PageStatParams(String currentPage) {
        this.currentPage = currentPage;
        uid = UserSession.getUid();
        uuid = DeviceInfo.getAndroidId();
    }

    public void setCurrentRectype(String currentRectype) {
        this.currentRectype = currentRectype;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getStayTime() {
        return stayTime;
    }

    /**
     * Null or empty input is stored as "", so after this call getStayTime never returns null, and
     * toMap then leaves stay_time out.
     */
    public void setStayTime(String stayTime) {
        if (TextUtils.isEmpty(stayTime)) {
            this.stayTime = "";
        } else {
            this.stayTime = stayTime;
        }
    }

    public void setSlither(String slither) {
        this.slither = slither;
    }

    /**
     * Field names become snake_case keys, and slither is sent as is_slither. current_page is put
     * even when it is null. For example, page "home" with uid "7" and nothing else set gives
     * {current_page=home, uid=7}, plus uuid when the device id is non-empty.
     */
    public Map<String, String> toMap() {

        Map<String, String> params = new HashMap<>();

        params.put("current_page", currentPage);
        if (!TextUtils.isEmpty(currentRectype))
            params.put("current_rectype", currentRectype);

        if (!TextUtils.isEmpty(fromPage))
            params.put("from_page", fromPage);

        if (!TextUtils.isEmpty(fromId))
            params.put("from_id", fromId);

        if (!TextUtils.isEmpty(currentId))
            params.put("current_id", currentId);

        if (!TextUtils.isEmpty(event))
            params.put("event", event);

        if (!TextUtils.isEmpty(playTime))
            params.put("play_time", playTime);

        if (!TextUtils.isEmpty(uid))
            params.put("uid", uid);

        if (!TextUtils.isEmpty(uuid))
            params.put("uuid", uuid);

        if (!TextUtils.isEmpty(module))
            params.put("module", module);

        if (!TextUtils.isEmpty(stayTime))
            params.put("stay_time", stayTime);

        if(!TextUtils.isEmpty(slither))
            params.put("is_slither",slither);

        return params;
    }

    /**
     * Because current_page is always present, "?" is always appended. HashMap order is
     * unspecified, so parameter order can differ between calls, e.g. base?uid=7&current_page=home.
     */
    public String buildUrl(String baseUrl) {
        Map<String, String> params = toMap();
        StringBuilder sb = new StringBuilder(baseUrl);
        Set<String> set = params.keySet();
        if (set.size() > 0) {
            sb.append("?");
            for (String key : set) {
                // Keys and values are appended as they are, without URL encoding.
                sb.append(key).append("=").append(params.get(key)).append("&");
            }
            // Drops the trailing "&" left by the last loop iteration; the loop always appends one,
            // so this check holds whenever the map is non-empty.
            if (sb.lastIndexOf("&") != -1)
                sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
