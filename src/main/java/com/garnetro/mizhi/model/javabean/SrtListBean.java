/*
 * Describes one subtitle version of a material: its id, title, file link, the uploader's alias,
 * avatar and verify mark, and a use count. Getters only; verify is the one int, while use_num
 * stays a String.
 */
package com.garnetro.mizhi.model.javabean;

/**
 * One subtitle version of a material, as listed by the server for SrtListActivity.
 */
public class SrtListBean {

    private String id;
    private String title;
    private String url;
    private String alias;
    private String spic;
    private int verify;
    private String use_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAlias() {
        return alias;
    }

    public String getSpic() {
        return spic;
    }

    public int getVerify() {
        return verify;
    }

    public String getUse_num() {
        return use_num;
    }
}
