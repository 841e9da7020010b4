/*
 * Holds an upload's reply fields, with a check for missing values and a choice between two URLs.
 */
package com.garnetro.mizhi.model.javabean;

import android.text.TextUtils;

public class UpLoadBackBean {
    private String fsize;
    private String scope;
    private String duration;
    private String url;
    private String scopeurl;
    private String msg;

    /**
     * 判断是否缺少必要参数
     */
    public boolean isAllNull() {
        // True if scope, fsize or duration is empty, or if both URLs are empty; either URL alone
        // is enough.
        return TextUtils.isEmpty(scope) || ((TextUtils.isEmpty(scopeurl) && TextUtils.isEmpty(url)) || TextUtils.isEmpty(fsize) || TextUtils.isEmpty(duration));
    }

    /**
     * Only the exact string "ali" selects scopeurl; null or any other value gives url.
     */
    public String getScopeUrl(String scopeType) {
        return "ali".equals(scopeType) ? scopeurl : url;
    }

    public String getFsize() {
        return fsize;
    }

    public String getScope() {
        return scope;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
